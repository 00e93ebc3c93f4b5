/*
 * View contract that adds progress-bar toggling and a text error message to ErrorView.
 */
package unnamed;

public interface ProgressView extends ErrorView {

    void showProgressBar();

    void hideProgressBar();

    void showErrorMessage(String message);
}
