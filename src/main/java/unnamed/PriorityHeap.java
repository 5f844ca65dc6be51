/*
 * Binary min-heap of IndexedNodeHolder nodes ordered by their Comparable implementation. Each node
 * records its owning heap and its array index, so remove can find a node directly without
 * searching. The size lives in a volatile field behind an atomic updater, so size and isEmpty can
 * be read without the lock. peekLocked, remove and takeFirst synchronize on the heap; insert,
 * removeAt and the sift methods take no lock themselves.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class PriorityHeap {
    /**
     * Gives atomic get and set access to the volatile size field.
     */
    public static final AtomicIntegerFieldUpdater sizeUpdater;
    private volatile int _size$volatile;
    /**
     * Created lazily with 4 slots; slots at index size and beyond are null.
     */
    public IndexedNodeHolder[] heap;

    public PriorityHeap() {
    }

    public static final AtomicIntegerFieldUpdater getSizeUpdater() {
        return sizeUpdater;
    }

    static {
        sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(PriorityHeap.class, "_size$volatile");
    }

    public final void insert(IndexedNodeHolder node) {
        // remove relies on this owner mark to tell whether the node is still in a heap.
        node.setNode(this);
        // Capacity is checked against the size before the increment, so slot `size` is guaranteed
        // to exist.
        IndexedNodeHolder[] nodes = ensureCapacity();
        int size = size();
        setSize(size + 1);
        nodes[size] = node;
        node.setIndex(size);
        // The new node starts in the last slot and moves up until its parent is not larger.
        siftUp(size);
    }

    public final IndexedNodeHolder peek() {
        IndexedNodeHolder[] heap = this.heap;
        // Returns null when no array exists yet, and also when the heap is empty, because slot 0
        // is then null.
        return heap != null ? heap[0] : null;
    }

    /**
     * 返回当前堆内的节点数量
     */
    public final int size() {
        return getSizeUpdater().get(this);
    }

    /**
     * 是否为空堆
     */
    public final boolean isEmpty() {
        return this.size() == 0;
    }

    /**
     * 同步获取顶层节点
     */
    public final IndexedNodeHolder peekLocked() {
        IndexedNodeHolder node;
        synchronized (this) {
            node = this.peek();
        }

        return node;
    }

    /**
     * 确保堆数组还有空位并返回该数组
     */
    public final IndexedNodeHolder[] ensureCapacity() {
        IndexedNodeHolder[] heap = this.heap;
        if (heap == null) {
            // The first insert allocates 4 slots; a full array is later doubled, so 4 becomes 8.
            return this.heap = new IndexedNodeHolder[4];
        }
        if (this.size() >= heap.length) {
            heap = Arrays.copyOf(heap, this.size() * 2);
            this.heap = heap;
        }
        return heap;
    }

    public final boolean remove(IndexedNodeHolder node) {
        boolean removed;
        synchronized (this) {
            // A node whose owner is null is not in any heap, so nothing is removed.
            if (node.getNode() == null) {
                removed = false;
            } else {
                this.removeAt(node.getIndex());
                removed = true;
            }
        }

        return removed;
    }

    /**
     * Moves the last node into the vacated slot, restores order upward or downward, and returns
     * the removed node detached, with owner null and index -1.
     */
    public final IndexedNodeHolder removeAt(int index) {
        IndexedNodeHolder[] heap = this.heap;
        heap.getClass();
        this.setSize(this.size() - 1);
        // When the removed slot is already the last one, no swap or reordering is needed.
        if (index < this.size()) {
            // After the decrement, size() is the index of the last node; for example, removing
            // index 1 from 5 nodes swaps slots 1 and 4 and then compares slot 1 with its parent at
            // slot 0.
            this.swap(index, this.size());
            int parent = (index - 1) / 2;
            if (index > 0) {
                IndexedNodeHolder current = heap[index];
                current.getClass();
                Comparable comparable = (Comparable) current;
                IndexedNodeHolder parentNode = heap[parent];
                parentNode.getClass();
                // The moved node can be smaller than its new parent only when it came from another
                // branch, so it goes up; otherwise it may need to go down.
                if (comparable.compareTo(parentNode) < 0) {
                    this.swap(index, parent);
                    this.siftUp(parent);
                } else {
                    this.siftDown(index);
                }
            } else {
                this.siftDown(index);
            }
        }

        // The removed node now sits in slot size(), which is cleared so the array no longer holds
        // it.
        IndexedNodeHolder result = heap[this.size()];
        result.getClass();
        result.setNode(null);
        result.setIndex(-1);
        heap[this.size()] = null;
        return result;
    }

    /**
     * 同步取出顶层节点
     */
    public final IndexedNodeHolder takeFirst() {
        IndexedNodeHolder node;
        synchronized (this) {
            // An empty heap returns null without touching the array.
            node = this.size() > 0 ? this.removeAt(0) : null;
        }

        return node;
    }

    public final void setSize(int size) {
        getSizeUpdater().set(this, size);
    }

    /**
     * Each step picks the smaller child, where the right child wins only if strictly smaller, and
     * stops once the node is not larger than that child.
     */
    public final void siftDown(int index) {
        while (true) {
            int left = 2 * index + 1;
            if (left < this.size()) {
                IndexedNodeHolder[] heap = this.heap;
                heap.getClass();
                int child = left;
                int right = left + 1;
                if (right < this.size()) {
                    IndexedNodeHolder rightNode = heap[right];
                    rightNode.getClass();
                    Comparable rightComparable = (Comparable) rightNode;
                    IndexedNodeHolder leftNode = heap[left];
                    leftNode.getClass();
                    if (rightComparable.compareTo(leftNode) < 0) {
                        child = right;
                    }
                }

                IndexedNodeHolder current = heap[index];
                current.getClass();
                Comparable currentComparable = (Comparable) current;
                IndexedNodeHolder childNode = heap[child];
                childNode.getClass();
                if (currentComparable.compareTo(childNode) > 0) {
                    this.swap(index, child);
                    index = child;
                    continue;
                }
            }

            return;
        }
    }

    public final void siftUp(int index) {
        int current = index;

        while (current > 0) {
            IndexedNodeHolder[] heap = this.heap;
            heap.getClass();
            int parent = (current - 1) / 2;
            IndexedNodeHolder parentNode = heap[parent];
            parentNode.getClass();
            Comparable parentComparable = (Comparable) parentNode;
            IndexedNodeHolder currentNode = heap[current];
            currentNode.getClass();
            // Equal keys stop the climb, so a new node never passes a parent that compares equal.
            if (parentComparable.compareTo(currentNode) <= 0) {
                break;
            }

            this.swap(current, parent);
            current = parent;
        }

    }

    /**
     * Both stored indices are updated along with the slots, so remove(node) always finds the
     * node's real position.
     */
    public final void swap(int first, int second) {
        IndexedNodeHolder[] heap = this.heap;
        heap.getClass();
        IndexedNodeHolder secondNode = heap[second];
        secondNode.getClass();
        IndexedNodeHolder firstNode = heap[first];
        firstNode.getClass();
        heap[first] = secondNode;
        heap[second] = firstNode;
        secondNode.setIndex(first);
        firstNode.setIndex(second);
    }
}
