package unnamed

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass
import androidx.lifecycle.ViewModel

/**
 * Implementation of [Lazy] interface to get instance of view model that is scoped to some [ViewModelStore]
 *
 * @property viewModelClass target view model class
 * @property storeProducer function to get current [ViewModelStore]
 * @property factoryProducer function to get current [ViewModelProvider.Factory]
 */
class ViewModelLazy<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {

    /**
     * Null until the first read of value; once set it is never replaced or cleared.
     */
    private var cachedValue: VM? = null

    override val value: VM
        get() {
            val viewModel = cachedValue
            return if (viewModel == null) {
                // Factory and store are fetched only on first access, so the store must be
                // available by then.
                val factory = factoryProducer()
                val store = storeProducer()
                ViewModelProvider(store, factory).get(viewModelClass.java).also {
                    cachedValue = it
                }
            } else {
                viewModel
            }
        }

    /**
     * Checking this never creates the view model.
     */
    override fun isInitialized(): Boolean
        = cachedValue != null
}
