/*
 * Sends Android Handler messages through MessageSender, wrapping each obtained Message in a
 * PooledMessage taken from a shared pool that keeps at most 50 wrappers. obtainMessage takes a
 * wrapper from the pool; send or sendAtFront dispatches the Message and returns the wrapper to the
 * pool. A wrapper is therefore single-use between obtain and send.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of {@link MessageSender} which wraps a {@link Handler}.
 */
public final class HandlerMessenger implements MessageSender {


  public final Handler handler;

    public HandlerMessenger(Handler handler) {

    this.handler = handler;
  }

    public boolean post(Runnable r) {
    return this.handler.post(r);
  }

    public SendableMessage obtainMessage(int what) {
    return acquire().init(handler.obtainMessage(what), this);
  }

    public Looper getLooper() {
    return handler.getLooper();
  }

    public boolean sendEmptyMessage(int what) {
    return handler.sendEmptyMessage(what);
  }

    public void removeMessages(int what) {
    // what must not be 0, as checked by Checks.ensureTrue; hasMessages keeps the same rule.
    Checks.ensureTrue(what != 0);
    handler.removeMessages(what);
  }

    public SendableMessage obtainMessage(int what, Object obj) {
    return acquire().init(handler.obtainMessage(what, obj), this);
  }

    public SendableMessage obtainMessage(int what, int arg1, int arg2) {
    return acquire().init(handler.obtainMessage(what, arg1, arg2), this);
  }

    public boolean hasMessages(int what) {
    Checks.ensureTrue(what != 0);
    return handler.hasMessages(what);
  }

    public void removeCallbacksAndMessages(Object token) {
    handler.removeCallbacksAndMessages(token);
  }

    public boolean sendEmptyMessageAtTime(int what, long when) {
    return handler.sendEmptyMessageAtTime(what, when);
  }

    /**
     * Only wrappers created by this class can be passed, because the message is cast to
     * PooledMessage.
     */
    public boolean sendAtFront(SendableMessage message) {
    return ((PooledMessage) message).sendToFront(handler);
  }

  /** Returns the message to the pool. */
  public static void recycle(PooledMessage m) {
    returnToPool(m);
  }

  /**
   * Wrappers returned while the pool already holds 50 are not kept and are left to the garbage
   * collector.
   */
  private static final int MAX_POOL_SIZE = 50;

  // Pool of reusable messages; always accessed while holding its lock.
  public static final List<PooledMessage> POOL = new ArrayList<PooledMessage>(MAX_POOL_SIZE);

  public static PooledMessage acquire() {
    synchronized (POOL) {
      // Reuses the most recently returned wrapper, or allocates a new one when the pool is empty.
      return POOL.isEmpty() ? new PooledMessage() : POOL.remove(POOL.size() - 1);
    }
  }

  public static void returnToPool(PooledMessage m) {
    synchronized (POOL) {
      if (POOL.size() < MAX_POOL_SIZE) {
        POOL.add(m);
      }
    }
  }

  public static final class PooledMessage implements SendableMessage {
    public HandlerMessenger owner;
    public Message message;

    @Override
    public void send() {
      ((Message) Checks.ensureNotNull(message)).sendToTarget();
      recycleSelf();
    }

    /**
     * Clears both fields before pooling, so calling send again on the same wrapper hands a null
     * message to ensureNotNull.
     */
    public final void recycleSelf() {
      message = null;
      owner = null;
      recycle(this);
    }

    public boolean sendToFront(Handler handler) {
      boolean result = handler.sendMessageAtFrontOfQueue((Message) Checks.ensureNotNull(message));
      recycleSelf();
      return result;
    }

    public PooledMessage init(Message m, HandlerMessenger o) {
      message = m;
      owner = o;
      return this;
    }
  }
}
