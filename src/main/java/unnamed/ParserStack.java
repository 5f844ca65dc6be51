/*
 * Detects when a layout root being parsed comes from an include tag. isIncludeStart acts only on
 * attribute sets that are XmlPullParsers at depth 1. For each one, it finds the most recent parser
 * still inside an element, pushes the new parser, and returns true when that earlier parser sits
 * on a START_TAG named include. Finished or garbage-collected parsers are dropped lazily from the
 * top of the stack.
 */
package unnamed;

import android.util.AttributeSet;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParserStack {

    public final Deque<WeakReference<XmlPullParser>> parsers;

    public ParserStack() {
        parsers = new ArrayDeque<>();
    }

    /**
     * A cleared weak reference yields null, and a parser that cannot report its event counts as
     * finished, so both cases get discarded.
     */
    public static boolean isFinished(XmlPullParser parser) {
        try {
            return parser == null
                    || parser.getEventType() == XmlPullParser.END_TAG
                    || parser.getEventType() == XmlPullParser.END_DOCUMENT;
        } catch (XmlPullParserException e) {
            return true;
        }
    }

    public static XmlPullParser peekUnfinished(Deque<WeakReference<XmlPullParser>> parsers) {
        while (!parsers.isEmpty()) {
            // Only the top entry is inspected, so entries below a live parser are kept even if
            // they have finished.
            XmlPullParser parser = parsers.peek().get();
            if (isFinished(parser)) {
                parsers.pop();
            } else {
                return parser;
            }
        }

        return null;
    }

    public static boolean isIncludeTag(XmlPullParser child, XmlPullParser parent) {
        try {
            return parent != null
                    && child != parent
                    && parent.getEventType() == XmlPullParser.START_TAG
                    && "include".equals(parent.getName());
        } catch (XmlPullParserException e) {
            return false;
        }
    }

    /**
     * Returns whether a given attribute set signals the start of an included layout.
     */
    public boolean isIncludeStart(AttributeSet attributeSet) {
        if (attributeSet instanceof XmlPullParser) {
            XmlPullParser parser = (XmlPullParser) attributeSet;

            boolean topLevel = parser.getDepth() == 1;
            if (topLevel) {
                XmlPullParser includeParent = peekUnfinished(parsers);
                // The parser is pushed whether or not it is an include, so it can serve as the
                // parent for roots parsed while it is still open.
                parsers.push(new WeakReference<>(parser));
                if (isIncludeTag(parser, includeParent)) {
                    return true;
                }
            }
        }
        return false;
    }

}
