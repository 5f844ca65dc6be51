package unnamed;

/**
 * String/StringBuilder helpers.
 */
public abstract class StringBuilderUtils extends BaseStringUtils {

    public static StringBuilder clearBuilder(StringBuilder sb) {
        sb.setLength(0);
        return sb;
    }
}
