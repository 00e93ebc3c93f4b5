package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Opens the app's page in the store app, or in the browser when there is no store app.
 */
fun Context.rateApp() {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/**
 * Lets the user send [text] with an app of their choice.
 */
fun Context.shareText(text: String) {
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, text)
    startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Empties the back stack and shows [fragment] in [containerId]; with [addToBackStack] the new
 * fragment itself can be left with back.
 */
fun FragmentActivity.showFragmentClearingBackStack(@IdRes containerId: Int, fragment: Fragment, addToBackStack: Boolean = false) {
    val manager = supportFragmentManager
    manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    manager.beginTransaction()
        .replace(containerId, fragment)
        .apply { if (addToBackStack) addToBackStack(fragment.javaClass.simpleName) }
        .commit()
}
