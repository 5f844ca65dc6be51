/*
 * Declares six callbacks for visitor-style traversal, one per node class; only visitRecord may
 * throw XPathException.
 */
package unnamed;

import com.hp.hpl.sparta.xpath.XPathException;

public interface NodeVisitor {
    void visitField(FieldNode node);

    void visitRecord(XPathParentStep node) throws XPathException;

    void visitReference(CurrentDirectory node);

    void visitText(TextNode node);

    void visitComment(WildcardNode node);

    void visitProcessingInstruction(EscapedText node);
}
