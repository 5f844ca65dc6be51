/*
 * Looks up the subscriber metadata registered for a given subscriber class.
 */
package com.sohu.kan.controllers.newchat.util.eventhelper.meta;

public interface SubscriberInfoIndex {

    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
