/*
 * Serves account data for the current profile by combining a local DAO with a remote trading API,
 * wrapped in RxJava types. Reads come from the DAO and are mapped to domain Accounts. Writes call
 * the backend first and, on success, store the returned or edited entity locally. Password
 * requests are checked by the validator before any network call and fail with a
 * ValidationException keyed by "password". Leverage changes take two calls: requestVerification
 * records the requested leverage under the returned verification uid, and updateAccountSettings
 * reads it back when the code is confirmed.
 */
package unnamed

import com.miralio.android.pa.domain.model.Account
import com.miralio.android.pa.domain.model.AccountStatus
import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.domain.model.Verification
import com.miralio.storage.entity.AccountEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import javax.inject.Inject

class AccountRepositoryImpl @Inject constructor(
    private val profile: Profile,
    private val backendApi: TradingApi,
    private val accountDao: FourthDao,
    private val passwordValidator: PasswordValidator4,
) : AccountApi {

    override fun fetchAccount(accountNumber: String): Observable<Account> {
        return accountDao.getByNumber(accountNumber).map(AccountMapper).toObservable()
    }

    override fun fetchAccounts(): Observable<List<Account>> {
        // Only accounts of the injected profile whose status is Active are emitted.
        return accountDao.getByProfileId(profile.id).map(AccountListMapper).map(ActiveAccountFilter).toObservable()
    }

    override fun fetchVerification(accountNumber: String, password: String): Single<Verification> {
        val validationResult = passwordValidator.validatePassword(password)
        if (!validationResult.valid) {
            // The error message falls back to an empty string when the validator gives none.
            return Single.error(ValidationException(mapOf(
                "password" to (validationResult.localizedErrorMessage ?: "")
            )))
        }
        // The verification comes from a password-change request; changeAccountPassword later
        // confirms it with the verification uid and code.
        return backendApi.changePassword(
            number = accountNumber,
            request = TradingApi.ChangePasswordRequest(password),
        ).map(PasswordVerificationMapper)
    }

    override fun createAccount(
        name: String,
        slug: String,
        password: String,
        invPassword: String,
        leverage: Long,
        currency: String,
        deposit: Double,
        platformId: String?,
    ): Single<Account> {
        val validationResult = passwordValidator.validatePassword(password)
        if (!validationResult.valid) {
            return Single.error(ValidationException(mapOf(
                "password" to (validationResult.localizedErrorMessage ?: "")
            )))
        }
        // platformId is sent as agentId and may be null.
        return backendApi.createAccount(
            request = TradingApi.CreateAccountRequest(
                name = name,
                slug = slug,
                password = password,
                invPassword = invPassword,
                deposit = deposit,
                leverage = leverage,
                currency = currency,
                agentId = platformId,
            )
        ).map { dto ->
            with(DtoMapper) { dto.toAccountEntity(profile.id) }
        }.map { entity ->
            accountDao.insert(entity)
            // The entity is saved to the DAO inside map, on the thread that receives the backend
            // result, and only then turned into an Account.
            EntityMapper.toAccount(entity)
        }
    }

    override fun changeAccountPassword(
        accountNumber: String,
        verificationUid: String,
        code: String
    ): Completable {
        // Only success or failure matters; ignoreElement drops the response value.
        return backendApi.confirmPasswordChange(
            number = accountNumber,
            verificationUid = verificationUid,
            request = TradingApi.ConfirmCodeRequest(code),
        ).ignoreElement()
    }

    /**
     * Maps a verification uid to the leverage that was requested with it. Entries are written in
     * requestVerification and read in updateAccountSettings, which the use cases call on instances
     * of their own (the repository is not scoped), so all instances share the map. Entries are
     * never removed.
     */
    private companion object {
        val leverages = java.util.concurrent.ConcurrentHashMap<String, Long>()
    }

    override fun requestVerification(
        accountNumber: String,
        leverage: Long
    ): Single<Verification> {
        // A response without a verification uid records nothing, so a later updateAccountSettings
        // keeps the entity's old leverage.
        return backendApi.changeLeverage(
            number = accountNumber,
            request = TradingApi.ChangeLeverageRequest(leverage),
        ).doOnSuccess { data ->
            data.verificationUid?.let { leverages[it] = leverage }
        }.map(LeverageVerificationMapper)
    }

    override fun refresh(accountNumber: String?): Single<Int> {
        return if (accountNumber == null) {
            // Full refresh: archived accounts are dropped, local rows whose number is missing from
            // the result are deleted, and the rest are inserted. The emitted value is the number
            // kept; for example, 4 remote accounts with 1 archived emit 3.
            return backendApi.getAccounts()
                .map { list ->
                    list.filterNot { it.archived == true }.map { dto ->
                        with(DtoMapper) { dto.toAccountEntity(profile.id) }
                    }
                }.doOnSuccess { list ->
                    accountDao.getAll().blockingFirst().forEach { db ->
                        if (list.none { it.number == db.number }) {
                            // getAll is read with blockingFirst, so this step blocks the thread
                            // the Single runs on until the DAO emits.
                            accountDao.deleteByNumber(db.number)
                        }
                    }
                }.doOnSuccess { list ->
                    accountDao.insertAll(list)
                }.map(AccountCountMapper)
        } else {
            // The stored entity supplies the group for the backend call; if the DAO completes
            // without emitting, firstOrError fails the Single with NoSuchElementException.
            accountDao.getByNumber(accountNumber)
                .firstOrError()
                .flatMap { entity ->
                    backendApi.getAccount(entity.group, accountNumber)
                }.map { dto ->
                    with(DtoMapper) { dto.toAccountEntity(profile.id) }
                }.doOnSuccess { entity ->
                    accountDao.insert(entity)
                }.map(AccountToOneMapper)
        }
    }

    override fun listAccountTypeDetails(
        platformId: String?,
        isRealContext: Boolean
    ): Single<List<AccountTypeDetails>> {
        return backendApi.getAccountTypes(
            agentId = platformId,
            serverType = if (isRealContext) "real" else "demo",
        ).map(AccountTypeDetailsListMapper)
    }

    override fun renameAccount(accountNumber: String, name: String): Completable {
        return accountDao.getByNumber(accountNumber)
            .firstOrError()
            .flatMap { entity ->
                backendApi.changeAccountName(
                    number = entity.number,
                    request = TradingApi.ChangeNameRequest(name)
                ).doOnSuccess {
                    // Only the name changes on the stored copy, and only after the backend
                    // accepted it.
                    accountDao.insert(entity.copy(name = name))
                }
            }.ignoreElement()
    }

    override fun updateAccountSettings(
        accountNumber: String,
        verificationUid: String,
        code: String
    ): Completable {
        return accountDao.getByNumber(accountNumber)
            .firstOrError()
            .flatMap { entity ->
                backendApi.confirmLeverageChange(
                    number = entity.number,
                    verificationUid = verificationUid,
                    request = TradingApi.ConfirmCodeRequest(code)
                ).doOnSuccess {
                    // Falls back to the entity's current leverage when nothing was recorded for
                    // this uid, as after a process restart, since the map lives only in memory.
                    accountDao.insert(
                        entity.copy(leverage = leverages[verificationUid] ?: entity.leverage)
                    )
                }
            }.ignoreElement()
    }

    override fun getAccountTypeDetails(slug: String): Single<AccountTypeDetails> {
        return backendApi.getAccountTypeDetails(slug)
            .map(AccountTypeDetailsMapper)
    }

    private object AccountMapper: Function<AccountEntity, Account> {
        override fun apply(it: AccountEntity): Account {
            return EntityMapper.toAccount(it)
        }
    }

    private object AccountListMapper: Function<List<AccountEntity>, List<Account>> {
        override fun apply(list: List<AccountEntity>): List<Account> {
            return list.map { dto ->
                EntityMapper.toAccount(dto)
            }
        }
    }

    private object ActiveAccountFilter: Function<List<Account>, List<Account>> {
        override fun apply(list: List<Account>): List<Account> {
            return list.filter {
                it.status == AccountStatus.Active
            }
        }
    }

    private object PasswordVerificationMapper: Function<TradingApi.VerificationData, Verification> {
        override fun apply(it: TradingApi.VerificationData): Verification {
            return with(DtoMapper) { it.toVerification() }
        }
    }

    private object LeverageVerificationMapper: Function<TradingApi.VerificationData, Verification> {
        override fun apply(it: TradingApi.VerificationData): Verification {
            return with(DtoMapper) { it.toVerification() }
        }
    }

    /**
     * Used by the full refresh, so the count is of the non-archived accounts inserted.
     */
    private object AccountCountMapper: Function<List<AccountEntity>, Int> {
        override fun apply(list: List<AccountEntity>): Int {
            return list.size
        }
    }

    /**
     * Ignores the entity; a single-account refresh reports one account on success.
     */
    private object AccountToOneMapper: Function<AccountEntity, Int> {
        override fun apply(it: AccountEntity): Int {
            return 1
        }
    }

    private object AccountTypeDetailsListMapper: Function<List<TradingApi.AccountTypeDetailsData>, List<AccountTypeDetails>> {
        override fun apply(list: List<TradingApi.AccountTypeDetailsData>): List<AccountTypeDetails> {
            return list.map { dto ->
                with(DtoMapper) { dto.toAccountTypeDetails() }
            }
        }
    }

    private object AccountTypeDetailsMapper: Function<TradingApi.AccountTypeDetailsData, AccountTypeDetails> {
        override fun apply(it: TradingApi.AccountTypeDetailsData): AccountTypeDetails {
            return with(DtoMapper) { it.toAccountTypeDetails() }
        }
    }

}
