/*
 * Pairs an anchor view with an integer hiddenPosition; it only stores the two values and has no
 * behaviour.
 */
package com.sohu.kan.controllers.adapter.viewholders;

import android.view.View;

public class ShowHider {
    public View anchor;
    public int hiddenPosition;
    
    public ShowHider(View anchor, int hiddenPosition) {
        super();
        this.anchor = anchor;
        this.hiddenPosition = hiddenPosition;
    }
   
}
