/*
 * Parses a ByteSource with ParserOptions into a String, possibly throwing IOException.
 */
package unnamed;

import java.io.IOException;

public interface PayloadParser
{
    String parse(ByteSource source, ParserOptions options) throws IOException;
}
