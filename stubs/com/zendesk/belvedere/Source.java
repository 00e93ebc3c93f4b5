// Stand-in for Zendesk Belvedere (com.zendesk.belvedere2:belvedere), the image and file picker, which no registry here
// serves; named as the app's copy of Belvedere's config calls it: where a picked file may come from.
package com.zendesk.belvedere;

public enum Source {
    Camera,
    Gallery
}
