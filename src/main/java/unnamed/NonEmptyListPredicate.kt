/*
 * Passes only non-empty lists, keeping FirstAccountMapper's first() from throwing.
 */
package unnamed

import io.reactivex.functions.Predicate

internal object NonEmptyListPredicate : Predicate<List<AccountModel>> {
    override fun test(t: List<AccountModel>): Boolean {
        return t.isNotEmpty()
    }
}
