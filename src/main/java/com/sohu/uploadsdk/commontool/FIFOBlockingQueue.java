/*
 * Implements an unbounded first-in-first-out queue in which every operation on the backing list
 * runs under one ReentrantLock, and offer wakes one thread blocked in the timed poll. The timed
 * poll is the blocking consumer path, while the plain poll returns at once. iterator and peek
 * throw UnsupportedOperationException, so inherited AbstractQueue methods that rely on them, such
 * as element, throw as well, whereas add, remove and clear go through offer and poll.
 */
package com.sohu.uploadsdk.commontool;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class FIFOBlockingQueue<E> extends AbstractQueue<E> {
    /**
     * Touched only while lock is held.
     */
    private final List<E> mList;

    private final ReentrantLock lock = new ReentrantLock();

    private final Condition condition = lock.newCondition();

    public FIFOBlockingQueue() {
        this.mList = new LinkedList<E>();
    }

    @Override
    public Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean offer(E o) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            mList.add(o);
            // signal wakes at most one thread waiting in the timed poll, matching the single
            // element just added.
            condition.signal();
        } finally {
            lock.unlock();
        }
        // The list has no capacity limit, so offering always succeeds.
        return true;
    }

    @Override
    public E peek() {
        throw new UnsupportedOperationException();
    }

    @Override
    public E poll() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (mList.isEmpty())
                return null;
            // Removing index 0 takes the oldest element, giving FIFO order.
            return mList.remove(0);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean contains(final Object o) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return !mList.isEmpty() && mList.contains(o);
        } finally {
            lock.unlock();
        }
    }

    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Looping rather than waiting once covers spurious wakeups and another consumer taking
            // the element first.
            while (mList.isEmpty()) {
                // A timeout of zero or less on an empty queue returns null without waiting.
                if (nanos <= 0)
                    return null;
                // awaitNanos returns the time still left, so with a 20 second timeout and a wakeup
                // after 5 seconds that finds the list empty, the next wait lasts about 15 seconds.
                nanos = condition.awaitNanos(nanos);
            }
            return mList.remove(0);
        } finally {
            lock.unlock();
        }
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
