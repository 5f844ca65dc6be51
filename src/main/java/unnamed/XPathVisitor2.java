/*
 * Abstract contract with two methods: report readiness, and visit an ElementVisitor, which may
 * throw XPathException.
 */
package unnamed;

import com.hp.hpl.sparta.xpath.XPathException;

public abstract class XPathVisitor2
{
    public abstract boolean isReady();

    public abstract void visit(ElementVisitor visitor)
        throws XPathException;
}
