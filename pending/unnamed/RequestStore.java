/*
 * Stores cookies per HttpUrl and fetches those for a URL, with an EmptyRequestStore as the shared
 * default.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.JvmField;
import okhttp3.HttpUrl;
import okhttp3.Cookie;

public interface RequestStore {
   @JvmField
   public static final RequestStore defaultInstance = new EmptyRequestStore();

   void store(HttpUrl url, List<Cookie> cookies);

   List<Cookie> fetch(HttpUrl url);
}
