/*
 * Returns a list's first account; an empty list makes first() throw.
 */
package unnamed

import io.reactivex.functions.Function

internal object FirstAccountMapper : Function<List<AccountModel>, AccountModel> {
    override fun apply(t: List<AccountModel>): AccountModel {
        return t.first()
    }
}
