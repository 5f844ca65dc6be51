/*
 * Keeps a process-wide registry from string tags to custom view listeners behind a lazily created
 * singleton. The getter returns the live map, so changes made through it reach every user of the
 * registry.
 */
package com.sdk.mobile.manager.login.manager;

import com.sdk.base.api.OnCustomViewListener;

import i0.StringUtils;

import java.util.HashMap;
import java.util.List;

public class RegisterManager {

    private HashMap<String, OnCustomViewListener> customViewListener = new HashMap<>();

    private RegisterManager() {
    }

    private static volatile RegisterManager manager;

    /**
     * Double-checked locking: volatile lets the unlocked first check see a fully built instance,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static RegisterManager getInstance() {
        if (manager == null) {
            synchronized (RegisterManager.class) {
                if (manager == null) {
                    manager = new RegisterManager();
                }
            }
        }
        return manager;
    }

    public HashMap<String, OnCustomViewListener> getCustomViewListeners() {
        return customViewListener;
    }

    public void removeCustomViewListener(String... tag) {
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        for (String tAg : tag) {
            customViewListener.remove(tAg);
        }
    }

    public void setCustomViewListener(String tag, OnCustomViewListener listener){
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        customViewListener.put(tag, listener);
    }

    /**
     * Each key in the list is mapped to the same listener, replacing any listener that tag already
     * had.
     */
    public void setCustomViewListener(List<String> tag, OnCustomViewListener listener){
        if (tag == null)
            return;
        for (String key : tag) {
            customViewListener.put(key, listener);
        }
    }

}
