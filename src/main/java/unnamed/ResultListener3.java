/*
 * Callback with one method for a received Packet2 and one for an Item.
 */
package unnamed;

public interface ResultListener3 {
   void onPacket(Packet2 packet);

   void onItem(Item item);
}
