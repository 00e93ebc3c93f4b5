/*
 * A singleton-scoped injectable whose constructor takes a Context without keeping it.
 */
package unnamed

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ContextHolder @Inject constructor(context: Context)
