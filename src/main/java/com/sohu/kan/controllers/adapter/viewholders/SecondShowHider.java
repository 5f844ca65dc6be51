/*
 * Holds a single anchor view, with no other state or behaviour.
 */
package com.sohu.kan.controllers.adapter.viewholders;

import android.view.View;

public class SecondShowHider {
    public View anchor;
    
    public SecondShowHider(View anchor) {
        this.anchor = anchor;
    }
    
}
