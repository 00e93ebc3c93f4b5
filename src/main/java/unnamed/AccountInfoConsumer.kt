/*
 * Forwards each AccountInfoModel from a stream straight to the view's showAccountModel for
 * display.
 */
package unnamed

import io.reactivex.functions.Consumer

class AccountInfoConsumer(private val view: AccountInfoView) : Consumer<AccountInfoModel> {
    override fun accept(accountInfo: AccountInfoModel) = view.showAccountModel(accountInfo)
}
