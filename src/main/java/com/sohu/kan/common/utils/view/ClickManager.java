/*
 * Sends clicks from registered views through one shared listener. An optional pre-click check can
 * veto any click; if it passes, the ClickCallback stored for the view's id runs, or else the
 * shared normal listener runs for ids added with addNormalClick.
 */
package com.sohu.kan.common.utils.view;

import android.view.View;

import com.sohu.kan.common.callbacks.ClickCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Callable;

public class ClickManager implements View.OnClickListener {

    public static final boolean PreClickOk = true;
    public static final boolean PreClickNotOk = false;

    /**
     * Keyed by view id, so views with the same id, including views with no id set, share one
     * entry, and a later add replaces the earlier callback.
     */
    private HashMap<Integer, ClickCallback> listeners = new HashMap<Integer, ClickCallback>();
    private HashSet<Integer> normalClick = new HashSet<Integer>();
    private Callable<Boolean> preClick;
    private View.OnClickListener normalClickListener;

    public void addListener(View v, ClickCallback callback) {
        if(v != null) {
            v.setOnClickListener(this);
            listeners.put(v.getId(), callback);
        }
    }

    public void removeClickCallback(View v) {
        if(v != null) {
            listeners.remove(v.getId());
        }
    }

    public void addNormalClick(View v) {
        if(v != null) {
            v.setOnClickListener(this);
            normalClick.add(v.getId());
        }
    }

    public void setPreClickAction(Callable<Boolean> r) {
        preClick = r;
    }

    /**
     * Returns false when no check is set or when it throws, whereas onClick lets the click proceed
     * in both cases.
     */
    public boolean onPreClick() {
        if (preClick == null) {
            return PreClickNotOk;
        } else {
            try {
                return preClick.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return PreClickNotOk;
        }
    }

    public void setNormalClickListener(View.OnClickListener listenserView) {
        normalClickListener = listenserView;
    }

    @Override
    public void onClick(View view) {
        // A false result drops the click. An exception is only printed, and the click still goes
        // on.
        if (preClick != null) {
            try {
                if (!preClick.call()) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        int viewId = view.getId();

        // A registered callback takes priority over the normal listener for the same id.
        ClickCallback callback = listeners.get(viewId);
        if (callback != null) {
            callback.call(view);
        } else if (normalClickListener != null && normalClick != null) {
            if (normalClick.contains(viewId)) {
                normalClickListener.onClick(view);
            }
        }
    }
}
