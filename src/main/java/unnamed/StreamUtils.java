/*
 * Copies an input stream to an output stream through 2048-byte buffers and returns how many bytes
 * were copied.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
	private static final int BUFFERSIZE = 2048;

	public static int copyStream(InputStream in, OutputStream out)
			throws Exception, IOException {
		byte[] buf = new byte[BUFFERSIZE];
		int size = 0;
		int total = 0;
		BufferedInputStream bi = new BufferedInputStream(in, BUFFERSIZE);
		BufferedOutputStream bb = new BufferedOutputStream(out, BUFFERSIZE);

		try {
			while ((size = bi.read(buf, 0, buf.length)) != -1) {
				bb.write(buf, 0, size);
				total += size;
			}
			bb.flush();
		} finally {
			// Closing the buffered wrappers also closes in and out; a close failure is only
			// logged, while read or write errors still propagate.
			try {
				bb.close();
			} catch (IOException e) {
				Log.e(e.getMessage(), "" + e);
			}
			try {
				bi.close();
			} catch (IOException e) {
				Log.e(e.getMessage(), "" + e);
			}
		}
		return total;
	}
}
