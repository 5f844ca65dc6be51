/*
 * Singleton path step printed as "." that dispatches itself to a visitor's current-directory
 * callback and always reports isReady as false.
 */
package unnamed;

public class CurrentDirectory extends XPathVisitor2 {
    public static final CurrentDirectory INSTANCE = new CurrentDirectory();

    @Override
    public void visit(ElementVisitor elementVisitor) {
        elementVisitor.visitCurrentDirectory(this);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String toString() {
        return ".";
    }
}
