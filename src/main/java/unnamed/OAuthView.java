/*
 * View contract for OAuth sign-in: loading, empty and redirect states, user sign-in with a
 * completion callback, retry and error prompts, and moving to the main screen.
 */
package unnamed;

import com.miralio.android.pa.domain.model.OAuthUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface OAuthView extends ErrorView {

    void showLoading();

    void hideLoading();

    void showState(Channel redirectUrl);

    void showEmptyState();

    void signInUser(OAuthUser oAuthModel, Function0<Unit> function0);

    void showRetryDialog();

    void openMainScreen();

    void showGenericError();
}
