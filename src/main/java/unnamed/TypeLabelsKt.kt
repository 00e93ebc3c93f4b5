/*
 * Maps account and server type enums to localized display names taken from Android string
 * resources.
 */
package unnamed

import android.content.Context
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.ServerType
import com.miralio.trader.watch.R

/**
 * The when has no else branch, so a new AccountType constant fails compilation until it gets a
 * label; Undefined also has its own resource.
 */
fun AccountType.getAccountTypeName(context: Context): String {
    return when (this) {
        AccountType.StandardCent -> context.getString(R.string.account_type_standard_cent)
        AccountType.Standard -> context.getString(R.string.account_type_standard)
        AccountType.Pro -> context.getString(R.string.account_type_pro)
        AccountType.Ecn -> context.getString(R.string.account_type_ecn)
        AccountType.Raw -> context.getString(R.string.account_type_raw)
        AccountType.Zero -> context.getString(R.string.account_type_zero)
        AccountType.StandardPlus -> context.getString(R.string.account_type_standard_plus)
        AccountType.StandardSocial -> context.getString(R.string.account_type_standard_social)
        AccountType.ProSocial -> context.getString(R.string.account_type_pro_social)
        AccountType.Partner -> context.getString(R.string.account_type_partner)
        AccountType.Crypto -> context.getString(R.string.account_type_crypto)
        AccountType.Undefined -> context.getString(R.string.account_type_undefined)
    }
}

/**
 * REAL is shown with the trading server-type string and DEMO with the demo one; the exhaustive
 * when forces a label for any new ServerType.
 */
fun ServerType.getServerTypeName(context: Context): String {
    return when (this) {
        ServerType.REAL -> context.getString(R.string.account_result_view_text_server_type_trading)
        ServerType.DEMO -> context.getString(R.string.account_result_view_text_server_type_demo)
    }
}
