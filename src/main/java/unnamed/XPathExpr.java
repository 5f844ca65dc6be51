/*
 * Parses an XPath location path into a stack of Step objects and renders it back to text. Parsing
 * reads the tokens once: a leading slash marks the path absolute, and each further slash, doubled
 * or not, starts another Step that consumes its own tokens. compile shares parsed objects through
 * a process-wide cache keyed by the exact string. clone builds a copy with no source text, so
 * toString regenerates the text from the steps.
 */
package unnamed;

import com.hp.hpl.sparta.xpath.XPathException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

/**
 * XPathExpr represents a compiled XPath expression.
 */
public class XPathExpr {
    public static Hashtable compiledCache = new Hashtable();

    /**
     * Caches compiled XPathExprs, creating and adding to the cache if necessary.
     * Note that this cache grows without bound.
     */
    public static XPathExpr compile(String exprString) throws XPathException {
        XPathExpr result;

        // Each Hashtable call is synchronized on its own, but the get and the put must happen
        // under one lock so that concurrent callers with the same string cannot both parse and
        // store it.
        synchronized (compiledCache) {
            result = (XPathExpr) compiledCache.get(exprString);

            if (result == null) {
                result = new XPathExpr(exprString);
                compiledCache.put(exprString, result);
            }
        }

        return result;
    }

    public boolean absolute;

    public String expression;

    public Stack steps = new Stack();

    /**
     * Default cons
     */
    public XPathExpr(String expr) throws XPathException {
        // getBytes uses the platform default charset, so non-ASCII paths depend on it.
        this(expr, new InputStreamReader(new ByteArrayInputStream(expr.getBytes())));
    }

    /**
     * Full cons
     */
    public XPathExpr(String expression, Reader exprReader) throws XPathException {
        try {
            this.expression = expression;
            ExprTokenizer input = new ExprTokenizer(exprReader);
            // Making '/' and '.' ordinary and ':' and '_' word characters keeps slashes as single
            // tokens and keeps names like ns:item or my_tag in one word.
            input.ordinaryChar('/');
            input.ordinaryChar('.');
            input.wordChars(':', ':');
            input.wordChars('_', '_');
            boolean seenSlashSlash;
            // Example: '//a' is absolute with a double slash before the first step, '/a' is
            // absolute with a single slash, and 'a' is relative.
            if (input.nextToken() == '/') {
                absolute = true;
                if (input.nextToken() == '/') {
                    input.nextToken();
                    seenSlashSlash = true;
                } else {
                    seenSlashSlash = false;
                }
            } else {
                absolute = false;
                seenSlashSlash = false;
            }

            steps.push(new Step(this, seenSlashSlash, input));

            // the current token decides whether another step follows
            while (true) {
                // Each Step leaves the token after itself current, so this loop inspects ttype
                // without reading first; -1 marks the end of input.
                if (input.ttype == '/') {
                    if (input.nextToken() == '/') {
                        input.nextToken();
                        seenSlashSlash = true;
                    } else {
                        seenSlashSlash = false;
                    }
                    steps.push(new Step(this, seenSlashSlash, input));
                } else if (input.ttype == -1) {
                    return;
                } else {
                    throw new XPathException(this, "at end of XPATH expression", input,
                        "end of expression");
                }
            }

        } catch (IOException ex) {
            throw new XPathException(this, ex);
        }
    }

    /** Cons for clone() */
    public XPathExpr(boolean absolute, Step[] newSteps) {
        for (int i = 0; i < newSteps.length; ++i) {
            steps.addElement(newSteps[i]);
        }

        this.absolute = absolute;
        this.expression = null;
    }

    @Override
    public Object clone() {
        int numSteps = this.steps.size();
        Step[] newSteps = new Step[numSteps];
        Enumeration e = this.steps.elements();

        for (int i = 0; i < numSteps; ++i) {
            // The copy holds the same Step objects, not new ones, so a change to a Step shows in
            // both expressions.
            newSteps[i] = (Step) e.nextElement();
        }

        return new XPathExpr(this.absolute, newSteps);
    }

    public Enumeration getSteps() {
        return steps.elements();
    }

    /**
     * Returns true if and only if the expression is absolute, i.e., it begins with '/'.
     */
    public boolean isAbsolute() {
        return absolute;
    }

    /**
     * Returns true if and only if the terminal step is an attribute, i.e., it takes the form @foo.
     */
    public boolean isLastStepAttribute() {
        Step step = (Step) steps.peek();
        return step.isAttribute();
    }

    public final String toPathString() {
        StringBuffer result = new StringBuffer();
        Enumeration e = this.steps.elements();
        boolean first = true;

        while (e.hasMoreElements()) {
            Step step = (Step) e.nextElement();

            // Example: absolute steps a and then multi-level b render as /a//b; if relative, they
            // render as a//b.
            if (!first || absolute) {
                result.append('/');
                if (step.isMultiLevel()) {
                    result.append('/');
                }
            }

            result.append(step.toString());
            first = false;
        }

        return result.toString();
    }

    @Override
    public String toString() {
        // expression is null only after the step-array constructor; the rebuilt text is stored so
        // that later calls reuse it.
        if (expression == null) {
            this.expression = toPathString();
        }

        return this.expression;
    }
}
