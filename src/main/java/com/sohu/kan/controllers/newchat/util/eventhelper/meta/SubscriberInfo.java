package com.sohu.kan.controllers.newchat.util.eventhelper.meta;

import java.lang.reflect.Method;

/**
 * What an index knows of one subscriber class ahead of time: its class, its {@code @Subscribe}
 * methods, and the info of its super class when that one subscribes too.
 */
public interface SubscriberInfo {

    Class<?> getSubscriberClass();

    /** The subscriber's public one-parameter {@code @Subscribe} methods of this class only. */
    Method[] getSubscriberMethods();

    /** The super class's info, or null when the index has none. */
    SubscriberInfo getSuperSubscriberInfo();

    /** Whether super classes have to be searched by reflection as well. */
    boolean shouldCheckSuperclass();
}
