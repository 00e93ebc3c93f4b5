/*
 * Read-only view of a titled, timestamped menu of labelled, indexed items.
 */
package unnamed;

import java.util.Date;

public interface ChatMenu {

    String getTitle();

    ChatMenuItem[] getItems();

    Date getTimestamp();

    interface ChatMenuItem {
        String getLabel();
        int getIndex();
    }
}
