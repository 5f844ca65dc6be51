/*
 * Node for an attribute equality test: it holds an attribute name and value, sends itself to a
 * visitor's equals handler, and prints itself joined by "=".
 */
package unnamed;

import com.hp.hpl.sparta.xpath.XPathException;

public class EqualsExpression extends SpartaNode2
{
  public EqualsExpression(String attrName, String attrValue)
  {
    super(attrName, attrValue);

  }

  @Override
  public void accept(Visitor p) throws XPathException
  {
    p.visitEquals(this);
  }

  @Override
  public String toString()
  {
    return toPathString("=");
  }
}
