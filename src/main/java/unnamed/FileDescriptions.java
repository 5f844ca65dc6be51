/*
 * Builds one line of text for a file: its path, then " -> other" when other is non-null and ":
 * reason" when reason is non-null, for example "a -> b: busy". describeFilePair only delegates.
 */
package unnamed;

import java.io.File;

public abstract class FileDescriptions {
   public static final String buildFileDescription(File file, File other, String reason) {
      StringBuilder builder = new StringBuilder(file.toString());
      if (other != null) {
         builder.append(" -> " + other);
      }

      if (reason != null) {
         builder.append(": " + reason);
      }

      String description = builder.toString();
      return description;
   }

   public static final String describeFilePair(File file, File other, String reason) {
      return buildFileDescription(file, other, reason);
   }
}
