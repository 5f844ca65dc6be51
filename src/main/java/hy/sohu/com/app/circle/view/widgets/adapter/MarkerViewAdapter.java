/*
 * Lists marker legend entries as a coloured dot followed by a line of the form "name: count unit".
 * The adapter inflates item_marker_view_channel. Each holder looks up its dot and name views in
 * init, and bindData then fills them from the bean set through setData2. buildCountText builds the
 * count as its own span, in white at the T_7 text size.
 */
package hy.sohu.com.app.circle.view.widgets.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DrawableBuilder;
import hy.sohu.com.app.circle.bean.MarkerViewBean;
import unnamed.SpanUtils;

/**
 * marker view选择框的adapter
 */
public final class MarkerViewAdapter extends HyBaseNormalAdapter<MarkerViewBean, MarkerViewAdapter.ViewHolder> {
    public MarkerViewAdapter(@NotNull Context c) {
        super(c);
    }

    @Override
    public void bindItem(@NotNull MarkerViewAdapter.ViewHolder viewHolder, @Nullable MarkerViewBean data, int position, boolean isScrolling) {
        viewHolder.setData2(data);
        viewHolder.bindData();
    }

    @NotNull
    @Override
    public MarkerViewAdapter.ViewHolder createItemViewHolder(@NotNull ViewGroup parent, int postion) {
        View view = LayoutInflater.from(getAdapterContext()).inflate(R.layout.item_marker_view_channel, parent, false);
        return new ViewHolder(Objects.requireNonNull(view), parent);
    }

    public static final class ViewHolder extends HyBaseViewHolder<MarkerViewBean> {
        @Nullable
        public View dotView;
        @Nullable
        public TextView nameView;

        public ViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
            super(itemView, parent);

        }

        @Override
        public void bindData() {
            if (dotView != null) {
                // Color.parseColor accepts forms such as #RRGGBB and throws
                // IllegalArgumentException on a string it cannot read. The radius of 3 rounds the
                // dot's corners.
                Drawable dotDraw = new DrawableBuilder()
                        .cornerRadius(3f)
                        .solidColor(Color.parseColor(data.getColor()))
                        .build();
                dotView.setBackground(dotDraw);
            }
            // Example: name Parks, count 12 and unit places give "Parks: 12places", with only "12"
            // styled, since the unit is appended with no space.
            SpannableStringBuilder countSpan = new SpannableStringBuilder(data.getName() + ": ")
                    .append(buildCountText(data.getCount()))
                    .append(data.getUnit());
            if (nameView != null) {
                nameView.setText(countSpan);
            }
        }

        public final SpannableStringBuilder buildCountText(String text) {
            Context context = itemView.getContext();
            // Falls back to text size 0 when the context or its resources are null. getDimension
            // returns pixels as a float, and the cast truncates them to an int.
            Resources resources = context != null ? context.getResources() : null;
            int textSize = resources != null ? (int) resources.getDimension(R.dimen.T_7) : 0;
            SpannableString spannableString = SpanUtils.createSpannable(context, text, 1, textSize, R.color.white);
            return new SpannableStringBuilder(spannableString);
        }


        @Override
        public void init() {
            super.init();
            // The views are looked up here, not in the constructor, so they stay null until init
            // runs; bindData skips any view that is still null.
            dotView = itemView.findViewById(R.id.view_dot);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
