/*
 * Callback contract that receives a single int index when it changes.
 */
package unnamed;

public interface IndexListener {

    void onIndexChanged(int index);

}
