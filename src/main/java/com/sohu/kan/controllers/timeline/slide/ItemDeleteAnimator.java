/*
 * A DefaultItemAnimator subclass that adds nothing and animates exactly like its parent.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.support.v7.widget.DefaultItemAnimator;

public class ItemDeleteAnimator extends DefaultItemAnimator {

}
