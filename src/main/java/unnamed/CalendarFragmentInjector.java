/*
 * A Dagger MembersInjector for CalendarFragment whose injectMembers does nothing. Fields are set
 * only through the static inject methods, each writing its value straight into one fragment field.
 */
package unnamed;

import com.miralio.android.pa.presentation.calendar.CalendarFragment;

import dagger.MembersInjector;

public final class CalendarFragmentInjector implements MembersInjector<CalendarFragment> {

    @Override
    public void injectMembers(CalendarFragment instance) {
    }

    public static void injectViewModelFactory(CalendarFragment instance, CalendarContext viewModelFactory) {
        instance.calendarContext = viewModelFactory;
    }

    public static void injectRouter(CalendarFragment instance, Navigator router) {
        instance.navigator = router;
    }

    /**
     * Each setter overwrites its field directly, so calling one twice keeps the last value.
     */
    public static void injectPresenter(CalendarFragment instance, CalendarEventPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * The title is stored in the fragment's symbol field.
     */
    public static void injectTitle(CalendarFragment instance, String title) {
        instance.symbol = title;
    }
}
