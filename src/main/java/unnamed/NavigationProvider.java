/*
 * Contract for an object that can hand out its HyNavigation widget.
 */
package unnamed;

import hy.sohu.com.ui_lib.widgets.HyNavigation;

public interface NavigationProvider {
    HyNavigation getNavigation();
}
