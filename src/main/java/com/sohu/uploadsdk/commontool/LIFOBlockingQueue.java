/*
 * Unbounded last-in-first-out queue for use across threads: offer pushes onto the head of a linked
 * list, and both poll variants take from the head, so the newest element comes out first. A single
 * ReentrantLock guards every operation that touches the list. Its notEmpty condition lets a timed
 * poll wait until an offer signals it. peek and iterator are unsupported, so inherited queue
 * methods built on them also throw.
 */
package com.sohu.uploadsdk.commontool;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class LIFOBlockingQueue<E> extends AbstractQueue<E> {
    private final List<E> mList = new LinkedList<E>();
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition notEmpty = lock.newCondition();

    /**
     * Returns null at once when the list is empty instead of waiting.
     */
    @Override
    public E poll() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if ( mList.isEmpty() ) {
                return null;
            }
            return mList.remove(0);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The loop is needed because awaitNanos can return early or another poller can take the
     * element first. Each pass waits only the remaining nanos, and a non-positive remainder,
     * including a zero timeout on an empty list, returns null.
     */
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            while (mList.isEmpty()) {
                if (nanos <= 0)
                    return null;
                nanos = notEmpty.awaitNanos(nanos);
            }
            return mList.remove(0);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean contains(Object o) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return !mList.isEmpty() && mList.contains(o);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean offer(E e) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // LIFO，所以不使用mList.add加到队列尾部，改为在队列头部插入
            mList.add(0, e);
            // signal wakes at most one waiting timed poll, matching the single element added.
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
        // The list has no capacity limit, so offer never rejects and always reports true.
        return true;
    }

    @Override
    public E peek() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return mList.size();
        } finally {
            lock.unlock();
        }
    }
}
