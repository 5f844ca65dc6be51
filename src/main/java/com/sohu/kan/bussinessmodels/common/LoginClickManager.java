/*
 * Central click dispatcher. Each registered view gets this object as its click listener, and
 * onClick looks up the view's id to decide what runs. First, an optional preClick callback is
 * asked with the view's stored click type (0 when none), and it can cancel the click by returning
 * false. A view with a ClickCallback gets that callback; otherwise a view added by addNormalClick
 * goes to the shared normalClickListener. Since every lookup is by view id, views that share an id
 * share one entry, and the last registration wins.
 */
package com.sohu.kan.bussinessmodels.common;

import android.view.View;

import com.sohu.kan.common.callbacks.ClickCallback;
import com.sohu.kan.common.callbacks.LoginCallback;

import java.util.HashMap;
import java.util.HashSet;

public class LoginClickManager implements View.OnClickListener {

    /**
     * Keyed by view id; in onClick these take priority over normalClick entries.
     */
    private HashMap<Integer, ClickCallback> listeners = new HashMap<Integer, ClickCallback>();
    private HashSet<Integer> normalClick = new HashSet<Integer>();

    /**
     * Per-view-id type passed to preClick; only addListenerWithType fills it.
     */
    private HashMap<Integer, Integer> clickType = new HashMap<Integer, Integer>();

    private LoginCallback<Boolean> preClick;
    /**
     *  PreClickOK :预点击处理完，且结果为可以处理点击;
     * */
    public static final boolean PreClickOk = true;

    /**
     * 预点击处理完，且结果为不可以处理点击;
     * */
    public static final boolean PreClickNotOk = false;

    public void addListener(View targetView, ClickCallback callback) {
        if (targetView != null) {
            targetView.setOnClickListener(this);
            listeners.put(targetView.getId(), callback);
        }
    }

    public void addListenerWithType(View targetView, ClickCallback callback, Integer clickType) {
        if (targetView != null) {
            targetView.setOnClickListener(this);
            listeners.put(targetView.getId(), callback);
            this.clickType.put(targetView.getId(), clickType);
        }
    }

    /**
     * Drops only the callback. The view keeps this object as its listener, and its normal-click
     * and type entries stay, so a later click can still reach normalClickListener.
     */
    public void removeClickCallback(View targetView) {
        if (targetView != null) {
            listeners.remove(targetView.getId());
        }
    }

    public void addNormalClick(View targetView) {
        if (targetView != null) {
            targetView.setOnClickListener(this);
            normalClick.add(targetView.getId());
        }
    }

    /**
     * 任何点击事件预操作，以确定是否运行点击
     * 
     * @param preClick
     */
    public void setPreClickAction(LoginCallback<Boolean> preClick) {
        this.preClick = preClick;
    }

    /**
     * Same check as the pre-step in onClick, but with a type the caller gives: no callback means
     * allowed, and an exception counts as not allowed.
     */
    public boolean onPreClick(int clickType) {

        if (preClick == null) {
            return true;
        }
        try {
            boolean flag = preClick.call(clickType);
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int postClickType = 0;
        Integer clickType = this.clickType.get(v.getId());
        if (clickType != null) {
            postClickType = clickType;
        }
        if (preClick != null) {
            boolean keepGoOn = true;
            try {
                // If preClick throws, keepGoOn stays true and the click proceeds, whereas
                // onPreClick returns false on an exception.
                keepGoOn = preClick.call(postClickType);
                if (!keepGoOn) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int viewId = v.getId();

        ClickCallback tempListener = listeners.get(viewId);
        if (tempListener != null) {
            tempListener.call(v);
        } else if (normalClickListener != null && normalClick != null && normalClick.contains(viewId)) {
            normalClickListener.onClick(v);
        }

    }

    private View.OnClickListener normalClickListener;

    public void setNormalClickListener(View.OnClickListener listenerView) {
        normalClickListener = listenerView;
    }
    
    
}
