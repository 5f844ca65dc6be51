/*
 * Pages through images in a RecyclerView and keeps the paging state: the current position and its
 * holder, the on-screen rect of a source view, and an image list whose first entry sits at adapter
 * position startIndex. Subclasses supply the holder callbacks, and setOrientation installs a
 * PagerLayoutManager whose ImagePagerListener calls those callbacks and updates currentPosition
 * and curViewHolder. The constructor registers an observer with LifecycleUtils for the view's
 * context. createTransitionInfo turns the stored rect into an ImageInfo for a transition.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.map.view.widgets.pagerv.PagerLayoutManager;
import hy.sohu.com.ui_lib.image_prew.ImageInfo;

import java.util.ArrayList;

public abstract class BaseImagePagerView extends RecyclerView {

    public Rect viewInfo;
    public int startIndex;
    /**
     * -1 marks that no page has been shown or selected yet, so the first selection, even of
     * position 0, differs from it and reaches onHolderSelected.
     */
    public int currentPosition = -1;

    public ArrayList imageInfos;

    public ViewHolder curViewHolder;

    public ActivityEventListener observer;

    public BaseImagePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.observer = new RecyclerObserverImpl(this);
        // Registration happens only here, so a listener assigned later through setObserver
        // replaces the field but is never registered itself.
        LifecycleUtils.addListener(getContext(), observer);
    }

    public abstract void onHolderInitComplete(ViewHolder holder, int pos);

    public abstract void onHolderShown(ViewHolder holder);

    public abstract void onHolderRelease(ViewHolder holder);

    public abstract void onDataChanged();

    public abstract void onRecycled();

    public abstract void onHolderSelected(ViewHolder holder);

    public abstract void onHolderScrollStart(ViewHolder holder);

    public abstract void onHolderScrollEnd(ViewHolder holder);

    public final Rect getViewInfo() {
        return viewInfo;
    }

    public final void setViewInfo(Rect rect) {
        this.viewInfo = rect;
    }

    public final int getStartIndex() {
        return startIndex;
    }

    public final void setStartIndex(int i) {
        this.startIndex = i;
    }

    public final int getCurrentPosition() {
        return currentPosition;
    }

    public final void setCurrentPosition(int i) {
        this.currentPosition = i;
    }

    public final ArrayList<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    public final void setImageInfos(ArrayList<ImageInfo> arrayList) {
        imageInfos = arrayList;
    }

    public final ViewHolder getCurviewHolder() {
        return curViewHolder;
    }

    public final void setCurviewHolder(ViewHolder viewHolder) {
        this.curViewHolder = viewHolder;
    }

    public final ActivityEventListener getObserver() {
        return observer;
    }

    public final void setObserver(ActivityEventListener activityEventListener) {
        this.observer = activityEventListener;
    }

    public final void setOrientation(int orientation) {
        // Each call builds a new manager and a listener bound to it, so the listener's getPosition
        // lookups use the manager that is actually laid out.
        PagerLayoutManager manager = new PagerLayoutManager(getContext(), orientation);
        setLayoutManager(manager);
        manager.setPageListener(new ImagePagerListener(manager, this));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Returns null when there is no list or the mapped index falls outside it; with startIndex 3,
     * position 5 maps to index 2 and position 2 maps to -1, which gives null.
     */
    public ImageInfo getImageInfoAt(int position) {
        if (imageInfos == null) return null;

        // adapter positions are offset by the start index of the image list
        int newPosition = position - getStartIndex();
        if (newPosition < 0) return null;
        if (newPosition >= imageInfos.size()) return null;

        ImageInfo imageInfo = (ImageInfo) (imageInfos.get(newPosition));
        return imageInfo;
    }

    public final ImageInfo createTransitionInfo(final int width, final int height) {
        Rect rect = getViewInfo();
        // Without a recorded source rect there is nothing to animate from, so no transition info
        // is produced.
        if (rect== null) return null;

        Rect transitionRect = ViewTransitionUtils.fitRectInRatio(
                rect, width, height);
        // The rect fitted to the width:height ratio fills the first two RectF slots and the
        // original view rect the third, each copied into a new RectF, with CENTER_CROP scaling.
        ImageInfo ret = new ImageInfo(
                new RectF(transitionRect),
                new RectF(transitionRect),
                new RectF(rect),
                ImageView.ScaleType.CENTER_CROP);
        return ret;
    }

}
