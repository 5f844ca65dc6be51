/*
 * Builds an x9b element tree from an XML pull parser. readRootElement skips to the first start
 * tag, or returns null at document end, then calls parseElement, which records the element's name,
 * namespace, attributes and text and recurses into each child start tag. parseElement must start
 * on a start tag and leaves the parser on that element's end tag, so each recursive call consumes
 * its whole child.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChatXmlParser implements eab {

    /**
     * 解析当前节点及其子节点
     */
    public static x9b parseElement(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // Event 2 is START_TAG; any other position yields null, which the child loop below skips.
        if (parser.getEventType() != 2) {
            return null;
        }
        String elementName = parser.getName();
        String elementNamespace = parser.getNamespace();
        String elementText = null;
        String[] attributeNames = null;
        String[] attributeValues = null;
        List<x9b> elementChildren = null;
        if (parser.getAttributeCount() > 0) {
            attributeNames = new String[parser.getAttributeCount()];
            attributeValues = new String[parser.getAttributeCount()];
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                attributeNames[i] = parser.getAttributeName(i);
                attributeValues[i] = RandomStrings2.e(parser.getAttributeValue(i));
            }
        }
        while (true) {
            int eventType = parser.next();
            // Event 3 is END_TAG; because each child call consumes its own end tag, the first one
            // seen here closes this element.
            if (eventType == 3) {
                break;
            }
            if (eventType == 4) {
                // Event 4 is TEXT; a later chunk overwrites an earlier one, so <a>x<b/>y</a> keeps
                // "y".
                elementText = parser.getText().trim();
            } else if (eventType == 2) {
                if (elementChildren == null) {
                    elementChildren = new ArrayList<>();
                }
                x9b el = parseElement(parser);
                if (el != null) {
                    elementChildren.add(el);
                }
            }
        }
        return new x9b(elementName, elementNamespace,
                attributeNames, attributeValues, elementText, elementChildren);
    }

    /**
     * 注册节点解析
     */
    public void register() {
        fab.a().e("all", "xm:chat", this);
    }

    /**
     * 跳到第一个开始标签并解析，文档结束时返回null
     */
    public x9b readRootElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();
        do {
            // Event 1 is END_DOCUMENT, so no element is left to read.
            if (eventType == 1) {
                return null;
            }
            if (eventType == 2) {
                break;
            }
            eventType = parser.next();
        } while (eventType != 2);
        return parseElement(parser);
    }
}
