package com.miralio.android.pa.presentation.account.list

import com.miralio.android.pa.presentation.account.accounts.model.AccountHolder
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import unnamed.AccountGroupType2

/**
 * One group of the expandable account list: the accounts of one platform and account type
 * ([groupType]; null for accounts of no known group). The title is the account type's name.
 */
class AccountGroup(
    val groupType: AccountGroupType2?,
    items: List<AccountHolder>
) : ExpandableGroup<AccountHolder>(groupType?.accountType?.name, items)
