/*
 * Holds one tag's id, display name and the view showing it.
 */
package com.sohu.kan.userguide.model;

import android.view.View;

public class CloudTagData {

    public String id;
    public String name;
    public View view;

}
