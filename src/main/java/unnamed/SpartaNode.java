package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * A node in the DOM tree, linked to its previous and next siblings.
 * The hash code is cached until resetHash() clears it.
 */

public abstract class SpartaNode {
    public com.hp.hpl.sparta.a document = null;
    public Element2 locator = null;
    public SpartaNode previous = null;
    public SpartaNode next = null;
    public Object value = null;
    /**
     * 0 means not computed, so a computeHash result of 0 is recomputed on every call.
     */
    public int cachedHash = 0;

    public abstract int computeHash();
    public abstract Object clone();

    public com.hp.hpl.sparta.a getDocument() {
        return document;
    }

    public SpartaNode getNext() {
        return next;
    }

    public Element2 getLocator() {
        return locator;
    }

    public SpartaNode getPrevious() {
        return previous;
    }

    public void setPrevious(SpartaNode node) {
        // Links both ways by setting node.next to this; the former neighbours of either node are
        // left unchanged.
        this.previous = node;
        if (node != null)
            node.next = this;
    }

    /*
    * Clears the cached hash of this node and notifies the owning document.
    */
    public void resetHash() {
        // Zero forces the next hashCode call to recompute.
        cachedHash = 0;
        if (document != null) {
            document.h();
        }
    }

    public int hashCode() {
        if (cachedHash == 0){
            cachedHash = computeHash();
        }
        return cachedHash;
    }

    /**
     * Remove this node from the list of Siblings
     *
     *   For example, given a list of 
     *   nodes <code>a.->b->c</code>, if
     *   you call unlink() upon 'b', you will get 
     *   <code>a.->c<code> (a dot means previous pointer).
     *   So b's next and previous refs will have been set
     *   to null.
     *
     */
    public void unlink() {
        // Joins the neighbours to each other; on a node with no links this only clears fields
        // already null.
        if (previous != null){
            previous.next = next;
        }
        if (next != null){
            next.previous = previous;
        }
        next = null;
        previous = null;
    }

    public void setDocument(com.hp.hpl.sparta.a doc) {
        document = doc;
    }

    public void setLocator(Element2 loc) {
        locator = loc;
    }

    /**
     * Writes the document form of this node to the writer.
     */
    public abstract void writeDocument(Writer writer) throws IOException;

    /**
     * Writes the fragment form of this node to the writer.
     *
     * @see SpartaNode#writeDocument(java.io.Writer)
     */
    public abstract void writeFragment(Writer writer) throws IOException;

    /**
     * Returns the output of writeDocument() as a string.
     */
    public String serialize() throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Writer writer = new OutputStreamWriter(os);
        writeDocument(writer);
        // The writer buffers, so without this flush the bytes could be missing from the array.
        writer.flush();
        // Encodes and decodes with the platform default charset on both sides, so the text
        // survives the round trip.
        return new String(os.toByteArray());
    }

    /**
     * Returns the output of writeFragment() as a string.
     */
    public String toString() {
        try{
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            Writer writer = new OutputStreamWriter(os);
            writeFragment(writer);
            writer.flush();
            return new String(os.toByteArray());
        } catch (IOException e){
            // Falls back to Object.toString if writing fails.
            return super.toString();
        }
    }

    public static void writeEscaped(Writer writer, String text) throws IOException {
        int length = text.length();
        String replacement;
        char c;
        int iStart = 0;
        for (int i = 0; i < length; ++i) {
            replacement = null;
            c = text.charAt(i);
            // Each char at or above 0x80 becomes a decimal reference; 'é' (0xE9) is written as
            // "&#233;".
            if (c >= 0x80) {
                StringBuffer buf = new StringBuffer();
                buf.append("&#").append((int)c).append(";");
                replacement = buf.toString();
            } else {
                switch (c) {
                    case '&':
                        replacement = "&amp;";
                        break;
                    case '<':
                        replacement = "&lt;";
                        break;
                    case '>':
                        replacement = "&gt;";
                        break;
                    // The apostrophe uses the numeric form "&#39;".
                    case '\'':
                        replacement = "&#39;";
                        break;
                    case '"':
                        replacement = "&quot;";
                        break;
                }
            }
            // Unchanged runs go out in one block; "a<b" is written as "a", then "&lt;", then the
            // tail "b".
            if (replacement != null) {
                writer.write(text, iStart, i - iStart);
                writer.write(replacement);
                iStart = i + 1;
            }
        }
        // Writes the tail after the last replacement; empty text writes nothing.
        if (iStart < length) {
            writer.write(text, iStart, length - iStart);
        }
    }

}
