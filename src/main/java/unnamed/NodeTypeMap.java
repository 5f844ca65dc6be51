/*
 * Keeps nodes and string labels mixed together in one ordered vector, plus a table mapping each
 * registered node's identity key to its type code. register appends a node and records its type,
 * addLabel appends only a label, and toString walks the vector to render both kinds in insertion
 * order. clear() empties the vector and the table together.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class used to provide type qualifiers for nodes stored in a vector.
 * <p/>
 * This is a convenience class enabling possible different node types
 * constructed from the same class to be distinguished at run time.
 */
public class NodeTypeMap {

    // standard node types allowing switch on types
    public static final Integer TYPE_1 = new Integer(1);
    /**
     * Pre-boxed codes 1 to 10, so register reuses one shared object for each of these values.
     */
    public static final Integer TYPE_2 = new Integer(2);
    public static final Integer TYPE_3 = new Integer(3);
    public static final Integer TYPE_4 = new Integer(4);
    public static final Integer TYPE_5 = new Integer(5);
    public static final Integer TYPE_6 = new Integer(6);
    public static final Integer TYPE_7 = new Integer(7);
    public static final Integer TYPE_8 = new Integer(8);
    public static final Integer TYPE_9 = new Integer(9);
    public static final Integer TYPE_10 = new Integer(10);


    /**
     * Keeps insertion order. Entries are either String labels or SpartaNode objects, and toString
     * relies on exactly that split.
     */
    public final Vector nodes = new Vector();
    /**
     * Keyed by identityKey, so lookups follow the node object itself, not equals().
     */
    public Hashtable nodeTypes = new Hashtable();

    /**
     * Boxes System.identityHashCode, so the key ignores any equals() or hashCode() the node class
     * defines.
     */
    public static Integer identityKey(SpartaNode node) {
        return new Integer(System.identityHashCode(node));
    }


    /**
     * Registering the same node twice appends it twice to the vector, but the table keeps only the
     * last type.
     */
    public void register(SpartaNode node, int nodeType) {

        // the nodes vector holds labels as well as nodes
        nodes.addElement(node);

        Integer nodeTypeObj;
        switch (nodeType) {
            case 1:
                nodeTypeObj = TYPE_1;
                break;
            case 2:
                nodeTypeObj = TYPE_2;
                break;
            case 3:
                nodeTypeObj = TYPE_3;
                break;
            case 4:
                nodeTypeObj = TYPE_4;
                break;
            case 5:
                nodeTypeObj = TYPE_5;
                break;
            case 6:
                nodeTypeObj = TYPE_6;
                break;
            case 7:
                nodeTypeObj = TYPE_7;
                break;
            case 8:
                nodeTypeObj = TYPE_8;
                break;
            case 9:
                nodeTypeObj = TYPE_9;
                break;
            case 10:
                nodeTypeObj = TYPE_10;
                break;
            default:
                // other types are boxed on demand
                nodeTypeObj = new Integer(nodeType);
                break;
        }

        nodeTypes.put(identityKey(node), nodeTypeObj);
    }

    public void addLabel(String label) {
        // the nodes vector holds labels as well as nodes
        nodes.addElement(label);
    }

    public Enumeration elements() {
        return nodes.elements();
    }

    /**
     * The node must be registered first. For an unknown node, get returns null and unboxing it
     * throws NullPointerException.
     */
    public int getType(SpartaNode node) {
        return ((Integer) nodeTypes.get(identityKey(node))).intValue();
    }

    public void clear() {
        nodes.removeAllElements();
        nodeTypes.clear();
    }


    /**
     * addLabel("a") followed by register(n, 3) renders as "{ String(a) Node(...)[3] }", with n's
     * serialized form inside Node(). If serialize throws IOException, the exception text is
     * returned instead of a partial string.
     */
    @Override
    public String toString() {

        StringBuffer result = new StringBuffer("{ ");

        try {
            for (Enumeration e = nodes.elements(); e.hasMoreElements();) {
                StringBuffer item;

                Object current = e.nextElement();

                if (current instanceof String) {
                    item = new StringBuffer();
                    item.append("String(");
                    item.append((String) current);
                    item.append(") ");
                } else {
                    // Any element that is not a String is cast to SpartaNode, so the vector may
                    // hold only these two kinds.
                    SpartaNode node = (SpartaNode) current;
                    item = new StringBuffer();
                    item.append("Node(");
                    item.append(node.serialize());
                    item.append(")");
                    item.append("[");
                    item.append(nodeTypes.get(identityKey(node)));
                    item.append("] ");
                }

                result.append(item.toString());
            }
        }
        catch (IOException ioe) {
            return ioe.toString();
        }

        result.append("}");
        return result.toString();
    }
}
