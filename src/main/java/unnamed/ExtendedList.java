/*
 * A raw List type that also carries ListMarker and declares no methods of its own.
 */
package unnamed;

import java.util.List;

public abstract interface ExtendedList extends List, ListMarker {}
