package unnamed

import java.util.Locale
import javax.inject.Inject

class SettingsPresenter @Inject constructor(
    private val loginManager: OAuthManager,
    private val backendApi: TradingApi,
    private val profileManager: ProfileManager
) : BaseDisposableViewModel<SettingsView>() {

    fun fetchUserVoice() {
        backendApi.getUserVoice(Locale.getDefault().toApiLanguage())
            .applySchedulersSingle()
            .subscribe(
                { dto -> view.showUserVoice(dto.url) },
                logger::error
            ).disposeOnLifecycleDestroy(this, "voice")
    }

    fun fetchTerms() {
        // Does nothing when the profile has no trader entity. The response is indexed by that same
        // entity, so a missing key throws inside map and reaches logger::error.
        profileManager.profile.traderEntity?.let { entity ->
            backendApi.getLegalDocuments(entity).map { map ->
                DtoMapper.map(map[entity]!!)
            }
                .applySchedulersSingle()
                .subscribe(
                    { document -> view.showTerms(document) },
                    logger::error
                ).disposeOnLifecycleDestroy(this, "terms")
        }
    }

    fun logout() {
        // The user is read before the logout call starts, so the view gets the user as it was when
        // logout began.
        loginManager.user?.let { view.showUser(it) }
        loginManager.logout()
            .applySchedulersCompletable()
            .subscribe(
                { view.showLoggedOut() },
                ::onInnerError
            ).disposeOnLifecycleDestroy(this, "logout")
    }

    override fun attachView(view: SettingsView) {
        super.attachView(view)
        // Empty Optionals are filtered out, so the view only receives a present profile.
        profileManager.getProfileObservable().filter { it.isPresent }
            .map { it.get() }
            .applySchedulersObservable().subscribe(
                { profile -> view.showProfile(profile) },
                logger::error
            ).disposeOnLifecycleDestroy(this)
    }
}
