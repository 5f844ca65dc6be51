/*
 * Supplies a File from whatever object implements it.
 */
package unnamed;

import java.io.File;

public interface FileSource {
	File getFile();
}
