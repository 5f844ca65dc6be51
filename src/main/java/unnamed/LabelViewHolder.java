/*
 * Builds one tab icon of the sticker pager in code and fills it from an ItemData. Checked items
 * show the label url or else the min resource, unchecked items the hint url or else the start
 * resource. A non-empty url always wins and is loaded through Glide. recycle clears that load.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * A tab of the sticker pager: the selected icon (min resource or label url) or the unselected
 * one (start resource or hint url).
 */
public class LabelViewHolder implements ItemViewDelegate<SwipeCompareAdapter.ItemData> {
    public ImageView icon;

    @Override
    public void inflateView(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        icon = new ImageView(parent.getContext());
        // The 40dp side is converted to pixels and truncated; at density 2.75 it gives 110px.
        int size = (int) (parent.getResources().getDisplayMetrics().density * 40);
        icon.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void bindData(int position, SwipeCompareAdapter.ItemData data) {
        if (data.checked) {
            bindSelected(data);
        } else {
            bindUnselected(data);
        }
    }

    public void bindSelected(SwipeCompareAdapter.ItemData data) {
        show(data.label, data.min);
    }

    public void bindUnselected(SwipeCompareAdapter.ItemData data) {
        show(data.hint, data.start);
    }

    private void show(String url, int resId) {
        // A null or empty url falls back to the resource id.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(icon).load(url).into(icon);
        } else {
            icon.setImageResource(resId);
        }
    }

    @Override
    public View getView() {
        return icon;
    }

    @Override
    public void recycle() {
        // Cancels a pending Glide load so a reused icon does not later receive the previous item's
        // image.
        Glide.with(icon).clear(icon);
    }
}
