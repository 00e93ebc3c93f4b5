/*
 * Receives lifecycle callbacks (start, text messages, cancellation, completion) plus ErrorView's
 * members.
 */
package unnamed;

public interface CompletionListener extends ErrorView {
    void onMessage(String message);
    void onStart();
    void onCancel();
    void onComplete();
}
