/*
 * Tag entry that pairs an id and a display name with the view that shows it.
 */
package hy.sohu.com.app.userguide.bean;

import android.view.View;

public class CloudTagData {
    public String id;
    public String name;
    public View view;
}
