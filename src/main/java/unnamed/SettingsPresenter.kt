/*
 * Drives a settings view from RxJava streams: each call subscribes through applySchedulers, hands
 * results to the view and registers the subscription with attachToLifecycle. The callbacks use
 * view, so they assume one is attached. attachView also starts streaming profiles. Fetch errors go
 * to lifecycle::error, logout errors to onInnerError.
 */
package unnamed

import com.miralio.android.pa.domain.model.LegalDocument
import java.util.Locale
import javax.inject.Inject

class SettingsPresenter @Inject constructor(
    private val loginManager: OAuthManager,
    private val backendApi: TradingApi,
    private val profileManager: ProfileManager
) : BaseDisposableViewModel<ProfileView>() {

    fun fetchUserVoice() {
        backendApi.getUserVoice(Locale.getDefault().getLatestLanguage())
            .applySchedulers()
            .subscribe(
                { dto -> view.showUserVoice(dto.url.orEmpty()) },
                lifecycle::error
            ).attachToLifecycle(this, "voice")
    }

    fun fetchTerms() {
        // Does nothing when the profile has no trader entity. The response is indexed by that same
        // entity, so a missing key throws inside map and reaches lifecycle::error.
        profileManager.profile.traderEntity?.let { entity ->
            backendApi.getLegalDocuments(entity).map { map ->
                map[entity]!!.run { LegalDocument(traderLink, partnerLink, generalTermsLink) }
            }
                .applySchedulers()
                .subscribe(
                    { document -> view.showTerms(document) },
                    lifecycle::error
                ).attachToLifecycle(this, "terms")
        }
    }

    fun logout() {
        // The current user, when there is one, is shown before the logout call starts.
        loginManager.user?.let { view.showUser(it) }
        loginManager.logout()
            .applySchedulers()
            .subscribe(
                { view.showLoggedOut() },
                ::onInnerError
            ).attachToLifecycle(this, "logout")
    }

    override fun attachView(view: ProfileView) {
        super.attachView(view)
        // Empty Optionals are dropped, so the view only ever receives a real profile.
        profileManager.observeProfile().filter { it.isPresent }
            .map { it.get() }
            .applySchedulers().subscribe(
                { profile -> view.showProfile(profile) },
                lifecycle::error
            ).attachToLifecycle(this)
    }
}
