/*
 * Callback that receives an OrdersSummary event and also extends ErrorView.
 */
package unnamed;

public interface EventReceiver extends ErrorView {
    void onEventReceived(OrdersSummary event);
}
