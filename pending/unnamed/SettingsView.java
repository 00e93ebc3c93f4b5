/*
 * Display contract for a settings screen: show details, items, a title, a summary or a message,
 * reset the screen, and toggle loading.
 */
package unnamed;

public interface SettingsView {
    void showDetails(SettingsDetails value);

    void showItem(SettingsItem value);

    void showTitle(String value);

    void showSummary(SettingsItem value);

    void showMessage(String value);

    void reset();

    void setLoading(boolean loading);
}
