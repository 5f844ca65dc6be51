/*
 * Holds one immutable text value for an XPathVisitor subclass and renders it with an at sign in
 * front, so the text "id" prints as "@id".
 */
package unnamed;

public abstract class AtTag extends XPathVisitor{

  public final String text;

  public AtTag(String text) {
    this.text = text;
  }
  
  public String getText(){
    return this.text;
  }
  
  @Override
  public String toString() {
    final StringBuffer buf = new StringBuffer();
    buf.append("@").append(text);
    return buf.toString();
  }
}
