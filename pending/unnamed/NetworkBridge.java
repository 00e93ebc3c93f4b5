/*
 * Declares the steps of one HTTP exchange over okhttp3 types: writing the request body to a sink,
 * finishing and flushing the request, reading response headers and body, and cancelling or
 * closing.
 */
package unnamed;

import java.io.IOException;
import okhttp3.Response;
import okio.Source;
import okhttp3.Request;

public interface NetworkBridge {
   // Touches the companion so it is initialized together with this interface
   boolean companionLoaded = loadCompanion();

   /**
    * Reading Companion.INSTANCE forces the Companion class to initialize, and the method always
    * returns true.
    */
   static boolean loadCompanion() {
      Companion companion = Companion.INSTANCE;
      return true;
   }

   OutputSink2 openSink(Request request, long contentLength) throws IOException;

   void cancel();

   void finishRequest(Request request) throws IOException;

   void flush() throws IOException;

   Source openResponseBody(Response response) throws IOException;

   void close() throws IOException;

   long contentLength(Response response) throws IOException;

   Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

   ExchangeConnection getConnection();

   final class Companion {
      public static final Companion INSTANCE = new Companion();
   }
}
