/*
 * XPath wildcard node shared as one WILDCARD instance. It dispatches visitors to visitWildcard and
 * always reports isReady false.
 */
package unnamed;

/** Represents the wildcard {@code *}. */
public class WildcardNode extends XPathVisitor2 {

  public static final WildcardNode WILDCARD = new WildcardNode();

  @Override
  public void visit(ElementVisitor visitor) {
    visitor.visitWildcard(this);
  }

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public String toString() {
    return "*";
  }
}
