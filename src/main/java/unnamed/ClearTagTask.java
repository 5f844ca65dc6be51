/*
 * When run, this Runnable asks the shared DataCacheManager2 instance to clear the entries stored
 * under its tag, with the flag set to true.
 */
package unnamed;

public class ClearTagTask implements Runnable {
  public final ClearTagOwner owner;
  public final String tag;

  public ClearTagTask(ClearTagOwner owner, String tag) {
    this.owner = owner;
    this.tag = tag;
  }

  @Override
  public void run() {
    DataCacheManager2.getInstance().clearByTag(tag, true);
  }
}
