package unnamed

import android.content.Context
import androidx.fragment.app.DialogFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Dialog that injects its @Inject members when attached, and injects its child fragments through
 * [callback] (see CallbackMembersInjector).
 */
abstract class BaseDialogFragment : DialogFragment(), HasAndroidInjector {

    @Inject
    lateinit var callback: DispatchingAndroidInjector<Any>

    override fun onAttach(context: Context) {
        // Injected before super.onAttach, so the members are set before any restored child
        // fragment asks for its injector.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun androidInjector(): AndroidInjector<Any> = callback
}
