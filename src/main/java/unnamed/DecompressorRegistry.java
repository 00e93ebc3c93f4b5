package unnamed;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import io.grpc.Codec;
import io.grpc.Decompressor;

/**
 * An immutable collection of decompressors keyed by message encoding, each marked as advertised to
 * the remote endpoint or not.
 */
public final class DecompressorRegistry
{
  public static final Joiner commaJoiner = Joiner.on(',');
  /**
   * Only gzip is advertised; identity can still be looked up but isn't sent to the remote
   * endpoint.
   */
  public static final DecompressorRegistry DEFAULT_INSTANCE =
      DecompressorRegistry.emptyInstance()
          .with(new Codec.Gzip(), true)
          .with(Codec.Identity.NONE, false);

  public final Map<String, DecompressorEntry> decompressors;
  /**
   * The advertised encodings joined with commas as US-ASCII bytes, e.g. "gzip" for the default
   * registry; built once per instance.
   */
  public final byte[] advertisedDecompressors;

  /** Returns an empty decompressor registry. */
  public static DecompressorRegistry emptyInstance() {
    return new DecompressorRegistry();
  }

  /**
   * Returns the default instance of all the supported decompressors.
   *
   * <p>This collection currently includes the gzip compressor and the identity (a.k.a. no-op)
   * compressor.
   */
  public static DecompressorRegistry getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Returns the set of advertised message encodings.
   */
  public Set<String> advertisedMessageEncodings()
  {
    // The set is a HashSet, so the joined bytes follow its iteration order, not registration
    // order.
    Set<String> advertisedEncodings =
        new HashSet<String>(decompressors.size());
    for (Map.Entry<String, DecompressorEntry> entry : decompressors.entrySet()) {
      if (entry.getValue().advertised) {
        advertisedEncodings.add(entry.getKey());
      }
    }
    return Collections.unmodifiableSet(advertisedEncodings);
  }

  public byte[] advertisedMessageEncodingsAsBytes()
  {
    // Returns the internal array itself; callers must not modify it.
    return advertisedDecompressors;
  }

  /** Returns the decompressor for the given message encoding, or {@code null} if none found. */
  public Decompressor lookupDecompressor(String messageEncoding)
  {
    DecompressorEntry entry = decompressors.get(messageEncoding);
    return entry != null ? entry.decompressor : null;
  }

  public DecompressorRegistry() {
    this.decompressors =
        new LinkedHashMap<String, DecompressorEntry>(0);
    // An empty registry advertises nothing, as a zero-length array.
    this.advertisedDecompressors = new byte[0];
  }

  /**
   * Creates a new instance with a decompressor registered by the given message encoding.
   *
   * @param decompressor The decompressor to register; it replaces any one with the same encoding.
   * @param advertised If {@code true}, this decompressor's name will be included in the
   *     accepted-encoding set which is sent to the remote endpoint.
   * @return a new set of decompressors, which includes the previous ones plus the given compressor
   */
  public DecompressorRegistry with(
      Decompressor decompressor, boolean advertised)
  {
    return new DecompressorRegistry(decompressor, advertised, this);
  }

  public DecompressorRegistry(
      Decompressor c, boolean advertised, DecompressorRegistry base) {
    String encoding = c.getMessageEncoding();
    // Commas are rejected because the advertised bytes use a comma to separate encodings.
    Preconditions.checkArgument(
        !encoding.contains(","), "Comma is currently not allowed in message encoding");
    int size = base.decompressors.size();
    if (!base.decompressors.containsKey(c.getMessageEncoding())) {
      // If this encoding is already in the set, don't change the size of the set.
      size++;
    }
    Map<String, DecompressorEntry> newDecompressors =
        new LinkedHashMap<String, DecompressorEntry>(size);
    // Copies every entry except one with the same encoding; the new entry is then put last, so a
    // replaced encoding moves to the end.
    for (DecompressorEntry entry : base.decompressors.values()) {
      String enc = entry.decompressor.getMessageEncoding();
      if (!enc.equals(encoding)) {
        newDecompressors.put(
            enc, new DecompressorEntry(entry.decompressor, entry.advertised));
      }
    }
    newDecompressors.put(encoding, new DecompressorEntry(c, advertised));
    decompressors =
        Collections.unmodifiableMap(newDecompressors);
    advertisedDecompressors = commaJoiner
        .join(advertisedMessageEncodings()).getBytes(Charset.forName("US-ASCII"));
  }

  public static final class DecompressorEntry {
    public final Decompressor decompressor;
    public final boolean advertised;

    public DecompressorEntry(Decompressor decompressor, boolean advertised) {
      // A null decompressor fails here with a NullPointerException.
      this.decompressor = Preconditions.checkNotNull(decompressor, "decompressor");
      this.advertised = advertised;
    }
  }
}
