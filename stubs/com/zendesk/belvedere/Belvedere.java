// Stand-in for Zendesk Belvedere (com.zendesk.belvedere2:belvedere), the image and file picker, which no registry here
// serves. The app only builds one from its settings; the stand-in keeps both and picks nothing.
package com.zendesk.belvedere;

import android.content.Context;

public class Belvedere {
    private final Context context;
    private final Object config;

    /** config is the app's own BelvedereConfig (kept as an Object, so the stand-in does not depend on app code). */
    public Belvedere(Context context, Object config) {
        this.context = context;
        this.config = config;
    }
}
