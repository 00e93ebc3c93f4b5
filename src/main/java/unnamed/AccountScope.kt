/*
 * Gives a model layer access to one AccountModel.
 */
package unnamed

class AccountScope(val account: AccountModel) : BaseModel()
