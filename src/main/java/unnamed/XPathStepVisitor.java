package unnamed;

import com.hp.hpl.sparta.xpath.XPathException;

/**
 * One visit overload per step, test or predicate type; only the SelfNodeTest overload declares no
 * XPathException.
 */
public interface XPathStepVisitor {
	void visit(SelfNodeTest meta);
	void visit(ParentNodeStep meta) throws XPathException;
	void visit(AnyElementTest meta) throws XPathException;
	void visit(NamedElementTest meta) throws XPathException;
	void visit(TextNodeTest meta) throws XPathException;
	void visit(AttributeNodeTest meta) throws XPathException;
	void visit(PositionPredicate meta) throws XPathException;
	void visit(AttrEqualsPredicate meta) throws XPathException;
	void visit(AttrExistsPredicate meta) throws XPathException;
	void visit(TextEqualsPredicate meta) throws XPathException;
}
