/*
 * Shows rate topics in a list. Each row has a title, an optional description and four slots for
 * rate objects. bindItem gives the topic to the view holder, and bindData fills the slots in
 * order. Each existing object gets a rate item, then one add slot follows, which either asks the
 * user to join the circle or opens the create screen. All slots are sized with adjustItemWidth to
 * a quarter of the screen width minus a fixed margin. Clicks on a rate item go through
 * RateItemClickListener. The holder's own CircleViewModel handles joining the circle.
 */
package hy.sohu.com.app.circle.rate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.sohu.generate.RateObjectCreateActivityLauncher;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DialogHelper2;
import unnamed.BaseDialogFragment;
import unnamed.ImageLoadUtils;
import hy.sohu.com.app.circle.rate.bean.RateTopicBean;
import unnamed.StringUtil2;

public final class RateListAdapter extends HyBaseNormalAdapter<RateTopicBean, RateListAdapter.RateListViewHolder> {

    public RateListAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NotNull RateListViewHolder viewHolder, @Nullable RateTopicBean rateObject, int i, boolean b) {
        viewHolder.setData(rateObject);
        viewHolder.bindData();
    }

    @NotNull
    @Override
    public RateListViewHolder createItemViewHolder(@NotNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(getAdapterContext()).inflate(R.layout.item_rate_list, null);
        RateListViewHolder vh = new RateListViewHolder(convertView, viewGroup);
        // Every holder gets its context here, before any bind, as the holder's class comment
        // requires.
        vh.setContext(getAdapterContext());
        return vh;
    }

    /**
     * Binds one RateTopicBean into four slots. setContext must be called before bindData, because
     * bindRateItem reads context's resources in the no-score branch and for the background.
     */
    public static final class RateListViewHolder extends HyBaseViewHolder<RateTopicBean> {

        @Nullable
        public LinearLayout rateItemLayout;
        @Nullable
        public TextView descText;
        @Nullable
        public TextView topicTitle;
        @Nullable
        public View firstImage;
        @Nullable
        public View secondImage;
        @Nullable
        public View thirdImage;
        @Nullable
        public View fourthImage;

        @Nullable
        public Context context;
        /**
         * Each holder owns its own CircleViewModel. It is used only for the join call after the
         * join dialog is confirmed.
         */
        @NotNull
        public final CircleViewModel circleViewModel;

        @Nullable
        public View rootLayout;

        /**
         * bind holder and subView
         *
         * @param itemView view of holder
         */
        public RateListViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
            super(itemView, parent);
            circleViewModel = new CircleViewModel();
            rootLayout = itemView.findViewById(R.id.rootLayout);
            rateItemLayout = itemView.findViewById(R.id.rateItemLayout);
            topicTitle = itemView.findViewById(R.id.topicTitle);
            descText = itemView.findViewById(R.id.desc);
            firstImage = itemView.findViewById(R.id.img1);
            secondImage = itemView.findViewById(R.id.img2);
            thirdImage = itemView.findViewById(R.id.img3);
            fourthImage = itemView.findViewById(R.id.img4);
        }

        @Override
        public void bindData() {
            if (topicTitle != null) {
                topicTitle.setText(data != null ? data.getThemeName() : null);
            }

            if (topicTitle != null) {
                // Limits the title to the screen width minus 80dp, so a long theme name cannot
                // push the row wider than the screen.
                topicTitle.setMaxWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 80));
            }

            if (descText != null) {
                descText.setText(data != null ? data.getDesc() : null);
            }

            if (descText != null) {
                // The visibility follows the text that was actually set, so a null or empty
                // description collapses the line.
                descText.setVisibility(TextUtils.isEmpty(descText.getText()) ? View.GONE : View.VISIBLE);
            }


            // Holders are reused, so all four slots are hidden first. Each bind then shows only
            // the slots it fills, and no slot from an earlier topic is left showing.
            if (firstImage != null)
                firstImage.setVisibility(View.GONE);
            if (secondImage != null)
                secondImage.setVisibility(View.GONE);
            if (thirdImage != null)
                thirdImage.setVisibility(View.GONE);
            if (fourthImage != null)
                fourthImage.setVisibility(View.GONE);

            // An empty or null object list shows only the add slot, in the first position.
            if (data.getObjectList() == null || data.getObjectList().isEmpty()) {
                bindAddItem(firstImage);
            } else {
                // Only indexes 0 to 3 have slots. Objects beyond the fourth are skipped without
                // showing anything.
                for (int i = 0; i < data.getObjectList().size(); i++) {
                    switch (i) {
                        case 0:
                            bindRateItem(firstImage, i);
                            break;
                        case 1:
                            bindRateItem(secondImage, i);
                            break;
                        case 2:
                            bindRateItem(thirdImage, i);
                            break;
                        case 3:
                            bindRateItem(fourthImage, i);
                            break;
                        default:
                            // Do nothing
                    }
                }

                // The add slot goes right after the last object. Example: two objects fill img1
                // and img2, img3 becomes the add slot and img4 stays hidden. With four or more
                // objects there is no add slot.
                if (data.getObjectList().size() < 4) {
                    switch (data.getObjectList().size()) {
                        case 1:
                            bindAddItem(secondImage);
                            break;
                        case 2:
                            bindAddItem(thirdImage);
                            break;
                        case 3:
                            bindAddItem(fourthImage);
                            break;
                        default:
                            // Do nothing
                    }
                }
            }

        }

        @Nullable
        public LinearLayout getRateItemLayout() {
            return rateItemLayout;
        }

        @Nullable
        public View getRootLayout() {
            return rootLayout;
        }

        @Nullable
        public TextView getDescText() {
            return descText;
        }

        @Nullable
        public TextView getTopicTitle() {
            return topicTitle;
        }

        public void setRateItemLayout(@Nullable LinearLayout rateItemLayout) {
            this.rateItemLayout = rateItemLayout;
        }

        public void setRootLayout(@Nullable View rootLayout) {
            this.rootLayout = rootLayout;
        }

        public void setDescText(@Nullable TextView descText) {
            this.descText = descText;
        }

        public void setTopicTitle(@Nullable TextView topicTitle) {
            this.topicTitle = topicTitle;
        }

        @Nullable
        public Context getContext() {
            return context;
        }

        @Nullable
        public View getFirstImage() {
            return firstImage;
        }

        @Nullable
        public View getSecondImage() {
            return secondImage;
        }

        @Nullable
        public View getThirdImage() {
            return thirdImage;
        }

        @Nullable
        public View getFourthImage() {
            return fourthImage;
        }

        @NotNull
        public CircleViewModel getCircleViewModel() {
            return circleViewModel;
        }

        public void setContext(@Nullable Context context) {
            this.context = context;
        }

        public void setFirstImage(@Nullable View firstImage) {
            this.firstImage = firstImage;
        }

        public void setSecondImage(@Nullable View secondImage) {
            this.secondImage = secondImage;
        }

        public void setThirdImage(@Nullable View thirdImage) {
            this.thirdImage = thirdImage;
        }

        public void setFourthImage(@Nullable View fourthImage) {
            this.fourthImage = fourthImage;
        }

        /**
         * The content description is cleared because this slot view may have been used as an add
         * slot on an earlier bind.
         */
        public void bindRateItem(@NotNull View v, int i) {
            v.setVisibility(View.VISIBLE);
            v.setContentDescription("");
            TextView tvTitle = v.findViewById(R.id.rateTitle);
            TextView tvRrate = v.findViewById(R.id.rateScore);
            HyUIRoundImageView roundImageView = v.findViewById(R.id.rateImage);
            // From Android Q on, the round border uses the DayNight color resource. Older versions
            // use the fixed color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                roundImageView.setRoundColor(ContextCompat.getColor(HyApp.context, R.color.DayNight_Blk_11));
            } else {
                roundImageView.setRoundColor(ContextCompat.getColor(HyApp.context, R.color.Blk_11));
            }
            adjustItemWidth(tvTitle, false);
            adjustItemWidth(tvRrate, false);
            adjustItemWidth(roundImageView, true);

            tvTitle.setVisibility(View.VISIBLE);
            tvRrate.setVisibility(View.VISIBLE);

            tvTitle.setText(Objects.requireNonNull(data.getObjectList()).get(i).getObjectTitle());
            // Only a positive average score is shown as a number. A score of zero or below shows
            // the placeholder text in a smaller, normal-weight style.
            if (Objects.requireNonNull(data.getObjectList()).get(i).getAverageScore() > 0) {
                String score = String.valueOf(Objects.requireNonNull(data.getObjectList()).get(i).getAverageScore());
                // Keeps the integer part and at most one digit after the point, without rounding.
                // Example: "8.75" has the point at index 1, so the parts are "8" and ".7", giving
                // "8.7". The end index is limited to the string length, so "9." stays "9.".
                int thisIndex = score.indexOf(".");
                String firstPart = score.substring(0, thisIndex);
                String secodPart = score.substring(thisIndex, thisIndex + 2 > score.length()? score.length() : thisIndex + 2);
                tvRrate.setText(firstPart + secodPart);

                int color;
                // When there is no context or resources, the same yellow is given as a literal
                // color.
                if (context != null && context.getResources() != null) {
                    color = context.getResources().getColor(R.color.Ylw_2);
                } else {
                    color = Color.parseColor("#FFBC2F");
                }

                tvRrate.setTextColor(color);
                tvRrate.setTypeface(Typeface.DEFAULT_BOLD);
                tvRrate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                tvRrate.setText("暂无评分");
                tvRrate.setTextColor(context.getResources().getColor(R.color.Blk_4));
                tvRrate.setTypeface(Typeface.DEFAULT);
                tvRrate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            // Rate items crop the image to fill the slot and use a transparent background. This
            // replaces the centered icon and background drawable an add slot may have set on the
            // same view.
            roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            roundImageView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            ImageLoadUtils.loadImageSimple(roundImageView, Objects.requireNonNull(data.getObjectList()).get(i).getImageUrl());

            // The listener captures this holder and index i, and RateItemClickListener reads the
            // object from the holder's data when clicked.
            v.setOnClickListener(new RateItemClickWrapper(new RateItemClickListener(this, i)));
        }

        /**
         * Turns the slot into an add button: the title and score are hidden, and a centered add
         * icon is drawn on the slot background. A content description is set for accessibility.
         */
        public void bindAddItem(View v) {
            v.setVisibility(View.VISIBLE);
            v.setContentDescription("添加评分对象");

            TextView tvTitle = v.findViewById(R.id.rateTitle);
            TextView tvRrate = v.findViewById(R.id.rateScore);
            HyUIRoundImageView roundImageView = v.findViewById(R.id.rateImage);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                roundImageView.setRoundColor(ContextCompat.getColor(HyApp.context, R.color.DayNight_Blk_11));
            } else {
                roundImageView.setRoundColor(ContextCompat.getColor(HyApp.context, R.color.Blk_11));
            }
            adjustItemWidth(tvTitle, false);
            adjustItemWidth(tvRrate, false);
            adjustItemWidth(roundImageView, true);

            tvTitle.setVisibility(View.GONE);
            tvRrate.setVisibility(View.GONE);

            roundImageView.setScaleType(ImageView.ScaleType.CENTER);
            roundImageView.setBackgroundResource(R.drawable.bg_item_rate_list_image);
            roundImageView.setImageBitmap(BitmapUtil.createIconBitmap(R.string.ic_tianjia_1, 18, R.color.Blk_6));

            // Clicks go through ClickListenerWrapper to onAddClick, which opens the join-or-create
            // flow.
            v.setOnClickListener(new ClickListenerWrapper(this::onAddClick));
        }

        private void onAddClick(View v) {
            showJoinOrCreate();
        }

        /**
         * When the circle's bilateral value is 3, a two-button dialog asks the user to join first,
         * and the item's view context must be a FragmentActivity for it. In any other case,
         * including a null circle, the create screen opens directly for this theme.
         */
        public void showJoinOrCreate() {
            if (data.getCircleBean() != null && data.getCircleBean().getCircleBilateral() == 3) {
               DialogHelper2.showTwoButtonDialog((FragmentActivity) itemView.getContext(), StringUtil2.getString(R.string.circle_join_tips_object),
                        StringUtil2.getString(R.string.cancel),
                        StringUtil2.getString(R.string.join_circle),
                        new BaseDialogFragment.DialogListener() {
                            @Override public void onConfirm(BaseDialogFragment dialog) {
                                CircleViewModel model = getCircleViewModel();
                                if (model != null) {
                                    // The join goes through the holder's own view model with the
                                    // circle from the current data and the fixed arguments 0, 4
                                    // and null. The dialog is closed afterwards whether or not the
                                    // model exists.
                                    CircleViewModel.handleJoinLimitDefaults(model, itemView.getContext(), data.getCircleBean(), 0, 4, null);
                                }

                                if (dialog != null) {
                                    dialog.dismissDialog();
                                }
                            }

                            @Override public void onCancel(BaseDialogFragment dialog) {
                                if (dialog != null) {
                                    dialog.dismissDialog();
                                }
                            }
                        });
            } else {
                new RateObjectCreateActivityLauncher
                        .Builder()
                        .setTheme_id(data.getThemeId())
                        .lunch(itemView.getContext());
            }
        }

        /**
         * The view's parent must use LinearLayout.LayoutParams, because the cast fails for any
         * other kind.
         */
        public void adjustItemWidth(View view, boolean needSquare) {
            ViewGroup.LayoutParams baseParams = view.getLayoutParams();
            ViewGroup.LayoutParams params = baseParams;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
            // Slot width is (screen width − 94dp) / 4 in integer pixels. Example: 1080px wide at
            // density 3 gives (1080 − 282) / 4 = 199px.
            int size = (DensityUtils.getScreenWidth(HyApp.getContext()) - DensityUtils.dpToPx(HyApp.getContext(), 94)) / 4;
            int newWidth = size;
            // A layout is only requested when the width changes, so binding the same slot again
            // costs nothing. Square views get the same height, but only when the width changes.
            if (lp.width != newWidth) {
                lp.width = newWidth;
                if (needSquare) {
                    lp.height = newWidth;
                }
                ((View)view).requestLayout();
            }

        }
    }
}
