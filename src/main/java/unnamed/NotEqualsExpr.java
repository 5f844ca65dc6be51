/*
 * A not-equals binary expression: accept dispatches to the visitor's visitNotEquals, and toString
 * renders it with the != operator.
 */
package unnamed;

import com.hp.hpl.sparta.xpath.XPathException;

public class NotEqualsExpr extends BinaryExpr {

    public NotEqualsExpr(String arg) {
        super(arg);
    }

    @Override
    public void accept(Visitor v)
            throws XPathException {
        v.visitNotEquals(this);
    }

    @Override
    public String toString() {
        return formatWithOperator("!=");
    }

}
