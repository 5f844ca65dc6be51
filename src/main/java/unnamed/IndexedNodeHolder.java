/*
 * Lets an object carry a PriorityHeap reference and an integer index.
 */
package unnamed;

public interface IndexedNodeHolder {
    PriorityHeap getNode();
    void setNode(PriorityHeap node);

    int getIndex();
    void setIndex(int index);
}
