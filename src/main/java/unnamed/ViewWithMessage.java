/*
 * Implemented by views that accept a message string and expose a View.
 */
package unnamed;

import android.view.View;

public interface ViewWithMessage {
    public void setMessage(String message);
    public View getView();
}
