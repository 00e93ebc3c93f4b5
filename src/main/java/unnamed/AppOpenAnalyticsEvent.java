/*
 * Analytics event named "$appOpen" with no parameters; getParams returns null rather than an empty
 * map.
 */
package unnamed;

import java.util.Map;

public class AppOpenAnalyticsEvent implements AnalyticsEvent {
    @Override
    public Map<String, Object> getParams() {
        return null;
    }

    @Override
    public String getEventName() {
        return "$appOpen";
    }
}
