/*
 * Parses an XML stream into a Sparta Document by running XmlStreamParser into an XmlBuildHandler
 * and returning its document.
 */
package unnamed;

import java.io.InputStream;

public abstract class SpartaDocumentReader {
   public static com.hp.hpl.sparta.Document parse(String sysid, InputStream inputStream) {
      XmlBuildHandler handlerBase = new XmlBuildHandler();
      new XmlStreamParser(sysid, inputStream, null, null, handlerBase);
      return handlerBase.getDocument();
   }
}
