/*
 * Holds the string Sparta.a returns for the given text and hands itself to an element visitor's
 * visitEscapedText; toString returns that stored string, and isReady always reports false.
 */
package unnamed;

import com.hp.hpl.sparta.Sparta;

public class EscapedText extends XPathVisitor2 {
    public final String escaped;

    public EscapedText(String text) {
        this.escaped = Sparta.a(text);
    }

    @Override
    public void visit(ElementVisitor visitor) {
        visitor.visitEscapedText(this);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public String getEscaped() {
        return this.escaped;
    }

    @Override
    public String toString() {
        return this.escaped;
    }
}
