/*
 * Process-wide registry of gRPC instrumented objects kept in three concurrent maps keyed by each
 * object's log id: one sorted map and two hash maps for active and pending entries. Each add puts
 * into its map, replacing any entry with the same id, and each remove deletes by id, so removal
 * needs no identity match. The nested SessionLogger reads an SSLSession's cipher suite and
 * certificates and logs at FINE when the peer is unverified, and SessionHolder only requires a
 * non-null SessionLogger.
 */
package unnamed;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.security.cert.Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import io.grpc.InternalInstrumented;
import io.grpc.InternalWithLogId;

public final class StreamRegistry {
   public static final Logger LOGGER = Logger.getLogger(StreamRegistry.class.getName());
   /**
    * Shared instance returned by getInstance; the public constructor still allows separate
    * registries.
    */
   public static final StreamRegistry INSTANCE = new StreamRegistry();
   /**
    * Skip-list map, so its entries iterate in ascending id order, unlike the two hash maps.
    */
   public final ConcurrentNavigableMap<Long, InternalInstrumented<Object>> sortedStreams;
   public final ConcurrentMap<Long, InternalInstrumented<Object>> activeStreams;
   public final ConcurrentMap<Long, InternalInstrumented<Object>> pendingStreams;

   @VisibleForTesting
   public StreamRegistry() {
      new ConcurrentSkipListMap<>();
      this.sortedStreams = new ConcurrentSkipListMap<>();
      this.activeStreams = new ConcurrentHashMap<>();
      this.pendingStreams = new ConcurrentHashMap<>();
      new ConcurrentHashMap<>();
   }

   public static StreamRegistry getInstance() {
      return INSTANCE;
   }

   public final void addPending(InternalInstrumented<Object> stream) {
      putStream(this.pendingStreams, stream);
   }

   public final void addSorted(InternalInstrumented<Object> stream) {
      putStream(this.sortedStreams, stream);
   }

   public final void addActive(InternalInstrumented<Object> stream) {
      putStream(this.activeStreams, stream);
   }

   public final void removePending(InternalInstrumented<Object> stream) {
      removeStream(this.pendingStreams, stream);
   }

   public final void removeSorted(InternalInstrumented<Object> stream) {
      removeStream(this.sortedStreams, stream);
   }

   public final void removeActive(InternalInstrumented<Object> stream) {
      removeStream(this.activeStreams, stream);
   }

   /**
    * Keyed by the numeric id of the log id, so a second object with the same id replaces the
    * first.
    */
   public static <T extends InternalInstrumented<?>> void putStream(Map<Long, T> map, T stream) {
      InternalInstrumented previous = map.put(stream.getLogId().getId(), stream);
   }

   public static <T extends InternalInstrumented<?>> void removeStream(Map<Long, T> map, T stream) {
      // Removes whatever is stored under this object's id, even a different object with the same
      // id; an absent id does nothing.
      InternalInstrumented previous = map.remove(Long.valueOf(streamId(stream)));
   }

   public static long streamId(InternalWithLogId entity) {
      return entity.getLogId().getId();
   }

   public static Logger getLogger() {
      return LOGGER;
   }

   public static final class SessionLogger {
      public SessionLogger(SSLSession data) {
         data.getCipherSuite();
         Certificate[] certs = data.getLocalCertificates();
         // getLocalCertificates returns null when no local certificates were sent, hence the
         // check.
         if (certs != null) {
            Certificate localCert = certs[0];
         }

         // getPeerCertificates throws SSLPeerUnverifiedException when the peer's identity was not
         // verified; that case is logged with the peer host, and construction does not fail.
         try {
            Certificate[] peerCerts = data.getPeerCertificates();
            if (peerCerts != null) {
               Certificate peerCert = peerCerts[0];
            }
         } catch (SSLPeerUnverifiedException e) {
            Logger logger = StreamRegistry.getLogger();
            Level level = Level.FINE;
            String logMessage = String.format("Peer cert not available for peerHost=%s", data.getPeerHost());
            logger.log(level, logMessage, e);
         }

      }
   }

   public static final class SessionHolder {
      public SessionHolder(StreamRegistry.SessionLogger sessionLogger) {
         // Preconditions throws NullPointerException when sessionLogger is null, so no holder is
         // built without one.
         StreamRegistry.SessionLogger checked = Preconditions.checkNotNull(sessionLogger);
      }
   }
}
