/*
 * Binds one profile setting row to a HySettingItem, shaping its right text, arrow icon and bottom
 * area from the row's feature id. updateUI reads mData on each call, so the data must be set
 * first. Feature ids 5 and 8 on non-clickable rows let the right text use two lines, id 9 gets a
 * larger icon, and id 10 with a non-empty feature list fills the bottom area with tag labels. The
 * row's enabled and clickable states follow the setting's clickable flag.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.cp.bean.Feature;
import hy.sohu.com.app.profilesettings.bean.ProfileSettingBean;
import hy.sohu.com.ui_lib.widgets.HySettingItem;
import hy.sohu.com.ui_lib.widgets.TagLabelFloatViewGroup;

import java.util.Objects;

/**
 * description : 个人页设置
 */
public final class ProfileSettingViewHolder extends BaseRecycleViewHolder<ProfileSettingBean> {
    /**
     * Null if the layout lacks the settingItem id; most uses in updateUI check for that.
     */
    public HySettingItem settingItem;

    public ProfileSettingViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        super(inflater, parent, type);
        // Looks up the row view once, after the superclass has created itemView.
        bindSettingItem();
    }

    public final void bindSettingItem() {
        settingItem = (HySettingItem) itemView.findViewById(R.id.settingItem);
    }

    @Override
    public void updateUI() {
        // The setting data is bound first, and the feature-based changes below override it.
        if (settingItem != null) {
            settingItem.bindData(mData.getSetting());
        }
        // 是否左右不平衡 标题到上
        if ((mData.getFeature_id() == 5 || mData.getFeature_id() == 8)
                && !mData.getSetting().getClickable()) {
            if (settingItem != null) {
                TextView settingItemTextView = settingItem.getTvSettingRightText();
                if (settingItemTextView != null) {
                    // Allowing at most two lines and turning single-line off lets long values
                    // wrap.
                    settingItemTextView.setMaxLines(2);
                }
            }
            if (settingItem != null) {
                TextView settingItemTextView = settingItem.getTvSettingRightText();
                if (settingItemTextView != null) {
                    settingItemTextView.setSingleLine(false);
                }
            }
        } else {
            // Every other row goes back to one line, because a recycled holder keeps the settings
            // of the row it showed before.
            if (settingItem != null) {
                TextView settingItemTextView = settingItem.getTvSettingRightText();
                if (settingItemTextView != null) {
                    settingItemTextView.setMaxLines(1);
                }
            }
            if (settingItem != null) {
                TextView settingItemTextView = settingItem.getTvSettingRightText();
                if (settingItemTextView != null) {
                    settingItemTextView.setSingleLine();
                }
            }
        }
        // Id 9 uses one icon at size 30 with color Blk_5; every other id uses another icon at size
        // 12 with Blk_4.
        if (mData.getFeature_id() == 9) {
            if (settingItem != null) {
                ImageView settingItemArrow = settingItem.getIvSettingArrow();
                if (settingItemArrow != null) {
                    settingItemArrow.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_tianjia_2, 30, R.color.Blk_5));
                }
            }
        } else {
            if (settingItem != null) {
                ImageView settingItemArrow = settingItem.getIvSettingArrow();
                if (settingItemArrow != null) {
                    settingItemArrow.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_gengduo_1, 12, R.color.Blk_4));
                }
            }
        }
        // The bottom area is emptied on each bind, so tags from a recycled row never pile up.
        if (settingItem != null) {
            ViewGroup flBottom = settingItem.getFlBottom();
            if (flBottom != null) {
                flBottom.removeAllViews();
            }
        }
        // Tags appear only for id 10 with at least one feature; in every other case the bottom
        // area is hidden.
        if (mData.getFeature_id() == 10 && !mData.getCpFeatureList().isEmpty()) {
            TagLabelFloatViewGroup tagGroup = new TagLabelFloatViewGroup<>(Objects.requireNonNull(mContext));
            tagGroup.setHorizontalSpacing(DensityUtils.dpToPx(mContext, 16.0f));
            tagGroup.setVerticalSpacing(DensityUtils.dpToPx(mContext, 14.0f));
            if (mData != null) {
                TagLabelFloatViewGroup.setTags(tagGroup, mData.getCpFeatureList(), null, null, (feature) -> ((Feature) feature).getTagName(), null, null, 54, null);
            }
            if (settingItem != null) {
                View flBottom = settingItem.getFlBottom();
                if (flBottom != null) {
                    flBottom.setVisibility(View.VISIBLE);
                }
            }
            if (settingItem != null) {
                ViewGroup flBottom = settingItem.getFlBottom();
                if (flBottom != null) {
                    flBottom.addView(tagGroup);
                }
            }
            // With no title, the title row hides and the tags get a 16dp top margin; with a title,
            // the row shows and the margin is 0.
            if (TextUtils.isEmpty(mData.getSetting().getTitle())) {
                if (settingItem != null) {
                    View rlTitle = settingItem.getRlTitle();
                    if (rlTitle != null) {
                        rlTitle.setVisibility(View.GONE);
                    }
                }
                ViewGroup.LayoutParams flBottomLayoutParams = null;
                if (settingItem != null) {
                    View flBottom = settingItem.getFlBottom();
                    if (flBottom != null) {
                        flBottomLayoutParams = flBottom.getLayoutParams();
                    }
                }
                // Throws NullPointerException when settingItem or its bottom area is missing; the
                // params are then cast to LinearLayout's.
                Objects.requireNonNull(flBottomLayoutParams);
                ((LinearLayout.LayoutParams) flBottomLayoutParams).topMargin = DensityUtils.dpToPx(mContext, 16.0f);
            } else {
                if (settingItem != null) {
                    View rlTitle = settingItem.getRlTitle();
                    if (rlTitle != null) {
                        rlTitle.setVisibility(View.VISIBLE);
                    }
                }
                ViewGroup.LayoutParams flBottomLayoutParams = null;
                if (settingItem != null) {
                    View flBottom = settingItem.getFlBottom();
                    if (flBottom != null) {
                        flBottomLayoutParams = flBottom.getLayoutParams();
                    }
                }
                Objects.requireNonNull(flBottomLayoutParams);
                ((LinearLayout.LayoutParams) flBottomLayoutParams).topMargin = 0;

            }

        } else {
            if (settingItem != null) {
                View flBottom = settingItem.getFlBottom();
                if (flBottom != null) {
                    flBottom.setVisibility(View.GONE);
                }
            }
        }
        // A non-clickable setting disables the whole row, so it takes no taps.
        if (mData.getSetting().getClickable()) {
            itemView.setEnabled(true);
            itemView.setClickable(true);
        } else {
            itemView.setEnabled(false);
            itemView.setClickable(false);
        }
    }
}
