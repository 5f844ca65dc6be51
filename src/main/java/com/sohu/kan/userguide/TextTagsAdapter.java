/*
 * Feeds a tag cloud with one inflated view per CloudTagData and lets the user select up to
 * MAX_SELECTED tags by tapping them. selectedData matches tags by object identity. Each item
 * stores its latest view so toggle can restyle it in place, and every change is reported through
 * onTagSelectedListener. onThemeColorChanged maps the cloud's per-tag scale to view size and
 * transparency.
 */
package com.sohu.kan.userguide;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.userguide.model.CloudTagData;
import com.sohu.kan.userguide.view.tagcloud.Tag;
import com.sohu.kan.userguide.view.tagcloud.TagsAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TextTagsAdapter extends TagsAdapter {
    /**
     * 最多可选中的标签数量
     */
    public static int MAX_SELECTED = 3;
    private List<CloudTagData> dataSet = new ArrayList<>();
    private List<CloudTagData> selectedData = new LinkedList<>();

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter.
     */
    public TextTagsAdapter(@NonNull List<CloudTagData> data) {
        this.dataSet.clear();
        this.dataSet.addAll(data);
    }

    /**
     * selectedData is not cleared, so selected objects missing from the new list still count
     * toward the limit.
     */
    public void updateData(List<CloudTagData> data) {
        this.dataSet.clear();
        this.dataSet.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public View getView(Context context, final int position, ViewGroup parent) {
        View tag = LayoutInflater.from(context).inflate(R.layout.item_tag, null, false);
        final CloudTagData cloudTagData = dataSet.get(position);
        // The item keeps its view so toggle can restyle it later. A newly built view is drawn
        // in the item's current selection state.
        cloudTagData.view = tag;
        ImageView circle = (ImageView) tag.findViewById(R.id.circle);
        TextView tv = (TextView) tag.findViewById(R.id.text);
        tv.setText(cloudTagData.name);
        tv.setGravity(Gravity.CENTER);

        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(cloudTagData);
            }
        });

        tv.setBackgroundColor(0);
        tv.setTextColor(Color.parseColor("#929292"));
        // Identity comparison: an equal but distinct object is not drawn as selected.
        for (CloudTagData data : selectedData) {
            if (data == cloudTagData) {
                circle.setImageResource(R.drawable.circle_yellow);
                tv.setTextColor(Color.parseColor("#fdd536"));
            }
        }
        return tag;
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public int getPopularity(int position) {
        // Popularity cycles from 0 to 9 as the position grows.
        return position % 10;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor) {
        Tag tag = (Tag) view.getTag();
        float scale = tag.getScale();
        TextView tv = (TextView) view.findViewById(R.id.text);
        // Half the tag scale, with a floor of 0.625 for text and view. Example: scale 1.0 gives
        // 0.5, which is raised to 0.625; scale 1.6 gives 0.8.
        if (scale / 2 < 0.625f) {
            tv.setScaleX(0.625f);
            tv.setScaleY(0.625f);
            view.setScaleX(0.625f);
            view.setScaleY(0.625f);
        } else {
            tv.setScaleX(scale / 2);
            tv.setScaleY(scale / 2);
            view.setScaleX(scale / 2);
            view.setScaleY(scale / 2);
        }
        View circle = view.findViewById(R.id.circle);
        // The circle uses half the scale without the floor.
        circle.setScaleX(scale / 2);
        circle.setScaleY(scale / 2);
        // Alpha is half the scale with a floor of 0.5, so distant tags fade but stay visible.
        if (scale / 2 < 0.5f) {
            view.setAlpha(0.5f);
        } else {
            view.setAlpha(scale / 2);
        }
    }

    private void toggle(CloudTagData e) {
        // The removal inside the for-each is followed straight away by a return, so the iterator
        // is never advanced after the list changes.
        for (CloudTagData data : selectedData) {
            if (data == e) {
                selectedData.remove(data);
                updateSelectedView(false, data.view);
                return;
            }
        }
        // At the limit a new tag is refused with a toast and the selection stays as it is.
        if (selectedData.size() == MAX_SELECTED) {
            ToastModel.showRed(e.view.getContext(), "最多只能选3个");
        } else {
            selectedData.add(e);
            updateSelectedView(true, e.view);
        }
    }

    private void updateSelectedView(boolean selected, View view) {
        ImageView img = (ImageView) view.findViewById(R.id.circle);
        TextView tv = (TextView) view.findViewById(R.id.text);
        if (selected) {
            img.setImageResource(R.drawable.circle_yellow);
            tv.setTextColor(Color.parseColor("#fdd536"));
        } else {
            img.setImageResource(R.drawable.circle_white);
            tv.setTextColor(Color.parseColor("#929292"));
        }
        // The listener only gets the new state of the toggled tag; callers use getSelectedSize for
        // the count.
        if (onTagSelectedListener != null) {
            onTagSelectedListener.onSelectedChanged(selected);
        }

    }

    public int getSelectedSize() {
        return selectedData.size();
    }

    public List<CloudTagData> getSelectedData() {
        // Returns the live list, so callers see later toggles and any change they make affects the
        // adapter.
        return selectedData;
    }

    public interface OnTagSelectedListener {
        void onSelectedChanged(boolean selected);
    }

    public OnTagSelectedListener getOnTagSelectedListener() {
        return onTagSelectedListener;
    }

    public void setOnTagSelectedListener(OnTagSelectedListener onTagSelectedListener) {
        this.onTagSelectedListener = onTagSelectedListener;
    }

    public OnTagSelectedListener onTagSelectedListener;

}
