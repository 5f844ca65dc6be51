/*
 * Appends a short identity summary of an object: its class's simple name, an opening brace and its
 * identity hash in hex, or the word null.
 */
package unnamed;

public abstract class ObjectDumper {

    public static void appendObjectSummary(Object o, StringBuilder sb) {
        if (o == null) {
            sb.append("null");
        } else {
            String simpleName = o.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the text after the last dot of the
            // full name is used, e.g. Outer$1.
            if (simpleName.length() <= 0) {
                simpleName = o.getClass().getName();
                int i = simpleName.lastIndexOf('.');
                if (i > 0) {
                    simpleName = simpleName.substring(i + 1);
                }
            }
            sb.append(simpleName);
            sb.append('{');
            sb.append(Integer.toHexString(System.identityHashCode(o)));
        }
    }
}
