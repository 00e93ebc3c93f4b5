/*
 * Maps the chat session settings JSON through Gson, each field bound to the key in its
 * SerializedName. A key absent from the JSON leaves the field at its Java default: null for the
 * strings and the idle-timeout object, false or 0 for primitives.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ChatSessionConfig {

    @SerializedName("name") public String chatUserName;

    @SerializedName("userId") public String chatUserId;

    @SerializedName("sneakPeekEnabled") public boolean isSneakPeekEnabled;

    @SerializedName("chasitorIdleTimeout") public IdleTimeoutConfig idleTimeoutConfig;

    public static class IdleTimeoutConfig {
        @SerializedName("isEnabled") public boolean isEnabled;
        @SerializedName("warningTime") public int warningTime;
        @SerializedName("timeout") public int timeout;
    }

    public String getUserId() {
        return chatUserId;
    }

    public String getName() {
        return chatUserName;
    }

    public boolean isSneakPeekEnabled() {
        return isSneakPeekEnabled;
    }
}
