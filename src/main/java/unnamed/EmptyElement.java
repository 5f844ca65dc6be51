/*
 * Singleton XPath element with no content; visitors receive it through visitEmptyElement.
 */
package unnamed;

public class EmptyElement extends XPathVisitor {
    public static final EmptyElement INSTANCE = new EmptyElement();

    @Override
    public void accept(Visitor visitor) {
        visitor.visitEmptyElement(this);
    }

    @Override
    public String toString() {
        return "";
    }
}
