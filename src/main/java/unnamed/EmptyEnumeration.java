package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration without elements.
 */
public class EmptyEnumeration implements Enumeration {

    /**
     * @see Enumeration#hasMoreElements()
     */
    @Override
    public boolean hasMoreElements() {
        // Always false, so callers that check first never reach nextElement.
        return false;
    }

    /**
     * @return never returns normally
     * @throws NoSuchElementException
     *             always
     * @see Enumeration#nextElement()
     */
    @Override
    public Object nextElement() {
        throw new NoSuchElementException();
    }
}
