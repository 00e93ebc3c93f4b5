/*
 * Converts storage entities into domain models for accounts and notifications by copying each
 * field across by position, with no checks or defaults.
 */
package unnamed

import com.miralio.android.pa.domain.model.Account
import com.miralio.android.pa.domain.model.Notification
import com.miralio.android.pa.domain.model.ServerType
import com.miralio.storage.entity.AccountEntity
import com.miralio.storage.entity.NotificationEntity

object EntityMapper {

    /**
     * Arguments are positional, so their order must match the Account constructor. ServerType is
     * derived from isReal (true gives REAL, false gives DEMO), and isReal itself is also passed
     * through.
     */
    fun toAccount(from: AccountEntity): Account {
        return Account(
                from.number,
                from.name,
                from.balance,
                from.equity,
                from.freeMargin,
                from.withdrawable,
                from.floating,
                from.freeMarginUsd,
                from.withdrawableUsd,
                from.floatingUsd,
                from.group,
                from.isReal,
                if (from.isReal) ServerType.REAL else ServerType.DEMO,
                from.currency,
                from.status,
                from.type,
                from.platform,
                from.slug,
                from.leverage,
                from.maxLeverage,
                from.created,
                from.server,
                from.tradingApiUrl,
                from.leverages,
                from.address,
                from.qrCode,
                from.clientsCount,
                from.totalProfit,
                from.defaultLink
        )
    }

    /**
     * The same positional copy for notifications; reordering fields of the same type in either
     * class would silently swap values.
     */
    fun toNotification(from: NotificationEntity) = Notification(
            from.date,
            from.title,
            from.message,
            from.account,
            from.currency,
            from.change,
            from.invoice
    )
}
