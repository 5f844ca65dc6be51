package unnamed

/**
 * Builds an XMP packet that carries a picture's descriptive tags as its description, for pictures
 * that had tags but no XMP of their own.
 */
object XmpEncoder {
    fun encode(tags: String): String {
        val text = tags.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
        return "<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>" +
                "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">" +
                "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">" +
                "<rdf:Description rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">" +
                "<dc:description><rdf:Alt><rdf:li xml:lang=\"x-default\">" + text + "</rdf:li></rdf:Alt></dc:description>" +
                "</rdf:Description></rdf:RDF></x:xmpmeta><?xpacket end=\"w\"?>"
    }
}
