/*
 * On each updateUI, sizes its item view to a fixed 60dp height and a width of half the screen
 * minus 16dp.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class HalfWidthViewHolder extends ViewHolderBase {

    /**
     * The companion carries no state.
     */
    public static final Companion defaultInstance = new Companion(null);
    /**
     * Static, so shared by every instance and overwritten by each updateUI; e.g. a 1080px screen
     * where 16dp is 48px gives 540 - 48 = 492.
     */
    public static int itemWidth;

    public HalfWidthViewHolder(Context context, View view, ViewGroup viewGroup) {
        super(view, viewGroup);
        this.context = context;
    }

    /**
     * 更新ui
     */
    @Override
    public void updateUI() {
        ViewGroup.LayoutParams layoutParams = getItemView().getLayoutParams();
        itemWidth = (DensityUtils.getScreenWidth(this.context) / 2) - DensityUtils.dpToPx(this.context, 16.0f);
        layoutParams.width = itemWidth;
        layoutParams.height = DensityUtils.dpToPx(this.context, 60.0f);
        getItemView().setLayoutParams(layoutParams);
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
