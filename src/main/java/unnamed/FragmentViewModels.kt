package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

/**
 * Returns a lazy [ViewModel] of [viewModelClass] kept in the store given by [storeProducer].
 * When [factoryProducer] is null, the Fragment's default ViewModel factory is used.
 */
fun <VM : ViewModel> Fragment.fragmentViewModels(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    factoryProducer: (() -> ViewModelProvider.Factory)?
): Lazy<VM> {
    // Wrapped in a lambda so the default factory is read only when the lazy value is first
    // accessed.
    val factoryPromise = factoryProducer ?: { defaultViewModelProviderFactory }
    // Only one instance per class lives in the store; later lookups return that instance.
    return ViewModelLazy(viewModelClass, storeProducer, factoryPromise)
}
