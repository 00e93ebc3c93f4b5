/*
 * Gives every ViewModel one shared coroutine scope: it returns the scope stored under a fixed tag,
 * or stores a new supervisor scope on the main immediate dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import androidx.lifecycle.ViewModel

val ViewModel.viewModelScope: CoroutineScope
    get() {
        val scope: CoroutineScope? = getTag("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY")
        if (scope != null) {
            return scope
        }
        return setTagIfAbsent(
            "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY",
            CloseableCoroutineScope(SupervisorJob() +Dispatchers.Main.immediate)
        )
    }
