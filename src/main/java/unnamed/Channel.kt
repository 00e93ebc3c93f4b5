package unnamed

/**
 * The place in the app a cross-promotion link is opened from; [value] is its af_channel.
 */
enum class Channel(val value: String) {
    Instruments("instruments"),
    Deposit("deposit"),
    LoginExternal("login_external"),
    LoginAccounts("login_accounts"),
    AccountManagement("account_management")
}
