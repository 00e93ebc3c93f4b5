/*
 * An Rx predicate that passes only non-empty account lists downstream.
 */
package unnamed

import io.reactivex.functions.Predicate

object NonEmptyListFilter : Predicate<List<AccountModel>> {
    override fun test(t: List<AccountModel>): Boolean {
        return t.isNotEmpty()
    }
}
