/*
 * Handles TRIM and KILL memory-pressure broadcasts and answers each one over a binder callback
 * carried in the broadcast. init registers one receiver whose handler is on a dedicated
 * HandlerThread, so onReceive and handleEvent run off the main thread. handleEvent reads the
 * common and extra bundles, attaches the callback binder with a death link, performs the action
 * and sends one reply through replyOnce. TRIM trims app memory and runs a throttled GC, and KILL
 * calls saveSnapshotStub. The binder, the receiver and the throttle timestamps live in static
 * fields used through the single INSTANCE.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import hy.sohu.com.app.HyApp;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FairMemoryReceiver {
    /**
     * Millisecond timestamps from System.currentTimeMillis that throttle event reports (60 s) and
     * GC (30 s). They are volatile because they are read across threads.
     */
    public static volatile long lastGcTime;
    public static volatile long lastNotifyTime;
    public static BroadcastReceiver receiver;
    public static Handler handler;
    public static HandlerThread receiverThread;
    public static volatile boolean initialized;
    /**
     * The currently attached callback binder. It is set in attachRemote and cleared by
     * detachRemote, including when deathRecipient fires.
     */
    public static IBinder remoteBinder;

    public static final FairMemoryReceiver INSTANCE = new FairMemoryReceiver();
    public static final IBinder.DeathRecipient deathRecipient = () -> onRemoteDied();

    /**
     * Runs when the linked remote process dies. detachRemote unlinks the recipient and clears
     * remoteBinder.
     */
    public static void onRemoteDied() {
        INSTANCE.detachRemote();
    }

    public static final void dispatchEvent(FairMemoryReceiver target, Context context, String action, Bundle extras) {
        target.handleEvent(context, action, extras);
    }

    /**
     * The static lock and the initialized flag make repeat calls no-ops. The flag is set only
     * after registerReceiver has returned.
     */
    public static final synchronized void init(Context appContext) {
        if (initialized) {
            return;
        } else {
            // The receiver captures the application context and passes it to handleEvent in place
            // of the context it is called with.
            Context applicationContext = appContext.getApplicationContext();
            HandlerThread handlerThread = new HandlerThread("FairMemoryReceiver");
            handlerThread.start();
            receiverThread = handlerThread;
            HandlerThread thread = receiverThread;
            Looper looper = thread.getLooper();

            // Passing this handler to registerReceiver makes onReceive run on the receiverThread
            // looper rather than on the main thread.
            handler = new Handler(looper);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receivedContext, Intent intent) {
                    // Broadcasts with no intent or no action are dropped silently.
                    if (intent != null) {
                        String action = intent.getAction();
                        if (action != null) {
                            dispatchEvent(
                                    INSTANCE,
                                    applicationContext,
                                    action,
                                    intent.getExtras()
                            );
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("itgsa.intent.action.TRIM");
            filter.addAction("itgsa.intent.action.KILL");

            // From API 33 the export flag can be passed, and RECEIVER_EXPORTED lets broadcasts
            // from other processes reach the receiver. Older versions use the four-argument
            // overload with the same handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                int RECEIVER_EXPORTED = Context.RECEIVER_EXPORTED;
                applicationContext.registerReceiver(receiver, filter, null, handler, RECEIVER_EXPORTED);
            } else {

                applicationContext.registerReceiver(receiver, filter, null, handler);
            }

            initialized = true;

            Logger2.info("FairMemoryReceiver", "initialized");
        }
    }

    /**
     * Returns true when a usable binder is attached. The same binder is kept as is, and a new one
     * replaces the old after detachRemote unlinks it. If linkToDeath throws (for example, the
     * remote already died), remoteBinder is cleared and false is returned.
     */
    public final synchronized boolean attachRemote(IBinder iBinder) {
        if (iBinder == null) {
            return false;
        }

        if (remoteBinder == iBinder) {
            return true;
        }

        detachRemote();

        try {
            remoteBinder = iBinder;
            iBinder.linkToDeath(deathRecipient, 0);
            return true;
        } catch (Exception e) {
            remoteBinder = null;
            Logger2.error("FairMemoryReceiver", "attach remote failed", e);
            return false;
        }
    }

    /**
     * Unlink errors are swallowed, and the finally block clears remoteBinder in every case.
     */
    public final synchronized void detachRemote() {
        IBinder iBinder;
        try {

            iBinder = remoteBinder;
            if (iBinder != null) {
                iBinder.unlinkToDeath(deathRecipient, 0);
            }
        } catch (Exception e) {

        } finally {
            remoteBinder = null;
        }

    }

    public final void handleEvent(Context context, String action, Bundle extras) {
        // With no common bundle nothing more is parsed and no reply is possible, because the
        // callback binder is carried there.
        Bundle common = extras != null ? extras.getBundle("common") : null;
        if (common == null) {
            Logger2.info("FairMemoryReceiver", "received action=" + action + " but common bundle is null");
            return;
        }
        Bundle extra = extras.getBundle("extra");
        int notifyType = common.getInt("notifyType", -1);
        int notifyId = common.getInt("notifyId", -1);
        String reason = common.getString("reason", "");
        // An event whose callback binder is missing or cannot be linked is dropped before any
        // action runs.
        if (!this.attachRemote(common.getBinder("callback"))) {
            Logger2.warn("FairMemoryReceiver", "skip: callback binder invalid");
            return;
        }
        // A missing extra bundle or key gives 0 for the memory figures, while notifyType and
        // notifyId default to -1.
        int heapAlloc = extra != null ? extra.getInt("heapAlloc", 0) : 0;
        int heapCapacity = extra != null ? extra.getInt("heapCapacity", 0) : 0;
        int pss = extra != null ? extra.getInt("pss", 0) : 0;
        int pssLimit = extra != null ? extra.getInt("pssLimit", 0) : 0;
        String event = "FairMemory Event: " + action + ", " + "notifyType=" + notifyType + ", notifyId=" + notifyId + ", reason=" + reason + ", " + "heapAlloc=" + heapAlloc + ", heapCapacity=" + heapCapacity + ", " + "pss=" + pss + ", pssLimit=" + pssLimit;
        long now = System.currentTimeMillis();
        // Report at most one event per minute, log the rest
        if (now - FairMemoryReceiver.lastNotifyTime > 60_000L) {
            FairMemoryReceiver.lastNotifyTime = now;
            Logger2.report(new Throwable(event));
        } else {
            Logger2.info("FairMemoryReceiver", event);
        }
        // If an action throws before replying, the catch sends status 1 instead. This shared flag
        // keeps it to one reply per event.
        AtomicBoolean replied = new AtomicBoolean(false);
        try {
            if (Intrinsics.areEqual(action, "itgsa.intent.action.TRIM")) {
                HyApp.trimMemory(context, 80, false, true);
                runGcThrottled();
                logTrimPayload(extra);
                replyOnce(replied, notifyType, notifyId, 0, "trim done: " + reason);
                return;
            }
            // KILL replies status 0 or 1 from the snapshot result. An action that is neither TRIM
            // nor KILL ends with no reply.
            if (Intrinsics.areEqual(action, "itgsa.intent.action.KILL")) {
                boolean saved = saveSnapshotStub(reason);
                replyOnce(replied, notifyType, notifyId, saved ? 0 : 1, saved ? "kill snapshot stub done" : "kill snapshot stub failed");
            }
        } catch (Exception e) {
            Logger2.error("FairMemoryReceiver", "handle action failed: " + action, e);
            replyOnce(replied, notifyType, notifyId, 1, action + " failed");
        }
    }

    public final void logTrimPayload(Bundle extra) {
        if (extra == null) {
            return;
        }

        Logger2.info("FairMemoryReceiver", "trim payload heap=" + extra.getInt("heapAlloc", 0) + "/" + extra.getInt("heapCapacity", 0) + ", pss=" + extra.getInt("pss", 0) + "/" + extra.getInt("pssLimit", 0));
    }

    /**
     * Synchronized with attach and detach, so the binder cannot be swapped mid-send. It writes
     * notifyType, notifyId, status and a Bundle with the reply text in that order, and the remote
     * must read them in the same order. Transaction code 1 is sent with flag 1,
     * IBinder.FLAG_ONEWAY, so the call does not wait for the remote.
     */
    public final synchronized void replyToRemote(int notifyType, int notifyId, int status, String msg) {
        IBinder binder = remoteBinder;
        if (binder == null) {
            return;
        }

        Parcel data = Parcel.obtain();
        Bundle bundle;
        try {

            data.writeInt(notifyType);
            data.writeInt(notifyId);
            data.writeInt(status);
            bundle = new Bundle();
            bundle.putString("reply", msg);
            data.writeBundle(bundle);
            binder.transact(1, data, null, 1);
        } catch (Exception e) {
            Logger2.error("FairMemoryReceiver", "reply failed", e);
        } finally {
            // The parcel is recycled whether or not transact threw.
            data.recycle();
        }

    }

    /**
     * compareAndSet lets only the first caller through for a given flag.
     */
    public final void replyOnce(AtomicBoolean replied, int notifyType, int notifyId, int status, String msg) {
        if (!replied.compareAndSet(false, true)) {
            return;
        }

        replyToRemote(notifyType, notifyId, status, msg);
    }

    /**
     * Skips the GC if the last one ran under 30 s ago. For example, a TRIM 10 s after another only
     * logs. Runtime.gc is only a request to the VM.
     */
    public final synchronized void runGcThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastGcTime < 30_000L) {
            Logger2.info("FairMemoryReceiver", "skip gc by throttle");
            return;
        }

        lastGcTime = now;
        Runtime.getRuntime().gc();
    }

    /**
     * Only logs the reason and returns true, so a KILL that reaches here replies status 0.
     */
    public final boolean saveSnapshotStub(String reason) {
        Logger2.info("FairMemoryReceiver", "saveSnapshotStub reason = " + reason);

        return true;
    }
}
