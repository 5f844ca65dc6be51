/*
 * Shows rating topics in a RecyclerView. Each row has the topic's theme name, its description and
 * up to four object tiles, plus an add tile in the next slot while fewer than four objects exist.
 * onHyCreateViewHolder inflates item_rate_list and gives the holder the adapter context.
 * onHyBindViewHolder stores the RateTopicBean in the holder and calls updateUI, which hides every
 * slot and then fills them from the data. Object tiles open the detail screen through
 * ObjectClickListener. The add tile goes through openRateObject, where the circle's
 * getCircleBilateral value picks a join dialog, a toast or the create screen.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.generate.RateObjectCreateActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.app.circle.rate.bean.RateTopicBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import java.util.List;

public final class RateTopicAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    public RateTopicAdapter(Context context) {
        super(context);
    }

    @Override // unnamed.BaseListAdapter
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean partialUpdate) {
        // Every list item is cast to RateTopicBean, so an item of any other type throws
        // ClassCastException.
        bindRateTopic((ViewHolder) holder, (RateTopicBean) data, position, partialUpdate);
    }

    public void bindRateTopic(ViewHolder holder, RateTopicBean data, int position, boolean partialUpdate) {
        // The data must be stored before updateUI runs, because updateUI and the tile binders read
        // mData throughout.
        holder.setData(data);
        holder.updateUI();
    }

    @Override // unnamed.BaseListAdapter
    public ViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout params declared on the XML root are not applied at
        // inflation.
        View view = LayoutInflater.from(getMContext()).inflate(R.layout.item_rate_list, null);
        ViewHolder holder = new ViewHolder(view, parent);
        // The context must be set before the first bind. updateUI uses it for the title width, and
        // bindObjectItem calls getClass on it in the no-score branch.
        holder.setContext(getMContext());
        return holder;
    }

    public static final class ViewHolder extends BaseRecycleViewHolder {
        /**
         * Each holder creates its own BumpViewModel. In this file it is used only to join the
         * circle from the confirm dialog in openRateObject.
         */
        public final BumpViewModel helper = new BumpViewModel();

        public Context context;
        public View rootLayout;
        public LinearLayout rateItemLayout;
        public TextView topicTitle;
        public TextView desc;
        /**
         * The four tile slots are filled left to right: object index i goes to slot i + 1.
         */
        public View image1;
        public View image2;
        public View image3;
        public View image4;

        public ViewHolder(View view, ViewGroup vg) {
            super(view, vg);
            this.rootLayout = itemView.findViewById(R.id.rootLayout);
            rateItemLayout = itemView.findViewById(R.id.rateItemLayout);
            topicTitle = itemView.findViewById(R.id.topicTitle);
            desc = itemView.findViewById(R.id.desc);
            image1 = itemView.findViewById(R.id.img1);
            image2 = itemView.findViewById(R.id.img2);
            image3 = itemView.findViewById(R.id.img3);
            image4 = itemView.findViewById(R.id.img4);
        }


        public final BumpViewModel getHelper() {
            return helper;
        }

        /**
         * Rebuilds the whole row from mData on each bind. The title and description come first.
         * All four slots are then hidden, so a recycled holder shows no stale tiles. Finally the
         * object tiles and at most one add tile are shown.
         */
        @Override
        public void updateUI() {
            TextView textView = topicTitle;
            if (textView != null) {
                RateTopicBean rateTopicBean = (RateTopicBean) mData;
                textView.setText(rateTopicBean != null ? rateTopicBean.getThemeName() : null);
            }

            TextView textView2 = topicTitle;
            // Caps the title at the screen width minus 80 dp. For example, on a 1080 px screen
            // where 80 dp is 240 px, the cap is 840 px.
            if (textView2 != null)
                textView2.setMaxWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dp2Px(context, 80.0F));
            TextView textView3 = desc;
            if (textView3 != null) {
                RateTopicBean rateTopicBean = (RateTopicBean) mData;
                textView3.setText(rateTopicBean != null ? rateTopicBean.getDesc() : null);
            }

            TextView descView = desc;
            // Visibility follows the text just set, so a null or empty description hides the view
            // instead of leaving a blank gap.
            boolean isEmpty = TextUtils.isEmpty(descView != null ? (CharSequence) descView.getText() : null);
            int visibility = (!isEmpty) ? View.VISIBLE : View.GONE;

            View descView2 = desc;
            if (descView2 != null) {
                descView2.setVisibility(visibility);
            }
            // Each slot is set to 8, View.GONE, before filling, so slots the current topic does
            // not use stay hidden after recycling.
            View view = image1;
            if (view != null) {
                view.setVisibility(8);
            }

            View view2 = image2;
            if (view2 != null) {
                view2.setVisibility(8);
            }

            View view3 = image3;
            if (view3 != null) {
                view3.setVisibility(8);
            }

            View view4 = image4;
            if (view4 != null) {
                view4.setVisibility(8);
            }

            // With no objects, only the first slot is shown, as the add tile. Unlike the checks
            // above, the slot views here are not null-guarded: getClass throws when one is
            // missing.
            if (((RateTopicBean) mData).getObjectList() == null || ((RateTopicBean) mData).getObjectList().isEmpty()) {
                View imageView = image1;
                imageView.getClass();
                bindAddItem(imageView);
                return;
            }

            List<RateObjectBean> objectList = ((RateTopicBean) mData).getObjectList();
            objectList.getClass();
            int count = objectList.size();
            // Maps index i to slot i + 1. Indexes past 3 match no branch, so objects after the
            // fourth are not shown.
            for (int i = 0; i < count; i++) {
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                View imageView = image4;
                                imageView.getClass();
                                bindObjectItem(imageView, i);
                            }
                        } else {
                            View imageView = image3;
                            imageView.getClass();
                            bindObjectItem(imageView, i);
                        }
                    } else {
                        View imageView = image2;
                        imageView.getClass();
                        bindObjectItem(imageView, i);
                    }
                } else {
                    View imageView = image1;
                    imageView.getClass();
                    bindObjectItem(imageView, i);
                }
            }


            List<RateObjectBean> objectList2 = ((RateTopicBean) this.mData).getObjectList();
            objectList2.getClass();
            int size = objectList2.size();
            // The add tile takes the first slot after the last object. For example, two objects
            // fill image1 and image2, and the add tile goes into image3. With four or more objects
            // there is no free slot, so no add tile appears.
            if (size < 4) {
                List<RateObjectBean> objectList3 = ((RateTopicBean) this.mData).getObjectList();
                objectList3.getClass();
                int i2 = objectList3.size();
                if (i2 == 1) {
                    View imageView = image2;
                    imageView.getClass();
                    bindAddItem(imageView);
                } else if (i2 == 2) {
                    View imageView = image3;
                    imageView.getClass();
                    bindAddItem(imageView);
                } else if (i2 == 3) {
                    View imageView = image4;
                    imageView.getClass();
                    bindAddItem(imageView);
                }
            }
        }

        /**
         * Sets the width to a quarter of the screen width minus 94 dp, and the height too when
         * useW is true. For example, on a 1080 px screen where 94 dp is 282 px, the width is (1080
         * - 282) / 4 = 199 px after integer division. The params must be
         * LinearLayout.LayoutParams. Both sizes and requestLayout are touched only when the width
         * differs, so rebinding at the same size does nothing.
         */
        public final void adjustImageSize(View view, boolean useW) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.getClass();
            int screenW = DensityUtils.getScreenWidth(HyApp.getAppContext()) - DensityUtils.dp2Px(HyApp.getAppContext(), 94.0F);
            int w = (screenW / 4);

            if (layoutParams.width != w) {
                layoutParams.width = w;
                if (useW)
                    layoutParams.height = w;

                view.requestLayout();
            }
        }


        /**
         * Turns a slot into the add tile. The title and score are hidden, a centred add icon is
         * drawn on the list image background, and a tap leads to openRateObject.
         */
        public final void bindAddItem(View view) {
            view.setVisibility(View.VISIBLE);
            view.setContentDescription("添加评分对象");
            TextView rateTitle = view.findViewById(R.id.rateTitle);
            TextView rateScore = view.findViewById(R.id.rateScore);
            HyUIRoundImageView imageView = view.findViewById(R.id.rateImage);
            // From API level Q the rounded corner uses DayNight_Blk_11; below it, the fixed
            // Blk_11.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                imageView.setRoundColor(ContextCompat.b(HyApp.context, R.color.DayNight_Blk_11));
            else
                imageView.setRoundColor(ContextCompat.b(HyApp.context, R.color.Blk_11));

            // Mask 2 forces useW to false, so the title and score get the quarter width but keep
            // their height. The image below gets both width and height.
            adjustImageSizeDefaults(this, rateTitle, false, 2, null);
            adjustImageSizeDefaults(this, rateScore, false, 2, null);
            adjustImageSize(imageView, true);

            rateTitle.setVisibility(View.GONE);
            rateScore.setVisibility(View.GONE);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setBackgroundResource(R.drawable.bg_item_rate_list_image);
            imageView.setImageBitmap(IconBitmapFactory.create(R.string.ic_tianjia_1, 18, R.color.Blk_6));

            // Each bind sets a new listener that replaces the previous one. A slot that held an
            // object tile therefore stops opening that object's detail screen.
            view.setOnClickListener(new ClickListenerWrapper(v -> handleAddClick(this, v)));
        }


        /**
         * Fills a slot with the object at index: its title, a score or a fixed no-score label, and
         * its image from getImageUrl. A tap opens the detail screen through ObjectClickListener.
         * The index must lie within the object list.
         */
        public final void bindObjectItem(View view, int index) {
            view.setVisibility(0);
            // Clears the description that an add tile may have left on a recycled slot.
            view.setContentDescription("");

            TextView rateTitle = view.findViewById(R.id.rateTitle);
            TextView rateScore = view.findViewById(R.id.rateScore);
            HyUIRoundImageView rateImage = view.findViewById(R.id.rateImage);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                rateImage.setRoundColor(ContextCompat.b(HyApp.context, R.color.DayNight_Blk_11));
            } else {
                rateImage.setRoundColor(ContextCompat.b(HyApp.context, R.color.Blk_11));
            }

            adjustImageSizeDefaults(this, rateTitle, false, 2, null);
            adjustImageSizeDefaults(this, rateScore, false, 2, null);
            adjustImageSize(rateImage, true);

            rateTitle.setVisibility(View.VISIBLE);
            rateScore.setVisibility(View.VISIBLE);

            List<RateObjectBean> objectList = ((RateTopicBean) this.mData).getObjectList();
            objectList.getClass();
            rateTitle.setText(objectList.get(index).getObjectTitle());

            List<RateObjectBean> objectList2 = ((RateTopicBean) this.mData).getObjectList();
            objectList2.getClass();
            // Only a positive average counts as a score. Zero or a negative value shows the fixed
            // label in the else branch.
            if (objectList2.get(index).getAverageScore() > 0.0d) {
                List<RateObjectBean> objectList3 = ((RateTopicBean) this.mData).getObjectList();
                objectList3.getClass();
                String score = String.valueOf(objectList3.get(index).getAverageScore());
                // With end at the dot, the score is cut to one decimal rather than rounded. For
                // example, "4.56" becomes "4" plus ".5", shown as 4.5, and "8.0" stays 8.0.
                int end = StringSplitUtils.indexOf(score, ".", 0, false, 6, null);
                String integerPart = score.substring(0, end);
                end += 2;
                // Keeps the end index within the string before the fraction is cut.
                if (end > score.length()) {
                    end = score.length();
                }

                // keeps the dot and at most one decimal digit
                String fractionPart = score.substring(integerPart.length(), end);
                rateScore.setText(integerPart + fractionPart);
                Context itemContext = this.context;
                Resources resources;
                int color;
                // Falls back to a literal colour when the holder has no context or resources.
                if (itemContext != null && (resources = itemContext.getResources()) != null) {
                    color = resources.getColor(R.color.Ylw_2);
                } else {
                    color = Color.parseColor("#FFBC2F");
                }

                rateScore.setTextColor(color);
                rateScore.setTypeface(Typeface.DEFAULT_BOLD);
                // Unit 1 is sp, so a score is drawn bold at 16 sp and the no-score label regular
                // at 14 sp.
                rateScore.setTextSize(1, 16.0F);
            } else {
                rateScore.setText("\u6682\u65e0\u8bc4\u5206");
                Context itemContext = this.context;
                // This branch needs the context to be set: getClass throws when it is null.
                itemContext.getClass();
                rateScore.setTextColor(itemContext.getResources().getColor(R.color.Blk_4));
                rateScore.setTypeface(Typeface.DEFAULT);
                rateScore.setTextSize(1, 14.0F);
            }

            // CENTER_CROP and a transparent background undo the add tile's centred icon and
            // background when a slot is reused.
            rateImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Context context = this.context;
            context.getClass();
            rateImage.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            List<RateObjectBean> objectList5 = ((RateTopicBean) this.mData).getObjectList();
            objectList5.getClass();
            HyImageLoader.loadImageSimple(rateImage, objectList5.get(index).getImageUrl());
            // The listener keeps the holder and index, not the object, so a tap reads whatever
            // topic the holder holds at click time.
            ObjectClickListener listener = new ObjectClickListener(this, index);
            view.setOnClickListener(new ObjectClickWrapper(listener));
        }

        public final void setContext(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        /**
         * Bit 2 of mask replaces useW with false. Every call in this class passes 2, so the useW
         * given at those calls never reaches adjustImageSize.
         */
        public static void adjustImageSizeDefaults(ViewHolder holder, View view, boolean useW, int mask, Object marker) {
            if ((mask & 2) != 0) {
                useW = false;
            }
            holder.adjustImageSize(view, useW);
        }

        /**
         * Routes an add tile tap to openRateObject on the holder that bound the tile.
         */
        public static void handleAddClick(ViewHolder holder, View view) {
            holder.openRateObject();
        }

        /**
         * 打开对象
         */
        public final void openRateObject() {
            // A getCircleBilateral value of 3 asks the user to join the circle first, and 5 shows
            // a toast. Any other value, or a missing circle, opens the create screen for this
            // theme id.
            CircleBean circleBean = ((RateTopicBean) this.mData).getCircleBean();
            if (circleBean != null && circleBean.getCircleBilateral() == 3) {
                // The cast requires the item view's context to be a FragmentActivity.
                ConfirmDialog.showTwoButtonDialog((FragmentActivity) itemView.getContext(), ResourceText.getString(R.string.circle_join_tips_object), ResourceText.getString(R.string.cancel), ResourceText.getString(R.string.join_circle), new BaseDialog.DialogActionListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The circle is read again from mData at confirm time. getClass throws if
                        // the holder has since been rebound to a topic without a circle. The
                        // dialog is closed after the join call in both cases.
                        BumpViewModel helper = ViewHolder.this.getHelper();
                        if (helper != null) {
                            Context context = ViewHolder.this.itemView.getContext();
                            context.getClass();
                            CircleBean circleBean = ((RateTopicBean) ViewHolder.this.mData).getCircleBean();
                            circleBean.getClass();
                            BumpViewModel.joinCircleDefault(helper, context, circleBean, 0, 4, null);
                        }
                        if (dialog != null) {
                            dialog.close();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        if (dialog != null) {
                            dialog.close();
                        }
                    }
                });
            } else {
                CircleBean circleBean2 = ((RateTopicBean) this.mData).getCircleBean();
                if (circleBean2 != null && circleBean2.getCircleBilateral() == 5) {
                    ToastUtil.showToastText(HyApp.context, "\u52a0\u5708\u5ba1\u6838\u4e2d");
                } else {
                    // Only the theme id is passed to the create screen.
                    new RateObjectCreateActivityLauncher.Builder().setTheme_id(((RateTopicBean) this.mData).getThemeId()).lunch(this.itemView.getContext());
                }
            }
        }
    }
}
