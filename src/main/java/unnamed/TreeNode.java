/*
 * Node contract exposing a string value, an IntRangeValue kind, a list of children and a next
 * node.
 */
package unnamed;

import java.util.List;

public interface TreeNode {
	String getValue();

	IntRangeValue getKind();

	List getChildren();

	TreeNode next();
}
