/*
 * Wraps a list of account holders as one expandable list group, titled with the account group
 * type's name.
 */
package com.miralio.android.pa.presentation.account.accounts.model

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import unnamed.AccountGroupType

class AccountGroup(
    val accountGroupType: AccountGroupType,
    items: List<AccountHolder>
) : ExpandableGroup<AccountHolder>(accountGroupType.name, items)
