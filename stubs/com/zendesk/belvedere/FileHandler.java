// Stand-in for Zendesk Belvedere (com.zendesk.belvedere2:belvedere), the image and file picker, which no registry here
// serves; named as the app's copy of Belvedere's config calls it: Belvedere's logger, which can be switched on.
package com.zendesk.belvedere;

public interface FileHandler {
    void setLoggingEnabled(boolean enabled);

    boolean isLoggingEnabled();
}
