/*
 * Extension helpers wrap FragmentManager transactions for activities and fragments. The
 * three-argument showFragment optionally empties the back stack, then delegates to the
 * two-argument form, which records each screen on the back stack under the fragment's class simple
 * name.
 */
package unnamed

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import com.miralio.trader.watch.R

fun AppCompatActivity.addFragment(containerId: Int, fragment: Fragment, tag: String?) {
    supportFragmentManager.commit {
        add(containerId, fragment, tag)
    }
}

/**
 * Does nothing when no fragment occupies this id, so repeated calls have no further effect.
 */
fun AppCompatActivity.removeFragmentById(id: Int) {
    supportFragmentManager.findFragmentById(id)?.let {
        supportFragmentManager.commit { remove(it) }
    }
}

fun AppCompatActivity.removeFragmentByTag(tag: String) {
    supportFragmentManager.findFragmentByTag(tag)?.let {
        supportFragmentManager.commit { remove(it) }
    }
}

fun AppCompatActivity.replaceFragment(containerId: Int, fragment: Fragment) {
    supportFragmentManager.commit {
        replace(containerId, fragment)
    }
}

fun AppCompatActivity.showFragment(containerId: Int, fragment: Fragment) {
    supportFragmentManager.commit {
        // Slide animations apply only once the back stack has entries, so the first screen shown
        // appears without sliding.
        if (supportFragmentManager.backStackEntryCount > 0) {
            setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
        }
        addToBackStack(fragment::class.java.simpleName)
        replace(containerId, fragment)
    }
}

fun AppCompatActivity.clearFragmentBackStack() {
    // A null name with the inclusive flag pops every entry synchronously, so a following
    // showFragment starts from an empty back stack.
    supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}

fun AppCompatActivity.showFragment(containerId: Int, fragment: Fragment,
                                   clearBackStack: Boolean) {
    if (clearBackStack) clearFragmentBackStack()
    showFragment(containerId, fragment)
}

fun BaseDialogFragment.showIfStateNotSaved(manager: FragmentManager, tag: String) {
    // Skips showing once the manager has saved its state, since committing then throws
    // IllegalStateException.
    if(!manager.isStateSaved) {
        show(manager, tag)
    }
}


fun Fragment.getInflater(): LayoutInflater = LayoutInflater.from(context)

fun Fragment.setVisibility(isVisible: Boolean) {
    val ft = parentFragmentManager.beginTransaction()
    if (isHidden && isVisible) {
        ft.show(this)
    } else if (!isHidden && !isVisible) {
        ft.hide(this)
    }
    ft.commit()
}
