/*
 * Analytics event in the chat group that records a file transfer's state and a coarse file type.
 * Gson serializes them as ftState and fileType.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

@EventGroup(groupId = "chatFileTransferEvents")
public class ChatFileTransferEvent extends TrackedEvent {

    @SerializedName("ftState")
    public final String fileTransferState;

    @SerializedName("fileType")
    public final String fileType;

    public ChatFileTransferEvent(String sessionId, String fileTransferState, String fileType) {
        super("chat", sessionId);
        this.fileTransferState = fileTransferState;
        this.fileType = resolveFileType(fileType);
    }

    /**
     * A type containing "image", such as "image/png", becomes "image", and any other non-null type
     * becomes "document". A null type also counts as "image".
     */
    public final String resolveFileType(String fileType) {
        if (fileType != null) {
            return fileType.contains("image") ? "image" : "document";
        } else {
            return "image";
        }
    }
}
