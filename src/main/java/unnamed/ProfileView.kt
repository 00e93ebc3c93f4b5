package unnamed

import com.miralio.android.pa.domain.model.LegalDocument
import com.miralio.android.pa.domain.model.OAuthUser
import com.miralio.android.pa.domain.model.Profile

/**
 * The profile tab as SettingsPresenter drives it.
 */
interface ProfileView : ErrorView {

    fun showProfile(profile: Profile)

    /**
     * Opens the feedback (UserVoice) page.
     */
    fun showUserVoice(url: String)

    fun showTerms(document: LegalDocument)

    /**
     * The user being logged out, so the screen can forget the stored credentials.
     */
    fun showUser(user: OAuthUser)

    fun showLoggedOut()
}
