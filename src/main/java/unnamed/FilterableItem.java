/*
 * Named, described item that decides whether it accepts a given element.
 */
package unnamed;

public interface FilterableItem extends BaseItem, Annotated {
    String getName();

    String getDescription();

    boolean accepts(Object element);
}
