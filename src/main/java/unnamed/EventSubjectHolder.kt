/*
 * Holds one PublishSubject of class references; a subscriber receives only values emitted after it
 * subscribes.
 */
package unnamed

import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlin.reflect.KClass

class EventSubjectHolder @Inject constructor() {

    val subject = PublishSubject.create<KClass<*>>()
}
