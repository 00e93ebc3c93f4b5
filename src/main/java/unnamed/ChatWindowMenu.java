/*
 * Menu backed by a mutable item list and stamped with its creation time. Gson serializes only
 * title and each item's text and value; timestamp, items and index are transient, so Gson skips
 * them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatWindowMenu implements ChatMenu {


    public String title;
    public transient Date timestamp;
    public transient List<ChatWindowMenuItem> items = new ArrayList<>();

    public ChatWindowMenu(String title) {
        this.title = title;
        this.timestamp = new Date();
    }

    @Override
    public ChatMenuItem[] getItems() {
        // Returns a fresh array, so changing the array does not alter the menu's list.
        return items.toArray(new ChatWindowMenuItem[0]);
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void addItem(ChatWindowMenuItem item) {
        items.add(item);
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Prints the title immediately followed by the list, for example title Pick with items A
        // and B gives ChatWindowMenu Pick[A, B].
        return String.format("ChatWindowMenu %s%s", title, items);
    }

    public static class ChatWindowMenuItem implements ChatMenuItem {
        @SerializedName("text")
        public String label;
        @SerializedName("value")
        public String value;
        /**
         * Stays 0 until setIndex is called.
         */
        public transient int index;

        public ChatWindowMenuItem() {
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
