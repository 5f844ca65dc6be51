package unnamed;

/**
 * Builds a DOM-like tree from XML nodes encountered during parsing.
 */
public class XmlBuildHandler implements ElementHandler, Namespace {

    final public ReportListener defaultHandler;
    public Element2 currentElement = null;
    final public com.hp.hpl.sparta.a root = new com.hp.hpl.sparta.a();
    public Namespace sourceDoc = null;

    public XmlBuildHandler() {
        this(null);
    }

    public XmlBuildHandler(ReportListener defaultHandler) {
        this.defaultHandler = (defaultHandler == null ) ? Namespace.DEFAULT : defaultHandler;
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void startElement(Element2 e) {
        if (currentElement == null ) {
            root.q(e);
        } else {
            currentElement.appendElement(e);
        }
        currentElement = e;
    }

    @Override
    public void characters(char[] c, int start, int length) {
        if (currentElement.getLastChild() instanceof XmlText){
            ((XmlText) currentElement.getLastChild()).appendChars(c, start, length);
        } else {
            currentElement.appendNode(new XmlText(new String(c, start, length)));
        }
    }

    @Override
    public void endElement(Element2 e) {
        currentElement = currentElement.getParent();
    }

    @Override
    public void handleNamespace(Namespace sourceDoc) {
        this.sourceDoc = sourceDoc;
        root.r(sourceDoc.toString());
    }

    @Override
    public void endDocument() {
    }

    public com.hp.hpl.sparta.a  getDocument() {
        return root;
    }

    @Override
    public String toString() {
        String  sourceDocInfo = null;

        if (sourceDoc != null)
            sourceDocInfo = new StringBuffer("BuildDoc: ").append(sourceDoc.toString()).toString();

        return  sourceDocInfo;
    }
}
