package unnamed;

import java.util.List;

import kotlin.jvm.JvmField;

public interface RequestStore {
   /**
    * Shared instance is an EmptyRequestStore, exposed to Java as a plain field.
    */
   @JvmField
   public static final RequestStore defaultInstance = new EmptyRequestStore();

   void store(HttpUrl2 url, List<Cookie2> cookies);

   List<Cookie2> fetch(HttpUrl2 url);
}
