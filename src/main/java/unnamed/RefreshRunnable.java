/*
 * Runnable that passes the host's content to RefreshUtil.refresh; the content is read at run time,
 * not when the task is built.
 */
package unnamed;

public class RefreshRunnable implements Runnable {
    public final RefreshHost target;

    public RefreshRunnable(RefreshHost host) {
        this.target = host;
    }

    @Override // java.lang.Runnable
    public void run() {
        RefreshUtil.refresh(this.target.content);
    }
}
