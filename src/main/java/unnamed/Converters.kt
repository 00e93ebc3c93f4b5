/*
 * Room type converters that store enums by their constant names, Long lists as comma-joined text
 * and dates as epoch milliseconds. Each converter maps null to null in both directions.
 */
package unnamed

import androidx.room.TypeConverter
import com.miralio.android.pa.domain.model.AccountStatus
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Invoice
import com.miralio.android.pa.domain.model.Platform
import java.util.Date

class Converters {

    @TypeConverter
    fun fromAccountType(type: AccountType?): String? {
        return type?.name
    }

    @TypeConverter
    fun toAccountType(s: String?): AccountType? {
        // valueOf throws IllegalArgumentException if the stored text matches no constant, so
        // renaming a constant breaks existing rows.
        return s?.let { AccountType.valueOf(it) }
    }

    @TypeConverter
    fun fromAccountStatus(status: AccountStatus?): String? {
        return status?.name
    }

    @TypeConverter
    fun toAccountStatus(s: String?): AccountStatus? {
        return s?.let { AccountStatus.valueOf(it) }
    }

    @TypeConverter
    fun fromPlatform(platform: Platform?): String? {
        return platform?.name
    }

    @TypeConverter
    fun toPlatform(s: String?): Platform? {
        return s?.let { Platform.valueOf(it) }
    }

    @TypeConverter
    fun fromInvoiceStatus(status: Invoice.Status?): String? {
        return status?.name
    }

    @TypeConverter
    fun fromInvoiceType(status: Invoice.Type?): String? {
        return status?.name
    }

    @TypeConverter
    fun fromLongList(list: List<Long>?): String? {
        // An empty list is stored as an empty string, which toLongList reads back as an empty
        // list.
        return list?.joinToString(separator = ",")
    }

    @TypeConverter
    fun toLongList(s: String?): List<Long>? {
        // Pieces that do not parse as Long are dropped, e.g. "1,2,x" becomes [1, 2].
        return s?.split(",")?.mapNotNull { it.toLongOrNull() }
    }

    @TypeConverter
    fun fromDate(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun toDate(l: Long?): Date? {
        return l?.let { Date(it) }
    }
}
