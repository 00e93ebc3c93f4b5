/*
 * Hands ViewModelLazy the given activity's ViewModelStore, read on each call so the store is
 * fetched only when needed.
 */
package com.miralio.android.pa.presentation.advice.details

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class AdviceDetailsViewModelStoreGetter(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return this.activity.viewModelStore
    }

}
