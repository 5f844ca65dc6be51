/*
 * Renders one row of the profile settings list through a HySettingItem found in the item layout,
 * then adjusts it by the bean's feature id. The feature id sets the right-hand text's line limit,
 * the arrow icon, and for feature 10 a floating group of tag labels in the item's bottom area.
 * Every adjustment checks settingItem and its child views for null, so a layout without them
 * simply skips those steps. The whole row's clickability follows the setting's clickable flag.
 * LogoItemView is a separate FrameLayout that inflates an avatar row, shows a title and loads a
 * logo image only when a URL is given.
 */
package hy.sohu.com.app.profilesettings.view;

import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.widgets.HySettingItem;
import hy.sohu.com.ui_lib.widgets.TagLabelFloatViewGroup;

import java.util.Collection;
import java.util.Objects;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import hy.sohu.com.app.cp.bean.Feature;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.profilesettings.bean.ProfileSettingBean;

public final class ProfileSettingViewHolder extends AbsViewHolder<ProfileSettingBean> {
    /**
     * Looked up in each constructor; it stays null when the layout has no view with this id.
     */
    @Nullable
    public HySettingItem settingItem;

    @Nullable
    public final HySettingItem getSettingItem() {
        return this.settingItem;
    }

    public final void setSettingItem(@Nullable HySettingItem item) {
        this.settingItem = item;
    }

    /**
     * Both constructors call findSettingItem right after super, so settingItem is resolved before
     * any bindView call.
     */
    public ProfileSettingViewHolder(@Nullable View itemView, @NotNull ViewGroup parent) {
        super(itemView, parent);
        this.findSettingItem();
    }

    public ProfileSettingViewHolder(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent, int layoutId) {
        super(inflater, parent, layoutId);
        this.findSettingItem();
    }

    public final void findSettingItem() {
        this.settingItem = (HySettingItem) this.itemView.findViewById(R.id.settingItem);
    }

    /**
     * Starts by binding the setting into the item, then overrides parts of its layout by feature
     * id. Each branch sets its values explicitly, so a reused holder does not keep the look of an
     * earlier row.
     */
    @Override
    public void bindView() {
        HySettingItem item = this.settingItem;
        if (item != null) {
            item.bindData(((ProfileSettingBean) ((AbsViewHolder) this).data).getSetting());
        }
        // Only features 5 and 8 whose setting is not clickable get a right text that wraps to at
        // most two lines; every other row is single-line. Example: feature 5 with clickable true
        // stays single-line, and feature 8 with clickable false wraps to two lines.
        if (!(((ProfileSettingBean) ((AbsViewHolder) this).data).getFeature_id() == 5 || ((ProfileSettingBean) ((AbsViewHolder) this).data).getFeature_id() == 8)
                || ((ProfileSettingBean) ((AbsViewHolder) this).data).getSetting().getClickable()) {
            item = this.settingItem;
            if (item != null) {
                TextView rightText = item.getTvSettingRightText();
                if (rightText != null) {
                    rightText.setMaxLines(1);
                }
            }

            item = this.settingItem;
            if (item != null) {
                TextView rightText = item.getTvSettingRightText();
                if (rightText != null) {
                    rightText.setSingleLine();
                }
            }
        } else {
            item = this.settingItem;
            if (item != null) {
                TextView rightText = item.getTvSettingRightText();
                if (rightText != null) {
                    rightText.setMaxLines(2);
                }
            }

            item = this.settingItem;
            if (item != null) {
                TextView rightText = item.getTvSettingRightText();
                if (rightText != null) {
                    rightText.setSingleLine(false);
                }
            }
        }

        int featureId = ((ProfileSettingBean) ((AbsViewHolder) this).data).getFeature_id();
        item = this.settingItem;
        // Feature 9 gets a different icon drawn at size 30 in Blk_5, and every other row gets
        // another icon at size 12 in Blk_4.
        if (featureId == 9) {
            if (item != null) {
                ImageView arrow = item.getIvSettingArrow();
                if (arrow != null) {
                    arrow.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_tianjia_2, 30, R.color.Blk_5));
                }
            }
        } else if (item != null) {
            ImageView arrow = item.getIvSettingArrow();
            if (arrow != null) {
                arrow.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_gengduo_1, 12, R.color.Blk_4));
            }
        }

        // Cleared on every bind because the branch below may add a new tag group, and without this
        // the groups from earlier binds would pile up.
        item = this.settingItem;
        if (item != null) {
            ViewGroup bottom = item.getFlBottom();
            if (bottom != null) {
                bottom.removeAllViews();
            }
        }

        // Tags appear only for feature 10 with a non-empty cp feature list; getCpFeatureList must
        // not return null here or isEmpty throws. Any other row hides the bottom area.
        if (((ProfileSettingBean) ((AbsViewHolder) this).data).getFeature_id() == 10 && !((Collection) ((ProfileSettingBean) ((AbsViewHolder) this).data).getCpFeatureList()).isEmpty()) {
            // Objects.requireNonNull throws if context is null; tags are spaced 16 dp apart
            // horizontally and 14 dp vertically.
            TagLabelFloatViewGroup tagGroup = new TagLabelFloatViewGroup(Objects.requireNonNull(this.context));
            tagGroup.setHorizontalSpacing(DensityUtils.dp2px(this.context,  16.0F));
            tagGroup.setVerticalSpacing(DensityUtils.dp2px(this.context,  14.0F));
            ProfileSettingBean feature = (ProfileSettingBean)((AbsViewHolder) this).data;
            if (feature != null) {
                // Each Feature is labelled by its tag name through tagNameOf; the remaining
                // arguments are passed as empty strings and nulls.
                tagGroup.setTags(feature.getCpFeatureList(), "", "", (Function1<Feature, String>) ProfileSettingViewHolder::tagNameOf, null, null);
            }

            HySettingItem bottomItem = this.settingItem;
            if (bottomItem != null) {
                ViewGroup bottom = bottomItem.getFlBottom();
                if (bottom != null) {
                    bottom.setVisibility(View.VISIBLE);
                }
            }

            bottomItem = this.settingItem;
            if (bottomItem != null) {
                ViewGroup bottom = bottomItem.getFlBottom();
                if (bottom != null) {
                    bottom.addView((View) tagGroup);
                }
            }

            // With a title, the title row shows and the bottom area gets top margin 0. Without
            // one, the title row is hidden and the bottom area gets a 16 dp top margin instead.
            // The bottom area's params are cast to LinearLayout.LayoutParams, so its parent must
            // be a LinearLayout.
            boolean emptyTitle = TextUtils.isEmpty(((ProfileSettingBean) ((AbsViewHolder) this).data).getSetting().getTitle());
            bottomItem = this.settingItem;
            ViewGroup.LayoutParams params = null;
            if (!emptyTitle) {
                if (bottomItem != null) {
                    View titleView = bottomItem.getRlTitle();
                    if (titleView != null) {
                        titleView.setVisibility(View.VISIBLE);
                    }
                }

                bottomItem = this.settingItem;
                if (bottomItem != null) {
                    View bottom = bottomItem.getFlBottom();
                    if (bottom != null) {
                        params = bottom.getLayoutParams();
                    }
                }
                ((LinearLayout.LayoutParams) params).topMargin = 0;
            } else {
                if (bottomItem != null) {
                    View titleView = bottomItem.getRlTitle();
                    if (titleView != null) {
                        titleView.setVisibility(View.GONE);
                    }
                }

                bottomItem = this.settingItem;
                if (bottomItem != null) {
                    View bottom = bottomItem.getFlBottom();
                    if (bottom != null) {
                        params = bottom.getLayoutParams();
                    }
                }
                ((LinearLayout.LayoutParams) params).topMargin = DensityUtils.dp2px(this.context,  16.0F);
            }
        } else {
            HySettingItem bottomItem = this.settingItem;
            if (bottomItem != null) {
                ViewGroup bottom = bottomItem.getFlBottom();
                if (bottom != null) {
                    bottom.setVisibility(View.GONE);
                }
            }
        }

        // Both flags follow the setting's clickable value, so a reused holder that was clickable
        // for an earlier row is turned off again.
        if (((ProfileSettingBean) ((AbsViewHolder) this).data).getSetting().getClickable()) {
            this.itemView.setEnabled(true);
            this.itemView.setClickable(true);
        } else {
            this.itemView.setEnabled(false);
            this.itemView.setClickable(false);
        }

    }

    /**
     * Used as the Function1 that maps each Feature to the text shown on its tag.
     */
    public static final String tagNameOf(Feature it) {
        return it.getTagName();
    }

    /**
     * Standalone row view: the constructor inflates the layout into this FrameLayout, caches its
     * children and applies title and logoUrl once. The setters only replace fields and do not
     * touch the views, so changing title or logoUrl later does not change what is shown.
     * logoStatus, tvDes and rightText are not applied to any view here.
     */
    public static final class LogoItemView extends FrameLayout {
        @NotNull
        public HyAvatarView logoImg;
        @NotNull
        public TextView logoStatus;
        @NotNull
        public TextView tvDes;
        @NotNull
        public TextView logoTitle;
        @NotNull
        public String logoUrl;
        @NotNull
        public String rightText;
        @NotNull
        public String title;

        @NotNull
        public final HyAvatarView getLogoImg() {
            return this.logoImg;
        }

        public final void setLogoImg(@NotNull HyAvatarView logoImg) {
            this.logoImg = logoImg;
        }

        @NotNull
        public final TextView getLogoStatus() {
            return this.logoStatus;
        }

        public final void setLogoStatus(@NotNull TextView logoStatus) {
            this.logoStatus = logoStatus;
        }

        @NotNull
        public final TextView getTvDes() {
            return this.tvDes;
        }

        public final void setTvDes(@NotNull TextView tvDes) {
            this.tvDes = tvDes;
        }

        @NotNull
        public final TextView getLogoTitle() {
            return this.logoTitle;
        }

        public final void setLogoTitle(@NotNull TextView logoTitle) {
            this.logoTitle = logoTitle;
        }

        @NotNull
        public final String getLogoUrl() {
            return this.logoUrl;
        }

        public final void setLogoUrl(@NotNull String logoUrl) {
            this.logoUrl = logoUrl;
        }

        @NotNull
        public final String getRightText() {
            return this.rightText;
        }

        public final void setRightText(@NotNull String rightText) {
            this.rightText = rightText;
        }

        @NotNull
        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(@NotNull String title) {
            this.title = title;
        }

        @JvmOverloads
        public LogoItemView(@NotNull Context context, @NotNull String title, @NotNull String logoUrl, @NotNull String rightText) {
            super(context);
            this.title = title;
            this.logoUrl = logoUrl;
            this.rightText = rightText;
            // Inflating with this as root attaches the layout's views as children, so the
            // findViewById calls below find them on this view.
            inflate(context, R.layout.profile_setting_avatar_item, (ViewGroup)this);
            View view = this.findViewById(R.id.logo_item_image);
            this.logoImg = (HyAvatarView) view;
            view = this.findViewById(R.id.logo_item_status);
            this.logoStatus = (TextView) view;
            view = this.findViewById(R.id.tv_des);
            this.tvDes = (TextView) view;
            view = this.findViewById(R.id.logo_item_title);
            this.logoTitle = (TextView) view;
            this.logoTitle.setText((CharSequence) this.title);
            // An empty URL hides the avatar view. Otherwise GlideUtils loads the image into it and
            // the view is made visible.
            if (!TextUtils.isEmpty((CharSequence)this.logoUrl)) {
                GlideUtils.loadImage(this.logoImg, this.logoUrl);
                this.logoImg.setVisibility(View.VISIBLE);
            } else {
                this.logoImg.setVisibility(View.GONE);
            }

        }
    }
}
