/*
 * Receives events from an XML parse; characters hands over length characters of data starting at
 * offset, not the whole array.
 */
package unnamed;

public interface XmlContentHandler {
    public void startDocument();

    public void endDocument();

    public void startElement(Element element);

    public void endElement(Element element);

    public void characters(char[] data, int offset, int length);

    public void handleNamespace(Namespace namespace);
}
