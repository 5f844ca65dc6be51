/*
 * Base holder that binds a StoryBuildingBean's building name and picture into two views, which
 * subclasses must assign. The constructor calls the bindListeners and initViews hooks, both empty
 * here, so subclasses can assign buildingIcon and buildingNameView through them or through the
 * setters. If either view is read before it is set, its getter throws. onInvisible fades the whole
 * item out and then restores its opacity.
 */
package hy.sohu.com.app.circle.map.view.widgets.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ImageLoadUtils;
import unnamed.RecyclableHolder;
import unnamed.StoryCallback;
import hy.sohu.com.app.circle.map.bean.StoryBuildingBean;
import kotlin.jvm.internal.Intrinsics;

public class BaseStoryHolder extends AbsViewHolder<StoryBuildingBean> implements RecyclableHolder {
    @NotNull
    public LayoutInflater inflater;
    @Nullable
    public StoryCallback callback;
    public int layoutId;
    @NotNull
    public ImageView buildingIcon;
    @NotNull
    public TextView buildingNameView;
    @NotNull
    public ViewGroup group;
    public boolean selectable;

    public BaseStoryHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup group, int layoutId, boolean selectable, @Nullable StoryCallback callback) {
        super(inflater, group, layoutId);
        this.inflater = inflater;
        this.group = group;
        this.layoutId = layoutId;
        this.selectable = selectable;
        this.callback = callback;
        // Both hooks run inside this constructor, before any subclass field initializer or
        // constructor body, so overrides must not depend on subclass fields. bindListeners finds
        // the views that the subclasses' initViews animate.
        bindListeners();
        initViews();
    }

    public void initViews() {

    }

    public void bindListeners() {

    }

    @Override
    public void bindData() {
        // A null bean returns early, so the views keep whatever they showed before.
        StoryBuildingBean data = this.data;
        if (data == null) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike. getBuilding() itself must be non-null.
        if (!TextUtils.isEmpty(data.getBuilding().getName())) {
            this.getBuildingNameView().setText(data.getBuilding().getName());
        } else {
            // The text is reset explicitly so that a recycled holder drops the previous building
            // name.
            this.getBuildingNameView().setText("");
        }
        if (!TextUtils.isEmpty(data.getBuilding().getPic())) {
            ImageLoadUtils.loadImageWithCorners(this.getBuildingIcon(), data.getBuilding().getPic(), 10);
        } else {
            // Cancels any pending load and removes the drawable, so a recycled holder shows no
            // stale picture.
            ImageLoadUtils.clearImage(this.getBuildingIcon().getContext(), this.getBuildingIcon());
            this.getBuildingIcon().setImageDrawable(null);
        }
    }


    public final boolean isSelectable() {
        return selectable;
    }

    public final void setSelectable(boolean v) {
        this.selectable = v;
    }


    @NotNull
    public final LayoutInflater getInflater() {
        return this.inflater;
    }

    public final void setInflater(@NotNull LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Nullable
    public final StoryCallback getCallback() {
        return this.callback;
    }

    public final void setCallback(@Nullable StoryCallback v) {
        this.callback = v;
    }


    public final int getLayoutId() {
        return this.layoutId;
    }

    public final void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @NotNull
    public final ImageView getBuildingIcon() {
        // A null field throws an uninitialized-property exception naming "mBuildIv", so the return
        // below is never reached.
        ImageView icon = this.buildingIcon;
        if (icon != null) {
            return icon;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBuildIv");
        return null;
    }

    public final void setBuildingIcon(@NotNull ImageView buildingIcon) {
        this.buildingIcon = buildingIcon;
    }


    @NotNull
    public final TextView getBuildingNameView() {
        TextView nameView = this.buildingNameView;
        if (nameView != null) {
            return nameView;
        }
        // Same guard as getBuildingIcon, reporting "mBuildNameTv".
        Intrinsics.throwUninitializedPropertyAccessException("mBuildNameTv");
        return null;
    }

    public final void setBuildingNameView(@NotNull TextView buildingNameView) {
        this.buildingNameView = buildingNameView;
    }

    @NotNull
    public final ViewGroup getGroup() {
        return this.group;
    }

    public final void setGroup(@NotNull ViewGroup group) {
        this.group = group;
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Fades alpha from 1 to 0 over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f);
        animator.setDuration(200);
        animator.start();
        // The listener is added after start(), but the animation ends on a later frame, so it
        // still gets the end callback.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores full opacity once the fade ends, so the view is visible again when it
                // is reused.
                itemView.setAlpha(1f);
            }

        });
    }
}
