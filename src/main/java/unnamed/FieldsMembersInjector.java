/*
 * Assigns dependencies into a PaymentMethodsDialog through static methods, each writing one field:
 * injectRepository sets navigator, injectTracker sets config, injectSettings sets stateMachine,
 * injectProfile sets profile and injectPresenter sets presenter. injectMembers leaves the instance
 * untouched, so those fields are set only by calling the static methods.
 */
package unnamed;

import com.miralio.android.pa.domain.model.Profile;

import dagger.MembersInjector;

public final class FieldsMembersInjector implements MembersInjector<PaymentMethodsDialog> {

    @Override
    public void injectMembers(PaymentMethodsDialog instance) {
    }

    public static void injectRepository(
        final PaymentMethodsDialog dialog,
        final Navigator router) {
        dialog.navigator = router;
    }

    public static void injectTracker(
        final PaymentMethodsDialog dialog,
        final AppSettings settings) {
        dialog.config = settings;
    }

    public static void injectSettings(
        final PaymentMethodsDialog dialog,
        final KycFlowController controller) {
        dialog.stateMachine = controller;
    }

    public static void injectProfile(
        final PaymentMethodsDialog dialog,
        final Profile profile) {
        dialog.profile = profile;
    }

    public static void injectPresenter(
        final PaymentMethodsDialog dialog,
        final PaymentMethodsPresenter presenter) {
        dialog.presenter = presenter;
    }
}
