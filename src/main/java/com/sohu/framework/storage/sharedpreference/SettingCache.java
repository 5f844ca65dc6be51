package com.sohu.framework.storage.sharedpreference;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Setting values held in memory for the life of the process, by name.
 */
public class SettingCache extends ConcurrentHashMap<String, Object> {
}
