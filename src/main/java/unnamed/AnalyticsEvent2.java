/*
 * Describes an analytics event and writes its fields into a JSONObject under fixed keys.
 */
package unnamed;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public interface AnalyticsEvent2 {
  int getAnalyticType();
  String getApiEndpoint();
  String getEventName();
  Date getTimestamp();

  public final static class JsonSerializer {

    public static void writeTo(AnalyticsEvent2 event, JSONObject obj) throws JSONException {
      obj.put("analyticType", event.getAnalyticType());
      obj.put("api_endpoint", event.getApiEndpoint());

      // An empty event name leaves the event_name key out of the object entirely.
      if (event.getEventName().length() > 0) {
        obj.put("event_name", event.getEventName());
      }

      // The timestamp is stored as DateFormatter's text rather than as a Date object.
      obj.put("timestamp", DateFormatter.format(event.getTimestamp()));
    }

  }

}
