/*
 * Holds one chat message as a mutable item: an id and timestamp served through ChatItem, an
 * origin, an optional file name, image and thumbnail bitmaps, and several text fields. A new
 * message starts unread with origin DEFAULT, and every other optional field stays null until its
 * setter is called.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Date;

public class ChatMessage implements ChatItem {

    public String messageId;
    public Date timestamp;
    public Origin origin;
    public String fileName;
    public Bitmap image;
    public Bitmap thumbnail;
    public String text;
    public String caption;
    public String label;
    public boolean read;
    public String content;

    /**
     * Only id, timestamp and content come from the caller; read and origin are fixed here.
     */
    public ChatMessage(String messageId, Date timestamp, String content) {
        this.messageId = messageId;
        this.timestamp = timestamp;
        this.read = false;
        this.content = content;
        this.origin = Origin.DEFAULT;
    }

    public String getFileName() {
        return fileName;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getCaption() {
        return caption;
    }

    public String getLabel() {
        return label;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getId() {
        return messageId;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    public Origin getOrigin() {
        return origin;
    }

    public boolean isRead() {
        return read;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The read flag only moves to true through the methods here; no method sets it back, though
     * the public field can be written directly.
     */
    public void markRead() {
        this.read = true;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setCaption(String caption) {
        this.caption = caption;

    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setContent(String content) {
    }

    /**
     * DEFAULT is what the constructor assigns; KB is reached only by writing the public field.
     */
    public enum Origin {
        DEFAULT,
        KB
    }
}
