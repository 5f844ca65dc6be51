/*
 * Holds a single anchor view, given at construction and publicly reassignable.
 */
package com.sohu.kan.controllers.adapter.viewholders;

import android.view.View;

public class FirstShowHider {
    public View anchor;


    public FirstShowHider(View anchor) {
        this.anchor = anchor;
    }
}
