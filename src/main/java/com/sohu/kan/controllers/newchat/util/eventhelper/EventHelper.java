/*
 * Keeps a process-wide registry of listeners keyed by an int tag and delivers posted objects to
 * them, either on the Android main thread or on a background thread through ThreadHelper. Each tag
 * has two separate listener lists, chosen by the mainThread flag and told apart by a suffix on the
 * map key. Registration and removal are synchronized, while posting reads the lists without
 * locking and relies on copy-on-write lists tolerating concurrent change.
 */
package com.sohu.kan.controllers.newchat.util.eventhelper;

import android.os.Looper;

import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventHelper
{
    public static final String TAG_MAIN_THREAD = "_main_thread";

    public static final String TAG_BACKGROUND = "_background";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private volatile static EventHelper defaultEventHelper = null;

    /**
     * A key is present only while its list has listeners, since both removal paths drop emptied
     * lists, so posting finds no key rather than an empty list.
     */
    private ConcurrentHashMap<String,CopyOnWriteArrayList<EventListener>> mMap = new ConcurrentHashMap<String,CopyOnWriteArrayList<EventListener>>();

    private EventHelper()
    {
    }

    public static EventHelper getInstance()
    {
        if (defaultEventHelper == null)
        {
            synchronized (EventHelper.class)
            {
                if (defaultEventHelper == null)
                {
                    defaultEventHelper = new EventHelper();
                }
            }
        }
        return defaultEventHelper;
    }

    /**
     * 注册监听, mainThread 决定回调在主线程还是后台线程
     * @param listener
     * @param mainThread
     * @param tag
     */
    public synchronized void register(EventListener listener, boolean mainThread, final int tag)
    {
        String key = getSearchTag(tag, mainThread);
        CopyOnWriteArrayList<EventListener> listeners = mMap.get(key);
        // Creating and storing the list happens under the method lock, so two concurrent
        // registrations for one key cannot each install their own list and lose a listener.
        if (null == listeners)
        {
            listeners = new CopyOnWriteArrayList<EventListener>();
            mMap.put(key, listeners);
        }
        // A listener already in the list is not added twice, so it is called once per post.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    /**
     * 注册监听, mainThread 决定回调在主线程还是后台线程
     * @param listener
     * @param mainThread
     * @param tags
     */
    public void register(EventListener listener, boolean mainThread, final int... tags)
    {
        // An empty tags array registers nothing; a single int argument resolves to the non-varargs
        // overload instead.
        for (int t : tags)
        {
            register(listener, mainThread, t);
        }
    }

    public synchronized void unRegister(EventListener listener, boolean mainThread, final int tag)
    {
        String key = getSearchTag(tag, mainThread);
        CopyOnWriteArrayList<EventListener> listeners = mMap.get(key);
        if (null != listeners)
        {
            listeners.remove(listener);
            if (listeners.size() == 0)
            {
                mMap.remove(key);
            }
        }
    }

    public void unRegister(EventListener listener, boolean mainThread, final int... tags)
    {
        for (int t : tags)
        {
            unRegister(listener, mainThread, t);
        }
    }

    public void unRegister(EventListener listener, final int tag)
    {
        //注销指定
        this.unRegister(listener, true, tag);
        this.unRegister(listener, false, tag);
    }

    public void unRegister(EventListener listener, final int... tags)
    {
        this.unRegister(listener, true, tags);
        this.unRegister(listener, false, tags);
    }

    public synchronized void unRegister(EventListener listener)
    {
        // ConcurrentHashMap iterators are weakly consistent, so removing keys while iterating does
        // not throw ConcurrentModificationException.
        Iterator<Map.Entry<String, CopyOnWriteArrayList<EventListener>>> it = mMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, CopyOnWriteArrayList<EventListener>> entry = it.next();
            String key = entry.getKey();
            CopyOnWriteArrayList<EventListener> listeners = entry.getValue();
            if (null != listeners)
            {
                listeners.remove(listener);
                if (listeners.size() == 0)
                {
                    mMap.remove(key);
                }
            }
        }
    }

    public void postEvent(final int tag, Object object)
    {
        // Background listeners go first: from a non-main thread they run inline before main-thread
        // ones are queued, and from the main thread they are queued before main-thread ones run
        // inline.
        postEventBackground(tag, object);
        postEventMainThread(tag, object);
    }

	/**
	 * 发送到主线程处理
	 * @param tag
	 * @param object
     */
	public void postEventMainThread(final int tag, final Object object)
	{
		String key = getSearchTag(tag,true);
		CopyOnWriteArrayList<EventListener> listeners = mMap.get(key);
		if (null != listeners)
		{
			// On the main thread listeners are called directly; elsewhere each one is posted
			// separately through ThreadHelper.
			if (Looper.getMainLooper() == Looper.myLooper())
			{
				// Walking from the end calls the most recently registered listener first, and a
				// listener removing itself during onEvent doesn't shift the indexes still to
				// visit.
				for (int i = listeners.size() - 1; i >= 0; i--)
				{
					EventListener listener = listeners.get(i);
					listener.onEvent(tag, object);
				}
			} else
			{
				for (int i = listeners.size() - 1; i >= 0; i--)
				{
					final EventListener listener = listeners.get(i);
					ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
						@Override
						public void onWork() {
							listener.onEvent(tag, object);
						}
					});
				}
			}
		}
	}
    /**
     * 发送到后台处理
     * @param tag
     * @param object
     */
    public void postEventBackground(final int tag, final Object object)
    {
        String key = getSearchTag(tag, false);
        CopyOnWriteArrayList<EventListener> listeners = mMap.get(key);
        if (null != listeners)
        {
            // The reverse of postEventMainThread: a post from the main thread is moved off it, one
            // background task per listener, while any other calling thread runs the listeners
            // itself.
            if (Looper.getMainLooper() == Looper.myLooper())
            {
                for (int i = listeners.size() - 1; i >= 0; i--)
                {
                    final EventListener listener = listeners.get(i);
                    ThreadHelper.getInstance().doInBackGround(new ThreadCallBack() {
                        @Override
                        public void onWork() {
                            listener.onEvent(tag, object);
                        }
                    });
                }
            } else
            {
                for (int i = listeners.size() - 1; i >= 0; i--)
                {
                    EventListener listener = listeners.get(i);
                    listener.onEvent(tag, object);
                }
            }
        }
    }

    private String getSearchTag(final int tag,boolean mainThread)
    {
        // For example tag 7 gives "7_main_thread" or "7_background".
        return tag + (mainThread ? TAG_MAIN_THREAD : TAG_BACKGROUND);
    }

}
