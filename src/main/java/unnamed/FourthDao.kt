/*
 * Declares the storage calls for saved accounts, keyed by account number; reads come back as
 * Flowables.
 */
package unnamed

import com.miralio.storage.entity.AccountEntity
import io.reactivex.Flowable

/**
 * The accounts of the signed-in profiles (table `accounts`, AccountDaoImpl).
 */
interface FourthDao {
    fun clear()

    fun deleteByNumber(number: String)

    fun insertAll(items: List<AccountEntity>)

    fun getAll(): Flowable<List<AccountEntity>>

    fun getByNumber(number: String): Flowable<AccountEntity>

    fun insert(account: AccountEntity)

    /**
     * [id] is the profile whose accounts are listed.
     */
    fun getByProfileId(id: String): Flowable<List<AccountEntity>>
}
