/*
 * Contract that turns a header map into a kotlin Pair of encoded values.
 */
package unnamed;

import java.util.Map;

import kotlin.Pair;

public interface ParamsEncoder {
    Pair encodeParams(Map headers);
}
