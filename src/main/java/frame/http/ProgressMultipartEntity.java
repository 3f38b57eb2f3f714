/*
 * A multipart request body that wraps the output stream while writing, so each write reports the
 * running byte total to the listener.
 */
package frame.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 带进度的 multipart 请求体：写出时把已写字节数报给 listener
 */
public class ProgressMultipartEntity extends MultipartRequestEntity {

	public interface ProgressListener {
		void onTransferred(long transfered);
	}

	private final ProgressListener listener;

	public ProgressMultipartEntity(Part[] parts, HttpMethodParams params, ProgressListener listener) {
		super(parts, params);
		this.listener = listener;
	}

	@Override
	public void writeRequest(OutputStream out) throws IOException {
		super.writeRequest(new FilterOutputStream(out) {
			// Counted fresh in each writeRequest call, so a body written again starts from zero.
			private long transfered;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Writes straight to the wrapped stream, because FilterOutputStream's own array
				// write would pass each byte through write(int) and report once per byte.
				out.write(b, off, len);
				transfered += len;
				listener.onTransferred(transfered);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				transfered++;
				listener.onTransferred(transfered);
			}
		});
	}
}
