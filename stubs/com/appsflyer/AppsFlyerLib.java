// Stand-in for the AppsFlyer attribution SDK (com.appsflyer:af-android-sdk 4.x; the registry here serves only 5.x,
// whose calls differ from the app's). It accepts the calls the app makes and does nothing else: nothing is tracked
// or sent anywhere, the conversion listener is never called, and there is no AppsFlyer id (an empty string).
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void setOutOfStore(String sourceName) {
    }

    public void enableUninstallTracking(String senderId) {
    }

    public void startTracking(Application application) {
    }

    public String getAppsFlyerUID(Context context) {
        return "";
    }
}
