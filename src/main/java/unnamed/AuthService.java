package unnamed;

import com.miralio.android.pa.domain.model.OAuthUser;
import io.reactivex.Single;
import io.reactivex.Completable;

public interface AuthService {

    /**
     * Login user
     */
    Single<OAuthUser> login(String email, String password, boolean rememberMe);

    Single<OAuthUser> register(OAuthUser param);

    Completable logout();

    /**
     * wrapper class for default params generation
     */
    final class AuthServiceDefaults {
        /**
         * Calls login, using false for rememberMe when bit 4 of the mask is set.
         */
        public static Single login$default(AuthService service, String email, String password, boolean rememberMe,
                                           int $default, Object based) {
            // A non-null last argument marks a super call, which is rejected.
            if (based != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: login");
            }
            // Bit 4 marks rememberMe as omitted and substitutes false. Other mask bits are
            // ignored, since email and password have no defaults.
            return service.login(email, password, ($default & 4) != 0 ? false : rememberMe);
        }
    }
}
