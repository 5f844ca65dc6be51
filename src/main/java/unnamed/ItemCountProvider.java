/*
 * Data provider that also reports how many items it holds.
 */
package unnamed;

public interface ItemCountProvider extends BaseDataProvider {
    public int getCount();
}
