/*
 * Text node backed by a mutable StringBuffer. Equality and hash follow the current text. A
 * fragment is written raw; a document is written escaped or wrapped in CDATA.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public class XmlText extends SpartaNode
  {
  public StringBuffer buffer;

  public XmlText(String content) {
    this.buffer = new StringBuffer(content);
  }

  @Override
  public int computeHash() {
    String str = buffer.toString();
    return str.hashCode();
  }

  @Override
  public Object clone() {
    return new XmlText(buffer.toString());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;

    if (!(o instanceof XmlText))
      return false;
    XmlText otherNode = (XmlText) o;
    return buffer.toString().equals(otherNode.buffer.toString());
  }

  @Override
  public void writeFragment(Writer out) throws IOException {
    out.write(buffer.toString());
  }

  @Override
  public void writeDocument(Writer out) throws IOException {
    String s = buffer.toString();
    // Text of 50 or more characters goes into CDATA, with each ]]> split across two sections; for
    // example, a]]>b becomes <![CDATA[a]]]]><![CDATA[>b]]>.
    if (s.length() < 50) {
      writeEscaped(out, s);
    } else {
      // 使用 CDATA 块，不对内容进行转义
      out.write("<![CDATA[");
      out.write(s.replace("]]>", "]]]]><![CDATA[>"));
      out.write("]]>");
    }
  }

  public void append2(char[] ch, int start, int length) {
    buffer.append(ch, start, length);
    // computeHash derives the hash from the text, so it is reset after every append.
    resetHash();
  }

  public String getText() {
    return buffer.toString();
  }
}
