/*
 * Represents a response body as a content type, a length and an okio BufferedSource, which
 * subclasses or the two factories supply. create copies a byte array into a Buffer, and fromSource
 * wraps the given values in an anonymous body. string() reads the whole source as text in the
 * charset taken from the content type, or OkioUtil.DEFAULT_CHARSET when there is none. It then
 * closes the source, as close() also does.
 */
package unnamed;

import com.tencent.cloud.huiyansdkface.okio.Buffer;
import com.tencent.cloud.huiyansdkface.okio.BufferedSource;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;

public abstract class ResponseBody2 implements Closeable {

  /** Returns a new response body that transmits {@code content}. */
  public static ResponseBody2 create(final MediaType2 contentType, byte[] content) {
    Buffer buffer = new Buffer().write(content);
    // The length passed on is the array length, so contentLength matches the buffered bytes
    // exactly.
    return fromSource(contentType, content.length, buffer);
  }

  public static ResponseBody2 fromSource(final MediaType2 contentType, final long contentLength,
      final BufferedSource source) {
    // A null source is rejected before any body is built.
    if (source == null) {
      Preconditions3.throwNullPointer("source == null");
      return null;
    }
    // The anonymous body returns the captured values unchanged on every call, so a null
    // contentType stays null and charset() falls back to the default.
    return new ResponseBody2() {
      @Override
      public MediaType2 contentType() {
        return contentType;
      }

      @Override
      public long contentLength() {
        return contentLength;
      }

      @Override
      public BufferedSource source() {
        return source;
      }
    };
  }

  public abstract MediaType2 contentType();

  public abstract long contentLength();

  public abstract BufferedSource source();

  public final String string() throws IOException {
    // source() is called once here, and that same object is both read and closed.
    BufferedSource source = source();
    try {
      Charset charset = charset();
      charset = OkioUtil.bomAwareCharset(source, charset);
      return source.readString(charset);
    } finally {
      // This runs whether or not reading throws, so after string() the body's source has been
      // closed.
      OkioUtil.closeQuietly(source);
    }
  }

  /** Returns the charset that should be used to decode the response, or the default charset if unspecified. */
  public final Charset charset() {
    MediaType2 contentType = contentType();
    return contentType != null ? contentType.charset(OkioUtil.DEFAULT_CHARSET) : OkioUtil.DEFAULT_CHARSET;
  }

  @Override public void close() {
    OkioUtil.closeQuietly(source());
  }
}
