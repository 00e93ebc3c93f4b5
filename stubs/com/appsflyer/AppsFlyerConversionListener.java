// Stand-in for the AppsFlyer attribution SDK's conversion listener (com.appsflyer:af-android-sdk 4.x; the registry
// here serves only 5.x, whose listener and calls differ from the app's). The app implements it; the stand-in SDK
// never calls it, since no attribution data ever arrives.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
