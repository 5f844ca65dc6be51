/*
 * Feeds curated tag names into a flipper view, one inflated row per tag, all drawn in one shared
 * text colour. getView reuses a recycled view through a ViewHolder kept in its tag. It reads the
 * CuratedTagBean at the position from FlipperAdapter's data and sets the row's name and the
 * current colour. setTextColor changes that colour and asks the adapter to rebind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sohu.scad.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.tagline.bean.BaseTagBean;
import hy.sohu.com.app.ugc.share.bean.CuratedTagBean;

import java.util.List;

public final class SearchTagAdapter extends FlipperAdapter<CuratedTagBean> {

    /**
     * Starts as white, resolved from the app context, so HyApp's context must exist when the
     * adapter is constructed.
     */
    public int textColor = ContextCompat.getColor(HyApp.getAppContext(), R.color.white);

    public SearchTagAdapter(Context context) {
        super(context);
    }

    /**
     * Skipping an unchanged colour avoids a needless notifyDataSetChanged and full rebind.
     */
    public final void setTextColor(int color) {
        if (this.textColor != color) {
            this.textColor = color;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // attachToRoot is false because the caller adds the returned view to its parent itself.
        if (view == null) {
            Context context = viewGroup != null ? viewGroup.getContext() : null;
            view = LayoutInflater.from(context).inflate(com.sohu.sohuhy.R.layout.item_search_tag_view_flipper, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        List data = getData();
        // A null data list shows an empty name. A non-null list must hold an entry at i.
        BaseTagBean tagBean = data != null ? (CuratedTagBean) data.get(i) : null;
        if (viewHolder != null) {
            TextView textView = viewHolder.getTagNameView();
            if (textView != null) {
                // A null bean or tagName writes an empty string, so a recycled row never keeps the
                // previous tag's text.
                textView.setText(tagBean == null || tagBean.tagName == null ? "" : tagBean.tagName);
            }
        }
        if (viewHolder != null) {
            TextView textView2 = viewHolder.getTagNameView();
            if (textView2 != null) {
                // The colour is set on every bind, so recycled rows pick up a colour changed after
                // they were inflated.
                textView2.setTextColor(textColor);
            }
        }
        return view;
    }

    /**
     * Caches the name TextView so that each bind skips findViewById.
     */
    public static final class ViewHolder {
        public View itemView;
        public TextView tagNameView;

        public ViewHolder(View view) {
            itemView = view;
            View tagView = view.findViewById(com.sohu.sohuhy.R.id.tv_tag_name);
            tagNameView = (TextView) tagView;
        }

        public final TextView getTagNameView() {
            return this.tagNameView;
        }
    }
}
