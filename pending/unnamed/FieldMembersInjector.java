/*
 * Members injector that fills BaseFragment2.activityProvider. injectMembers pulls a value from the
 * Provider on each call and passes it to the static injectField, which assigns it.
 */
package unnamed;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FieldMembersInjector implements MembersInjector<BaseFragment2> {
    private final Provider<ActivityProvider<Object>> activityProvider;

    public FieldMembersInjector(Provider<ActivityProvider<Object>> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public void injectMembers(BaseFragment2 instance) {
        injectField(instance, (ActivityProvider<Object>) activityProvider.get());
    }

    public static void injectField(BaseFragment2 instance, ActivityProvider<Object> activityProvider) {
        // This is a direct field write, so the field has to stay visible to this class and
        // non-final.
        instance.activityProvider = activityProvider;
    }
}
