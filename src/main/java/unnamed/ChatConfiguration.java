/*
 * Gson maps a chat settings JSON object onto this class and its nested SensitiveDataRule type.
 * Each @SerializedName key equals its field name, so renaming a field keeps the JSON key. Missing
 * keys leave ints at 0 and references at null, so callers must handle a null rules array.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ChatConfiguration {
    @SerializedName("queuePosition")
    public int queuePosition;

    @SerializedName("estimatedWaitTime")
    public int estimatedWaitTime;

    @SerializedName("visitorId")
    public String visitorId;

    @SerializedName("connectionTimeout")
    public int connectionTimeout;

    @SerializedName("sensitiveDataRules")
    public SensitiveDataRule[] sensitiveDataRules;

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getEstimatedWaitTime() {
        return estimatedWaitTime;
    }

    public int getQueuePosition() {
        return queuePosition;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it affect this configuration.
     */
    public SensitiveDataRule[] getSensitiveDataRules() {
        return sensitiveDataRules;
    }

    public String getVisitorId() {
        return visitorId;
    }

    /**
     * One entry of the sensitiveDataRules array; all five values are plain strings taken straight
     * from the JSON.
     */
    public static class SensitiveDataRule {
        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("pattern")
        public String pattern;

        @SerializedName("replacement")
        public String replacement;

        @SerializedName("actionType")
        public String actionType;

        public String getActionType() {
            return actionType;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPattern() {
            return pattern;
        }

        public String getReplacement() {
            return replacement;
        }
    }
}
