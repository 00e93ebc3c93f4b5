/*
 * A closed set of screen states. Only ActivityState and AccountsState keep their activity;
 * LoadingState and ErrorState do not store it.
 */
package unnamed

import android.app.Activity

sealed class ScreenState {
    class ActivityState(val activity: Activity) : ScreenState()
    class AccountsState(val activity: Activity, val accounts: List<AccountModel>): ScreenState()
    class LoadingState(activity: Activity) : ScreenState()
    class ErrorState(activity: Activity) : ScreenState()
}
