/*
 * Opens a DataStream by name and reports any failure as an IOException.
 */
package unnamed;

import java.io.IOException;

public interface StreamProvider {
   DataStream open(String name) throws IOException;
}
