/*
 * Holds a header, a tag collection, a body and a footer as one value. The constructor stores each
 * argument reference as given, with no null checks, and each getter returns the matching public
 * final field.
 */
package unnamed;

import java.util.Collection;

public class Envelope {

    public final Header header;
    public final Collection<String> tags;
    public final Body3 body;
    public final Footer footer;

    public Envelope(Header header,
                    Collection<String> tags,
                    Body3 body,
                    Footer footer) {
        this.header = header;
        this.tags = tags;
        this.body = body;
        this.footer = footer;
    }

    public Header getHeader() {
        return header;
    }

    public Body3 getBody() {
        return body;
    }

    public Collection<String> getTags() {
        return tags;
    }

    public Footer getFooter() {
        return footer;
    }

}
