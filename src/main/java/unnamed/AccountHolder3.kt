/*
 * Wraps an AccountModel as a BaseModel, adding no members of its own.
 */
package unnamed

class AccountHolder3 (val account : AccountModel) : BaseModel() {
}
