package unnamed;

import com.hp.hpl.sparta.xpath.XPathException;

/**
 * Visits the operations of an expression.
 */
public abstract class XPathVisitor {
    /**
     * Creates a new visitor.
     */
    public XPathVisitor() {
    }

    /**
     * Visits one expression operation.
     *
     * @param anOp the expression operation visited.
     */
    public abstract void visit(Op anOp) throws XPathException;

}
