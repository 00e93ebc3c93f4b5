package unnamed;

import java.util.List;

import kotlin.reflect.KClass;

/**
 * View contract for AccountModel lists, the loading indicator and navigation to a fragment class.
 */
public interface ListScreenView extends ErrorView {
    void navigateTo(KClass<?> fragmentClass);
    void showItems(List<AccountModel> items);
    void showLoading();
    void hideLoading();
    void showItem(AccountModel item);
}
