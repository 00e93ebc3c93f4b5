/*
 * Wraps an account model so it can serve as a BaseModel.
 */
package unnamed

class AccountHolder2(val account: AccountModel) : BaseModel()
