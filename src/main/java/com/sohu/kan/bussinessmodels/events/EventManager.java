/*
 * Routes posted EventType values to listeners registered per Context, with each Context identified
 * by its hashCode. register fills two maps: which hosts listen to a type, and which listener
 * objects each host owns. post walks the hosts for a type, then each host's listeners whose type
 * matches. unregister drops a host's listeners and removes the host from every type's host set.
 * dealEvent acts only on PRIVATE_MESSAGE_DESTROY listeners; other matches are found but not
 * invoked.
 */
package com.sohu.kan.bussinessmodels.events;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EventManager {
	
	private static EventManager defaultInstance;
	private HashMap<EventType, List<BaseEvent>> listeners;
	
	/**
	 * These maps are static, so they are replaced whenever an instance is constructed; getDefault
	 * builds only one.
	 */
	private static HashMap<EventType, Set<Integer>>eventHosts;
	private static HashMap<Integer, Set<BaseEvent>>hostEvents;
	
	private EventManager(){
		listeners = new HashMap<EventType, List<BaseEvent>>();
		eventHosts = new HashMap<EventType, Set<Integer>>();
		hostEvents = new HashMap<Integer, Set<BaseEvent>>();
	}
	
	public static synchronized EventManager getDefault(){
		if(defaultInstance == null){
			defaultInstance = new EventManager();
		}
		return defaultInstance;
	}
	
	/**
	 * Both maps hold sets, so registering an equal listener twice for one context stores it once.
	 */
	public void register(Context context, BaseEvent e){
		int host = getIdentity(context);
		if(!eventHosts.containsKey(e.getEventType()))
			eventHosts.put(e.getEventType(), new HashSet<Integer>());
		
		eventHosts.get(e.getEventType()).add(host);
		
		if(!hostEvents.containsKey(host))
			hostEvents.put(host, new HashSet<BaseEvent>());
		
		hostEvents.get(host).add(e);
		
	}

	public void unregister(Context context){
		int host = getIdentity(context);
		if(hostEvents.containsKey(host))
			hostEvents.remove(host);
		// Type entries stay in eventHosts even when their host set becomes empty; post then finds
		// no hosts for that type.
		Iterator iterator = eventHosts.values().iterator();
		while(iterator.hasNext()){
			Set<Integer> e = (Set<Integer>) iterator.next();
			if(e.contains(host))
				e.remove(host);
		}
	}
	
	public void post(EventType event, Object arg){
		if(event != null && eventHosts.containsKey(event)){
			Iterator iterator = eventHosts.get(event).iterator();
			while(iterator.hasNext()){
				Integer host = (Integer)iterator.next();
				// This lookup depends on unregister having removed the host from every type's set,
				// since hostEvents no longer holds that host afterwards.
				Iterator iterator2 = hostEvents.get(host).iterator();
				while(iterator2.hasNext()){
					BaseEvent eve = (BaseEvent)iterator2.next();
					if(eve.getEventType() == event){
						dealEvent(arg, eve);
					}
				}
			}
		}
	}
	
	private void dealEvent(Object arg,BaseEvent targetEvent){
		if(targetEvent.getEventType() == EventType.PRIVATE_MESSAGE_DESTROY){
			((EventPrivateMessageDestroy)targetEvent).onDestroy();
		}
	}
	

	/**
	 * 返回给类唯一标识符
	 * */
	private static int getIdentity(Context context) {
		// Two contexts with equal hashCode values share one host entry.
		return context.hashCode();
	}
	
}
