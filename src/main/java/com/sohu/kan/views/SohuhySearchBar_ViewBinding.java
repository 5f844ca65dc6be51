/*
 * ButterKnife binding for SohuhySearchBar: the constructor looks up five child views by id in the
 * source view and assigns them to the target's fields, and unbind clears those fields and the
 * stored target. The required-view lookups fail when an id is absent, so the layout must contain
 * every one of them.
 */
package com.sohu.kan.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;

public class SohuhySearchBar_ViewBinding implements Unbinder {
    private SohuhySearchBar target;

    @UiThread
    public SohuhySearchBar_ViewBinding(SohuhySearchBar target) {
        // The view itself serves as the source of the lookups.
        this(target, target);
    }

    @UiThread
    public SohuhySearchBar_ViewBinding(SohuhySearchBar target, View source) {
        this.target = target;

        target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.imgSearch, "field 'mImgSearch'", ImageView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mImgQr = Utils.findRequiredViewAsType(source, R.id.imgQr, "field 'mImgQr'", ImageView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", RelativeLayout.class);
        // Plain lookup without a type check, since the field is a View.
        target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SohuhySearchBar target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgSearch = null;
        target.mText = null;
        target.mImgQr = null;
        target.mRootView = null;
        target.mBackground = null;
    }
}
