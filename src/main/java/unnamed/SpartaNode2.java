/*
 * Abstract path predicate node that pairs the parent tag with an interned string value and renders
 * a bracketed test, for example operator "=" and value "x" give [<parent text>='x'].
 */
package unnamed;

import com.hp.hpl.sparta.Sparta;

public abstract class SpartaNode2 extends AtTag {
    public final String xmlName;

    public SpartaNode2(String name, String value) {
        super(name);
        // Interning lets equal values share one String instance.
        this.xmlName =  Sparta.intern(value);
    }

    public String getXmlName() {
        return this.xmlName;
    }

    public String toPathString(String operator) {
        return (new StringBuffer()).append("[").append(super.toString()).append(operator).append("'").append(this.xmlName).append("']").toString();
    }
}
