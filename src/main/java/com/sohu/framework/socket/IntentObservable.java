/*
 * Dispatches intents to observers registered per action string. Each action maps to its own
 * CopyOnWriteArraySet, so an observer is held at most once per action and can be added or removed
 * during a dispatch without disturbing the iteration in progress. Registration, removal and
 * dispatch all go through the single action map.
 */
package com.sohu.framework.socket;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class IntentObservable {

	private Map<String, Set<IntentObserver>> mActionObserverMap = new HashMap<String, Set<IntentObserver>>();

	public void addObserver(String action, IntentObserver observer) {
		Set<IntentObserver> observerSet = mActionObserverMap.get(action);
		if (observerSet == null) {
			observerSet = new CopyOnWriteArraySet<IntentObserver>();
			mActionObserverMap.put(action, observerSet);
		}
		observerSet.add(observer);
	}

	public void clear() {
		mActionObserverMap.clear();
	}

	/**
	 * 分发Intent
	 */
	public void notifyReceivedIntent(Intent intent) {
		// A null intent is treated as a null action, so it reaches observers registered under the
		// null key and they receive the null intent.
		String action = intent == null ? null : intent.getAction();
		Set<IntentObserver> observerSet = mActionObserverMap.get(action);
		if (observerSet != null && !observerSet.isEmpty()) {
			for (IntentObserver entry : observerSet) {
				entry.onReceiveIntent(this, intent);
			}
		}
	}

	/**
	 * Removes the observer from every action but leaves emptied sets in the map.
	 */
	public void removeObserver(IntentObserver observer) {
		for (Set<IntentObserver> set : mActionObserverMap.values()) {
			set.remove(observer);
		}
	}

	public void addObserver(IntentObserver observer, String... actions) {
		for (String action : actions) {
			addObserver(action, observer);
		}
	}

	public void removeObserver(String action, IntentObserver observer) {
		Set<IntentObserver> observerSet = mActionObserverMap.get(action);
		if (observerSet != null) {
			observerSet.remove(observer);
		}
	}

	/**
	 * Drops every observer of the given actions at once.
	 */
	public void removeObserver(String... actions) {
		for (String action : actions) {
			mActionObserverMap.remove(action);
		}
	}
}
