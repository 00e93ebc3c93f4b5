package unnamed

import android.content.Context
import androidx.annotation.LayoutRes
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * The injected fragment base: injects its @Inject members when attached and serves its child
 * fragments through [activityProvider] (see DispatchingAndroidInjector).
 */
abstract class BaseFragment2 : BaseFragment, HasAndroidInjector {

    constructor() : super()

    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    @Inject
    lateinit var activityProvider: DispatchingAndroidInjector<Any>

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun androidInjector(): AndroidInjector<Any> = activityProvider
}
