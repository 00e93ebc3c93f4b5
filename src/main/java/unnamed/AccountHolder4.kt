/*
 * Holds one AccountModel as a BaseModel subclass, exposed read-only as account.
 */
package unnamed

class AccountHolder4(val account: AccountModel) : BaseModel()
