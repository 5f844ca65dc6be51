/*
 * Base view holder for a building list item: it keeps its construction arguments, lets subclasses
 * bind the image and name views, fills them from the bound StoryBuildingBean and fades the row out
 * when it leaves the window. The constructor runs setupItem and then initViews, and updateUI reads
 * both views through getters that throw until initViews has set them.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.circle.map.bean.StoryBuildingBean;

/**
 * 建筑的ViewHolder基类
 */
public abstract class BuildingViewHolder extends BaseRecycleViewHolder implements Refreshable2 {

    public ViewGroup parent;
    public LayoutInflater inflater;
    public int position;
    public boolean selected;
    public ItemCallback callback;

    public ImageView mBuildIv;
    public TextView mBuildNameTv;

    /**
     * setupItem and initViews run inside this constructor, before any subclass field initializers
     * run, so those hooks must not depend on subclass fields set in declarations or in subclass
     * constructors.
     */
    public BuildingViewHolder(LayoutInflater inflater, ViewGroup parent, int position, boolean selected, ItemCallback callback) {
        super(inflater, parent, position);
        this.inflater = inflater;
        this.parent = parent;
        this.position = position;
        this.selected = selected;
        this.callback = callback;
        setupItem();
        initViews();
    }

    @Override
    public void refresh() {
    }

    /**
     * Must assign mBuildIv and mBuildNameTv, directly or through the setters, or updateUI fails in
     * the getters.
     */
    public abstract void initViews();

    public void setupItem() {
    }

    @Override
    public void updateUI() {
        // Nothing is drawn when no bean is bound; an empty or null name is shown as empty text so
        // the name of a previously bound building does not remain.
        StoryBuildingBean mData = (StoryBuildingBean) this.mData;
        if (mData != null) {
            if (!TextUtils.isEmpty(mData.getBuilding().getName())) {
                getBuildName().setText(mData.getBuilding().getName());
            } else {
                getBuildName().setText("");
            }

            // A blank picture URL skips loading and clears the image the view already shows.
            if (!TextUtils.isEmpty(mData.getBuilding().getPic())) {
                ImageLoadUtils.loadImageWithTransform(getBuildImage(), mData.getBuilding().getPic(), 10);
            } else {
                getBuildImage().setImageDrawable(null);
            }
        }
    }

    @Override
    public void onDetachFromWindow() {
        super.onDetachFromWindow();
        // Fades the item from fully opaque to transparent over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0);
        animator.setDuration(200);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restoring full opacity once the fade ends keeps a reused item view from
                // appearing invisible when it is bound again.
                itemView.setAlpha(1);
            }
        });
    }

    public final boolean isSelected() {
        return selected;
    }

    public final ItemCallback getCallback() {
        return callback;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final ImageView getBuildImage() {
        ImageView buildImage = this.mBuildIv;
        if (buildImage == null) {
            // Throws UninitializedPropertyAccessException naming the field, so a subclass that
            // skipped the assignment fails here with a clear message instead of a
            // NullPointerException later.
            Intrinsics.throwUninitializedPropertyAccessException("mBuildIv");
        }

        return buildImage;
    }

    public final void setBuildImage(ImageView buildImage) {
        this.mBuildIv = buildImage;
    }

    public final TextView getBuildName() {
        TextView buildName = this.mBuildNameTv;
        if (buildName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBuildNameTv");
        }

        return buildName;
    }

    public final void setBuildName(TextView buildName) {
        this.mBuildNameTv = buildName;
    }

}
