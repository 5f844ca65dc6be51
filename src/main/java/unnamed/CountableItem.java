/*
 * Base type whose subclasses report how many entries they hold.
 */
package unnamed;

public abstract class CountableItem {

    /**
     * 返回条目的计数
     */
    public abstract int size();
}
