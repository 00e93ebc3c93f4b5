/*
 * Performs Dagger member injection on activities and services, using an AndroidInjector obtained
 * from their Application. Both entry points reject a null component. They require the Application
 * to implement InjectorProvider and otherwise throw a RuntimeException naming the Application's
 * class. injectMembers then fetches the injector, rejects a null one with a message naming the
 * provider's class, and injects the instance.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import dagger.android.AndroidInjector;

public final class ComponentInjection {

    public static void injectActivity(Activity activity) {
        Validations.requireNonNullWith(activity, "activity");
        Application application = activity.getApplication();
        // The check runs on every call, so an Application without the interface only fails when
        // the first component is injected.
        if (application instanceof InjectorProvider) {
            injectMembers(activity, (InjectorProvider) application);
        } else {
            throw new RuntimeException(
                String.format(
                    "%s does not implement %s",
                    application.getClass().getCanonicalName(),
                    InjectorProvider.class.getCanonicalName()));
        }
    }

    public static void injectService(Service service) {
        Validations.requireNonNullWith(service, "service");
        Application application = service.getApplication();
        if (application instanceof InjectorProvider) {
            injectMembers(service, (InjectorProvider) application);
        } else {
            throw new RuntimeException(
                String.format(
                    "%s does not implement %s",
                    application.getClass().getCanonicalName(),
                    InjectorProvider.class.getCanonicalName()));
        }
    }

    public static void injectMembers(Object instance, InjectorProvider injectorProvider) {
        final AndroidInjector<Object> injector = injectorProvider.androidInjector();

        // Fails before inject() is reached when the provider returns no injector.
        Validations.requireNonNullFormat(injector, "%s.androidInjector() returned null", injectorProvider.getClass());

        injector.inject(instance);
    }
}
