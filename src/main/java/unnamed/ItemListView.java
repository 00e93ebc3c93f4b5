/*
 * Screen contract covering progress, empty state, items, clearing, refresh and retry.
 */
package unnamed;

import java.util.List;

public interface ItemListView extends ErrorView {

    void showProgress();

    void showEmpty();

    void showItems(List<?> items);

    void clearItems();

    void onRefresh();

    void onRetry();
}
