/*
 * Opens the detail screen for one rate object in a rate list row. The holder and the index are
 * captured when the listener is made. On click, the object at that index in the holder's current
 * data is passed on, with the row's circle, theme name and theme id.
 */
package hy.sohu.com.app.circle.rate;

import android.view.View;

import com.sohu.generate.RateObjectDetailActivityLauncher;

import java.util.Objects;

public final class RateItemClickListener implements View.OnClickListener {
    public final RateListAdapter.RateListViewHolder holder;
    public final int position;

    public RateItemClickListener(RateListAdapter.RateListViewHolder holder, int i) {
        this.holder = holder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // The object is read from holder.data when the click happens, not when the listener was
        // made. The index must therefore still be valid for the object list bound at that moment.
        new RateObjectDetailActivityLauncher
                .Builder().setRateObjectBean(Objects.requireNonNull(holder.data.getObjectList()).get(position))
                .setCircleBean(holder.data.getCircleBean())
                .setThemeName(holder.data.getThemeName())
                .setThemeId(holder.data.getThemeId())
                .lunch(holder.getContext());
    }
}
