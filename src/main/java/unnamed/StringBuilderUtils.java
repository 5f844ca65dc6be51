package unnamed;

/**
 * String/StringBuilder helpers.
 */
public abstract class StringBuilderUtils extends StringUtil2 {

    public static StringBuilder clearBuilder(StringBuilder sb) {
        sb.setLength(0);
        return sb;
    }
}
