/*
 * Read-only response contract exposing a status code, height, width, and a text body whose reading
 * may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ResponseSource {

  int getCode();

  int getHeight();

  int getWidth();

  String getText() throws IOException;
}
