package unnamed;

import com.google.common.hash.Funnel;
import com.google.common.hash.HashCode;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Takes primitive values and bytes as input and computes a {@link HashCode} from them.
 */
public interface PrimitiveHasher extends PrimitiveInputSink {
  /**
   * Each put returns a PrimitiveHasher, so calls can be chained before hash().
   */
  PrimitiveHasher putByteBuffer(ByteBuffer b);

  /**
   * Hashes len bytes of the array, starting at off.
   */
  PrimitiveHasher putBytes(byte[] bytes, int off, int len);

  PrimitiveHasher putStringWithCharset(CharSequence charSequence, Charset charset);

  PrimitiveHasher putInt(int value);

  PrimitiveHasher putLong(long value);

  /**
   * Produces the hash of everything put so far.
   */
  HashCode hash();

  PrimitiveHasher putString(CharSequence charSequence);

  PrimitiveHasher putObject(Object from, Funnel funnel);
}
