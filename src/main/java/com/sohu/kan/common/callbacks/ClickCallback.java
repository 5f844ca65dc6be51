/*
 * Abstract class with one method receiving a View; subclasses implement it.
 */
package com.sohu.kan.common.callbacks;

import android.view.View;

public abstract class ClickCallback {
    abstract public void call(View view);
}
