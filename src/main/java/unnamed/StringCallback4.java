/*
 * Callback interface with one method that receives a single String message.
 */
package unnamed;

public interface StringCallback4 {
    void onMessage(String str);
}
