/*
 * Event object that carries one AccountModel and is typed as a BaseModel.
 */
package unnamed

class AccountEvent (val account: AccountModel) : BaseModel()
