/*
 * Contract for a byte output that takes whole streams or single bytes, accepts an Encoder through
 * withEncoder, and can be flushed, closed and checked for closure.
 */
package unnamed;

import java.io.InputStream;
import com.bumptech.glide.load.Encoder;

public interface OutputSink {

	public void writeStream(InputStream in);

	public OutputSink withEncoder(Encoder encoder);

	public void writeByte(int i);

	public void flush();

	public void close();
	
	public boolean isClosed();
	
}
