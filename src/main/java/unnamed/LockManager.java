/*
 * A one-holder lock built from a monitor and a volatile flag. lockAndWait takes the lock, first
 * waiting up to timeout milliseconds if it is held, and unlock clears the flag and wakes one
 * waiter.
 */
package unnamed;

public class LockManager {
    public final String tag = "LockManager";
    public final Object lock = new Object();
    /**
     * Read and written only inside the monitor, except for its volatile declaration.
     */
    public volatile boolean locked = false;


    public void lockAndWait(long timeout){
        synchronized (lock){
            // The flag is checked once and not in a loop. When the wait ends, whether by notify,
            // timeout or interrupt, the caller sets locked without checking again.
            if(locked){
                SdkLogger.logDebug(tag, "wait for pre");
                try{
                    // A timeout of 0 makes Object.wait block until notified.
                    lock.wait(timeout);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
            locked =true;
        }
    }

    public void unlock(){
        SdkLogger.logDebug(tag, "unLockPre");
        synchronized (lock){
            try {
                locked = false;
                // notify wakes at most one thread waiting in lockAndWait.
                lock.notify();
            }catch ( Exception e){
                e.printStackTrace();
                SdkLogger.logError(tag, "unLock error ");
            }

        }

    }
}
