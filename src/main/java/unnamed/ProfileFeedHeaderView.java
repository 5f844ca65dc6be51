/*
 * A header row for a profile feed, with a feed count, an origin label and a tappable check icon.
 * initView inflates the layout, looks up the three views, shows the unchecked icon, queues a
 * padding update and wires the click handler. Each click flips checked, redraws the icon for the
 * new state and passes that state to the optional listener. The check icon's right padding is
 * sized from the origin label's measured width, so it can only be set after layout.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class ProfileFeedHeaderView extends RelativeLayout {

    public TextView feedCountText;
    public TextView originText;
    public ImageView checkBox;
    /**
     * Starts false, matching the unchecked icon that initView draws.
     */
    public boolean checked;
    public final long delayMillis;

    public Transform checkedChangeListener;

    public ProfileFeedHeaderView(Context context) {
        super(context);
        this.delayMillis = 1000L;
        initView(context);
    }

    /**
     * Runs from a post on the origin label and posts again on the check icon, so updatePadding
     * runs at least two message-loop turns after initView, which gives layout time to measure the
     * label.
     */
    public static void updatePaddingLater(ProfileFeedHeaderView header, Context context) {
        View cbProfile = header.checkBox;
        if (cbProfile == null) {
            // throwUninitializedPropertyAccessException throws, so the null assignment after it
            // never runs; this path is reached only when checkBox was never found.
            Intrinsics.throwUninitializedPropertyAccessException("cbProfile");
            cbProfile = null;
        }
        cbProfile.post(() -> updatePadding(header, context));
    }

    public static void onCheckBoxClick(ProfileFeedHeaderView header, View view) {
        // The flag flips before the icon is chosen, so both the icon and the listener see the new
        // state.
        header.checked = !header.checked;
        ImageView cbProfile = header.checkBox;
        if (header.checked) {
            if (cbProfile == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cbProfile");
                cbProfile = null;
            }
            cbProfile.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_xuanzhong_3, 20, R.color.Blk_5));
        } else {
            if (cbProfile == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cbProfile");
                cbProfile = null;
            }
            cbProfile.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_weixuanzhong_1, 20, R.color.Blk_5));
        }
        Transform listener = header.checkedChangeListener;
        if (listener != null) {
            // The listener receives true when the box has just become checked; with no listener
            // set, a click only changes the icon.
            listener.invoke(header.checked);
        }
    }

    public final void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_profile_feed_header, this);
        // If the layout has no cb_profile view, findViewById returns null here and the check below
        // throws straight away instead of failing later.
        View findViewById = findViewById(R.id.cb_profile);
        ImageView imageView = (ImageView) findViewById;
        this.checkBox = imageView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cbProfile");
            imageView = null;
        }
        imageView.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_weixuanzhong_1, 20, R.color.Blk_5));
        View findViewById2 = findViewById(R.id.tv_profile_feedcount);
        this.feedCountText = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.tv_profile_origin);
        TextView textView = (TextView) findViewById3;
        this.originText = textView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvProfileOrigin");
            textView = null;
        }
        textView.post(() -> updatePaddingLater(this, context));
        View view = this.checkBox;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cbProfile");
            view = null;
        }
        view.setOnClickListener(v -> onCheckBoxClick(this, v));
    }

    public static final void updatePadding(ProfileFeedHeaderView header, Context context) {
        View cbProfile = header.checkBox;
        if (cbProfile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cbProfile");
            cbProfile = null;
        }
        int dpToPixel = DensityUtils.dpToPx(context, 7.0f);
        View tvProfileOrigin = header.originText;
        if (tvProfileOrigin == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvProfileOrigin");
            tvProfileOrigin = null;
        }
        // Padding is 0 on the left, 7 dp on top, 6 dp on the bottom, and the label's measured
        // width plus 21 dp on the right; for example, a 120 px label with 21 dp at 42 px gives 162
        // px.
        cbProfile.setPadding(0, dpToPixel, tvProfileOrigin.getMeasuredWidth() + DensityUtils.dpToPx(context, 21.0f), DensityUtils.dpToPx(context, 6.0f));
    }

    /**
     * Despite the method's name, the same visibility goes to the origin label, the check icon and
     * the feed count.
     */
    public final void setCheckBoxVisibility(int visibility) {
        View tvProfileOrigin = this.originText;
        if (tvProfileOrigin == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvProfileOrigin");
            tvProfileOrigin = null;
        }
        tvProfileOrigin.setVisibility(visibility);
        ImageView cbProfile = this.checkBox;
        if (cbProfile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cbProfile");
            cbProfile = null;
        }
        cbProfile.setVisibility(visibility);
        View tvProfileFeedcount = this.feedCountText;
        if (tvProfileFeedcount == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvProfileFeedcount");
            tvProfileFeedcount = null;
        }
        tvProfileFeedcount.setVisibility(visibility);
    }

    public final void setTvProfileFeedcount(String feedCount) {
        TextView textView = this.feedCountText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvProfileFeedcount");
            textView = null;
        }
        textView.setText(feedCount);
    }

    public final void setmOnCheckedChangeListener(Transform onCheckedChangeListener) {
        this.checkedChangeListener = onCheckedChangeListener;
    }
}
