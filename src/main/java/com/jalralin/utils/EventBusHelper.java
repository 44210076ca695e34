/*
 * Registers each subscriber both on the default EventBus and on a bus of its own, so events can go
 * to everyone or to one chosen subscriber. register creates the private bus only once, and
 * unregister removes the subscriber from both. postToTarget finds the bus holding the target and
 * posts only there. The helper is a lazily created singleton whose list of buses is its only
 * state.
 */
package com.jalralin.utils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

public final class EventBusHelper {

	private ArrayList<EventBus> subscribers;
	private static EventBusHelper sInstance;
	
	private EventBusHelper() {
		subscribers = new ArrayList<EventBus>();
	}
	
	public static EventBusHelper getInstance() {
		if (sInstance == null) {
			sInstance = new EventBusHelper();
		}
		return sInstance;
	}
	
	public final void register(Object subscriber) {
		EventBus eventBus;
		
		if (!EventBus.getDefault().isRegistered(subscriber)) {
			EventBus.getDefault().register(subscriber);
		}
		
		// If a private bus already holds this subscriber, no second one is created, so repeated
		// register calls add no buses.
		for (int i = 0; i < subscribers.size(); i++) {
			eventBus = subscribers.get(i);
			if (eventBus.isRegistered(subscriber)) {
				return;
			}
		}
		
		// each subscriber also gets its own private bus for targeted posts
		eventBus = new EventBus();
		eventBus.register(subscriber);
		subscribers.add(eventBus);
	}
	
	public final void unregister(Object subscriber) {
		if (EventBus.getDefault().isRegistered(subscriber)) {
			EventBus.getDefault().unregister(subscriber);
		}
		
		// Removing through the iterator lets buses be dropped during the loop without a
		// ConcurrentModificationException.
		for (Iterator<EventBus> it = subscribers.iterator(); it.hasNext();) {
			EventBus eventBus = it.next();
			if (eventBus.isRegistered(subscriber)) {
				eventBus.unregister(subscriber);
				it.remove();
			}
		}
	}
	
	public final void postToTarget(Object target, Object event) {
		for (int i = 0; i < subscribers.size(); i++) {
			EventBus eventBus = subscribers.get(i);
			// Only the first bus holding the target gets the event. A target that is not
			// registered gets nothing, and no error is raised.
			if (eventBus.isRegistered(target)) {
				eventBus.post(event);
				return;
			}
		}
	}

}
