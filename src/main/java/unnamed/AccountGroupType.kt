package unnamed

/**
 * The group an account is listed under in the account picker (see AccountModel.accountCategory).
 * Groups are shown in declaration order; UNDEFINED accounts get no group.
 */
enum class AccountGroupType {
    CRYPTO,
    MT5_REAL,
    MT4_REAL,
    MT5_TRIAL,
    MT4_TRIAL,
    UNDEFINED
}
