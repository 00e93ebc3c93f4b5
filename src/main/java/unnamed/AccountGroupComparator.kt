/*
 * Orders AccountGroup items by the ordinal of their group type enum; any other item fails the
 * cast.
 */
package unnamed

import com.miralio.android.pa.presentation.account.accounts.model.AccountGroup

class AccountGroupComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues(
        (o1 as AccountGroup).accountGroupType.ordinal,
        (o2 as AccountGroup).accountGroupType.ordinal
    )

}
