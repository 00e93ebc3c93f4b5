// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core), which no registry here serves;
// named as the app's copies of the SDK's classes call it: a request to the live agent REST API, sent as JSON.
package unnamed;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.Request;

public interface LiveAgentRequest {
    MediaType MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    String buildUrl(String pod);

    Request buildRequest(String sessionKey, Gson gson, int sequence);

    String toJson(Gson gson);
}
