/*
 * Builds an HTTP POST to the ChasitorTyping REST path. buildRequest sets a JSON accept header plus
 * API version, session key, affinity and sequence headers, then posts this object as JSON through
 * Gson. Both fields are transient, so Gson leaves them out of the body.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import okhttp3.Request;
import okhttp3.RequestBody;

public class LiveAgentChatRequest implements LiveAgentRequest {

    public transient final String affinity;
    public transient final String sessionKey;

    public LiveAgentChatRequest(String sessionKey, String affinity) {
        this.affinity = affinity;
        this.sessionKey = sessionKey;
    }

    @Override
    public String buildUrl(String pod) {
        Preconditions.checkNotNull(pod, "LiveAgent Pod must not be null");
        return String.format("https://%s/chat/rest/%s", pod, "Chasitor/ChasitorTyping");
    }

    @Override
    public Request buildRequest(String sessionKey, Gson gson, int sequence) {
        Request.Builder builder = new Request.Builder();
        // The first parameter is used as the pod host in the URL, not as a session key; the
        // session-key header comes from the field instead.
        builder.url(buildUrl(sessionKey));
        builder.header("Accept","application/json; charset=utf-8");
        builder.header("x-liveagent-api-version", "43");
        builder.header("x-liveagent-session-key", this.sessionKey);
        builder.header("x-liveagent-affinity", affinity);
        builder.header("x-liveagent-sequence", Integer.toString(sequence));
        builder.post(RequestBody.create(MEDIA_TYPE, toJson(gson)));
        return builder.build();
    }


    @Override
    public String toJson(Gson gson) {
        return gson.toJson(this);
    }
}
