// Stand-in for Zendesk Belvedere (com.zendesk.belvedere2:belvedere), the image and file picker, which no registry here
// serves; named as the app's copy of Belvedere's config calls it: the default logger, writing to Android's log while
// logging is on.
package com.zendesk.belvedere;

import android.util.Log;

public class DefaultFileHandler implements FileHandler {
    private boolean loggingEnabled;

    @Override
    public void setLoggingEnabled(boolean enabled) {
        this.loggingEnabled = enabled;
    }

    @Override
    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void log(String tag, String message) {
        if (loggingEnabled) {
            Log.d(tag, message);
        }
    }
}
