package unnamed;

import java.util.List;

import kotlin.reflect.KClass;

/**
 * View contract for Account2 lists, the loading indicator and navigation to a fragment class.
 */
public interface ListScreenView extends ChangeListener {
    void navigateTo(KClass<?> fragmentClass);
    void showItems(List<Account2> items);
    void showLoading();
    void hideLoading();
    void showItem(Account2 item);
}
