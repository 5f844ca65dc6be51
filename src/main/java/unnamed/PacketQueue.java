/*
 * Queue contract over ByteChunk items held in singly linked nodes.
 */
package unnamed;

public interface PacketQueue{
	void enqueue(Node tail);
	ByteChunk peek();
	void setCurrent(ByteChunk chunk);
	void clear();
	int size();

	interface Node{
		ByteChunk item();
		Node next();
	}
}
