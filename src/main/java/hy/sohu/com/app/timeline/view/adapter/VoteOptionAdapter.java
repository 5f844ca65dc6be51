/*
 * Shows the options of one vote in a list and, once results are requested, animates each option's
 * share of the votes. The adapter keeps its own options list beside the base adapter's store.
 * bindItem pushes voteStatus and the sum of all votes into an OptionViewHolder before bindData,
 * which sets text, colors, constraints and a static progress value; animateProgress then replays
 * the bar from zero. The static minPercentage, computed when the first holder is created, keeps a
 * share that is neither zero nor total visible. When the last position binds during an animation
 * pass, showProgress is cleared and a VoteAnimationEndEvent carrying postId is posted.
 */
package hy.sohu.com.app.timeline.view.adapter;

import unnamed.RxBus;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import unnamed.VoteAnimationEndEvent;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Logger2;
import unnamed.VoteOption;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 投票选项适配器
 */
public final class VoteOptionAdapter extends HyBaseNormalAdapter<VoteOption, AbsViewHolder<VoteOption>> {
    public final Context context;
    /**
     * getItemCount and both vote totals read this list, not the base adapter's item store.
     * updateOptions reassigns it.
     */
    public List<VoteOption> options;
    /**
     * Copied into every holder's state on each bind; 3 is the only status for which bindItem
     * animates the bar.
     */
    public final int voteStatus;
    public final String postId;
    
    /**
     * Passed unchanged to each OptionViewHolder, which calls it with the clicked option and that
     * holder's state.
     */
    public final Function2<VoteOption, Integer, Unit> clickListener;
    /**
     * While true, each bind with voteStatus 3 animates the bar; it starts from isVoteFinish, is
     * set by enableProgressAnimation, and is cleared when the last position binds.
     */
    public boolean showProgress;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param options 初始选项列表
     * @param voteStatus 投票状态
     * @param isVoteFinish 投票是否结束
     * @param clickListener 选项点击回调
     */
    public VoteOptionAdapter(@NotNull Context context, @NotNull List<VoteOption> options, int voteStatus,
                           boolean isVoteFinish,@NotNull String postId,
                             @NotNull Function2<? super VoteOption, ? super Integer, Unit> clickListener
    ) {
        super(context);
        this.context = context;
        this.options = options;
        this.voteStatus = voteStatus;
        this.showProgress = isVoteFinish;
        this.postId = postId;
        // The cast narrows the wildcard type so holders can call invoke with a VoteOption and an
        // Integer; generics are erased, so nothing is checked at runtime.
        this.clickListener = (Function2<VoteOption, Integer, Unit>) clickListener;
        // Fills the base adapter's store with the same list, so getItems and options start out the
        // same size.
        replaceAllData(options);
    }
    public static final Companion Companion = new Companion(null);

    /**
     * Holds no state; the marker-taking constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * Smallest progress, in the same 0..10000 units, used for a share between zero and all votes;
     * being static, every adapter instance shares it, and it stays 0 until the first
     * createItemViewHolder call.
     */
    public static float minPercentage;

    /**
     * 最大百分比值
     */
    public static final int maxPercentage = 10000;

    public static final float getMinPercentage() {
        return minPercentage;
    }

    public static final int getMaxPercentage() {
        return maxPercentage;
    }


    /**
     * Counts the adapter's own list rather than the base store; the constructor and updateOptions
     * load both from the same list.
     */
    @Override
    public int getItemCount() {
        return this.options.size();
    }

    @Override
    public void bindItem(AbsViewHolder<VoteOption> holder, VoteOption item, int position, boolean isInfiniteMode) {
        // Null items are skipped; the holder is cast to OptionViewHolder, which is the only type
        // createItemViewHolder returns.
        if (item != null) {
            OptionViewHolder viewHolder = (OptionViewHolder) holder;
            // State and total must be set before bindData, which reads both to choose the layout
            // and compute the share.
            viewHolder.setState(this.voteStatus);
            int totalVotes = 0;
            // Summed over the whole list on every bind, so each share uses the current counts of
            // all options.
            for (VoteOption element : this.options) {
                totalVotes += element.getVotes();
            }
            viewHolder.setTotalVotes(totalVotes);
            Logger2.d("voteStatus:" + this.voteStatus + ",totalVotes:" + totalVotes);
            viewHolder.setItemData(item);
            // bindData already sets the bar to its final value; with showProgress on,
            // animateProgress restarts it from 0.
            viewHolder.bindData();
            Logger2.e("onHyBindViewHolder:", showProgress + "  标题是 ==4" + item.getName());
            if (this.showProgress) {
                // Only voteStatus 3 animates; for any other status the method returns here,
                // showProgress stays true and no end event is posted.
                if (this.voteStatus != 3) {
                    return;
                }
                // Same total as above, summed again from the options list.
                int totalVotes2 = 0;
                for (VoteOption element : this.options) {
                    totalVotes2 += element.getVotes();
                }
                int percentage;
                if (totalVotes2 > 0) {
                    // Integer division truncates: 1 of 3 votes gives 3333. The product is taken
                    // as a long so large vote counts stay exact.
                    percentage = (int) (((long) maxPercentage * item.getVotes()) / totalVotes2);
                } else {
                    // With no votes at all every option gets 0 rather than a division by zero.
                    percentage = 0;
                }
                // True only when the option has at least one vote but not all of them, e.g. 1 of
                // 100; options with 0 or all votes keep their exact 0 or 10000.
                if (1 <= item.getVotes() ? item.getVotes() < totalVotes2 : false) {
                    // 非零且非全部票数时，进度限制在最小值与(最大值-最小值)之间
                    if (percentage < (int) getMinPercentage()) {
                        // Worked case: with minPercentage about 131.6, an option with 1 of 100
                        // votes computes 100 and is raised to 131.
                        viewHolder.animateProgress((int) getMinPercentage());
                    } else if (percentage > (int)(getMaxPercentage() - getMinPercentage())) {
                        // Upper clamp: 99 of 100 computes 9900, above (int)(10000 - 131.6) = 9868,
                        // so the bar stops at 9868 and stays visibly short of a full bar.
                        viewHolder.animateProgress((int)(getMaxPercentage() - getMinPercentage()));
                    } else {
                        viewHolder.animateProgress(percentage);
                    }
                } else {
                    viewHolder.animateProgress(percentage);
                }
                // The last position of the base store ends the pass, so later binds, such as from
                // scrolling, show only the static bar; the event tells listeners for this postId
                // that the run is over.
                if (position == getItems().size() - 1) {
                    showProgress = false;
                    RxBus.getDefault().post(new VoteAnimationEndEvent(postId));
                }
            }
        }
    }

    @Override
    public AbsViewHolder<VoteOption> createItemViewHolder(ViewGroup parent, int viewType) {
        // Computed once, by the first holder created in any instance, taking the screen width
        // minus 56 dp as the bar's width.
        if (minPercentage == 0.0f) {
            // 4dp 所占宽度比例换算成的最小进度值
            int width = DensityUtils.getScreenWidth(getAdapterContext()) - DensityUtils.dp2px(getAdapterContext(), 56.0f);
            // 4 dp as a share of that width in 0..10000 units; e.g. a 1080 px screen at density 3
            // gives 1080 - 168 = 912, and 12 / 912 * 10000 is about 131.6, used as 131 after the
            // int casts.
            minPercentage = (((DensityUtils.dp2px(getAdapterContext(), 4.0f) * 1.0f) / width) * maxPercentage);
            Logger2.log("vote_option_adapter", "minpercentage = " + getMinPercentage() +", int value = " + (int)getMinPercentage());
        }
        // Every holder gets the adapter's click listener; its state is overwritten on each bind.
        return new OptionViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext())), parent, this.clickListener);
    }

    /**
     * ViewHolder for vote options
     */
    public static final class OptionViewHolder extends AbsViewHolder<VoteOption> {
        @NotNull
        public final ConstraintLayout optionContainer;
        @NotNull
        public final TextView textOption;
        @NotNull
        public final ProgressBar progressBar;
        /**
         * Sum of votes across all options, set by the adapter before bindData; null is treated as
         * 0.
         */
        @Nullable
        public Integer totalVotes;
        @NotNull
        public final TextView textVoteCount;
        @NotNull
        public final ImageView checkIcon;
        /**
         * Chooses the layout in bindData and is passed to the click listener: 1 and 2 hide the
         * result views, 3 and 4 show them. It defaults to 2.
         */
        public int state;
        @NotNull
        public final Function2<VoteOption, Integer, Unit> clickListener;

        /**
         * 构造函数
         * 
         * @param inflater LayoutInflater
         * @param parent 父ViewGroup
         * @param clickListener 点击回调
         */
        public OptionViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent,
                                 @NotNull Function2<? super VoteOption, ? super Integer, Unit> clickListener) {
            // Inflates the option layout; the views below are looked up once and reused across
            // binds.
            super(inflater, parent, R.layout.item_vote_option);
            this.clickListener = (Function2<VoteOption, Integer, Unit>) clickListener;
            View findViewById = this.itemView.findViewById(R.id.option_container);
            // getClass() throws NullPointerException if the layout lacks this id, so a missing
            // view fails at construction rather than at bind.
            findViewById.getClass();
            this.optionContainer = (ConstraintLayout) findViewById;
            View findViewById2 = this.itemView.findViewById(R.id.progress_bar);
            findViewById2.getClass();
            this.progressBar = (ProgressBar) findViewById2;
            View findViewById3 = this.itemView.findViewById(R.id.tv_option_text);
            findViewById3.getClass();
            this.textOption = (TextView) findViewById3;
            View findViewById4 = this.itemView.findViewById(R.id.tv_vote_count);
            findViewById4.getClass();
            this.textVoteCount = (TextView) findViewById4;
            View findViewById5 = this.itemView.findViewById(R.id.iv_check);
            findViewById5.getClass();
            this.checkIcon = (ImageView) findViewById5;
            this.state = 2;
        }

        @Override
        public void bindData() {
            // A holder with no data is left as it was.
            VoteOption data = (VoteOption) this.data;
            if (data != null) {
                this.textOption.setText(data.getName());
                // A state outside 1 to 4 updates only the option text; every other view keeps what
                // an earlier bind set.
                int i = this.state;
                if (i == 1) {
                    // State 1 hides the result views and, unlike state 2, leaves the container's
                    // enabled flag untouched.
                    this.progressBar.setVisibility(View.GONE);
                    this.textVoteCount.setVisibility(View.GONE);
                    this.checkIcon.setVisibility(View.GONE);
                    this.textOption.setTextColor(this.itemView.getContext().getColor( R.color.Blk_2));
                    this.optionContainer.setBackgroundResource(R.drawable.option_background);
                    ViewGroup.LayoutParams findViewById = this.textOption.getLayoutParams();
                    findViewById.getClass();
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById;
                    // 0 is ConstraintLayout's parent id, so both sides pin to the parent and the
                    // text spans the row.
                    layoutParams.leftToLeft = 0;
                    layoutParams.rightToRight = 0;
                    this.textOption.setPadding(0, DensityUtils.dp2px(this.context, 10.0f), 0, DensityUtils.dp2px(this.context, 10.0f));
                    this.itemView.setOnClickListener(v -> onClickDisabledOption(this, data, v));
                } else if (i == 2) {
                    this.progressBar.setVisibility(View.GONE);
                    this.textVoteCount.setVisibility(View.GONE);
                    this.checkIcon.setVisibility(View.GONE);
                    this.textOption.setTextColor(this.itemView.getContext().getColor( R.color.Blk_2));
                    this.optionContainer.setBackgroundResource(R.drawable.option_background );
                    this.optionContainer.setEnabled(true);
                    ViewGroup.LayoutParams findViewById = this.textOption.getLayoutParams();
                    findViewById.getClass();
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById;
                    layoutParams.leftToLeft = 0;
                    layoutParams.rightToRight = 0;
                    this.textOption.setPadding(0, DensityUtils.dp2px(this.context, 10.0f), 0, DensityUtils.dp2px(this.context, 10.0f));
                    this.itemView.setOnClickListener(v -> onClickEnabledOption(this, data, v));
                } else if (i == 3 || i == 4) {
                    // The check icon shown here is hidden again below when the option is not the
                    // chosen one.
                    this.progressBar.setVisibility(View.VISIBLE);
                    this.textVoteCount.setVisibility(View.VISIBLE);
                    this.checkIcon.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams findViewById2 = this.textOption.getLayoutParams();
                    findViewById2.getClass();
                    ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) findViewById2;
                    layoutParams2.leftToLeft = 0;
                    // -1 clears the right constraint, so the text sits against the left side after
                    // its 14 dp start padding.
                    layoutParams2.rightToRight = -1;
                    this.textOption.setPadding(DensityUtils.dp2px(this.context, 14.0f), DensityUtils.dp2px(this.context, 10.0f), 0, DensityUtils.dp2px(this.context, 10.0f));
                    Integer totalVotes = this.totalVotes;
                    // A holder bound without setTotalVotes gets 0, and its share falls to 0.
                    int intValue = totalVotes != null ? totalVotes : 0;
                    int percentage;
                    if (intValue > 0) {
                        // Same formula as bindItem, taken as a long product: 1 of 3 votes gives
                        // 3333.
                        percentage = (int) (((long) getMaxPercentage() * data.getVotes()) / intValue);
                    } else {
                        percentage = 0;
                    }
                    this.textOption.setGravity(Gravity.NO_GRAVITY);
                    // Shows the raw vote count followed by 票.
                    this.textVoteCount.setText(data.getVotes() + "票");

                    // The chosen option gets the selected progress drawable, the selected
                    // background and Ylw_2 bold text; the others get the normal drawable,
                    // background and Blk_5 regular text.
                    if (data.isVote()) {
                        this.progressBar.setProgressDrawable(this.itemView.getContext().getResources().getDrawable(R.drawable.progress_background));
                        this.checkIcon.setVisibility(View.VISIBLE);
                        this.textOption.setTextColor(this.itemView.getContext().getColor( R.color.Ylw_2));
                        this.textVoteCount.setTextColor(this.itemView.getContext().getColor(R.color.Ylw_2));
                        this.optionContainer.setBackgroundResource( R.drawable.option_background_selected);
                        this.textOption.setTypeface(Typeface.DEFAULT_BOLD);
                        this.textVoteCount.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        // Every property set in the chosen branch is reset here, so a recycled
                        // holder drops the previous option's styling.
                        this.progressBar.setProgressDrawable(this.itemView.getContext().getResources().getDrawable(R.drawable.progress_background_nomal));
                        this.checkIcon.setVisibility(View.GONE);
                        this.textOption.setTextColor(this.itemView.getContext().getColor( R.color.Blk_5));
                        this.textVoteCount.setTextColor(this.itemView.getContext().getColor( R.color.Blk_5));
                        this.optionContainer.setBackgroundResource(R.drawable.option_background );
                        this.textOption.setTypeface(Typeface.DEFAULT);
                        this.textVoteCount.setTypeface(Typeface.DEFAULT);
                    }

                    // Same clamping as bindItem, so the static bar and the animation end on the
                    // same value.
                    if (1 <= data.getVotes()) {
                        if (data.getVotes() < intValue) {
                            // 非零且非全部票数时，进度限制在最小值与(最大值-最小值)之间
                            if (percentage < (int) getMinPercentage()) {
                                Logger2.log("vote_option_adapter", "percentage = " + percentage + ", minpercentage = " + getMinPercentage());
                                this.progressBar.setProgress((int) getMinPercentage());
                            } else if (percentage > (int)(getMaxPercentage() - getMinPercentage())) {
                                this.progressBar.setProgress((int)(getMaxPercentage() - getMinPercentage()));
                            } else {
                                this.progressBar.setProgress(percentage);
                            }
                        } else {
                            this.progressBar.setProgress(percentage);
                        }
                    } else {
                        this.progressBar.setProgress(percentage);
                    }
                    // All three states send clicks through the same listener with the current
                    // state, so the caller tells them apart.
                    this.itemView.setOnClickListener(v -> onClickResultOption(this, data, v));
                }
            }

        }

        /**
         * 处理结果状态下的选项点击事件
         */
        public static void onClickResultOption(@NotNull OptionViewHolder this$0,
                                                        @NotNull VoteOption data, View view) {
            this$0.clickListener.invoke(data, this$0.state);
        }

        /**
         * 处理启用状态下的选项点击事件
         */
        public static void onClickEnabledOption(@NotNull OptionViewHolder this$0,
                                                @NotNull VoteOption data, View view) {
            this$0.clickListener.invoke(data, this$0.state);
        }

        /**
         * 处理禁用状态下的选项点击事件
         */
        public static void onClickDisabledOption(@NotNull OptionViewHolder this$0,
                                                 @NotNull VoteOption data, View view) {
            this$0.clickListener.invoke(data, this$0.state);
        }

        @NotNull
        public final ImageView getCheckIcon() {
            return this.checkIcon;
        }

        @NotNull
        public final ConstraintLayout getOptionContainer() {
            return this.optionContainer;
        }

        @NotNull
        public final TextView getTextOption() {
            return this.textOption;
        }

        @NotNull
        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        @Nullable
        public final Integer getTotalVotes() {
            return this.totalVotes;
        }

        @NotNull
        public final TextView getTextVoteCount() {
            return this.textVoteCount;
        }

        public final int getState() {
            return this.state;
        }

        public final void setTotalVotes(@Nullable Integer num) {
            this.totalVotes = num;
        }

        public final void setState(int i) {
            this.state = i;
        }

        /**
         * 设置进度条动画
         * @param targetProgress 目标进度值
         */
        public final void animateProgress(int targetProgress) {

            // Animates the "progress" property through the bar's setProgress, always from 0 to the
            // target over 450 ms, replacing the value bindData set.
            ObjectAnimator animator = ObjectAnimator.ofInt(this.progressBar, "progress", 0, targetProgress);
            animator.setDuration(450);
            animator.start();


        }
    }


    /**
     * 开启进度条动画
     */
    public final void enableProgressAnimation() {
        // Rebinds every item so each visible option animates; the flag is cleared again when the
        // last position binds.
        showProgress = true;
        notifyDataSetChanged();
    }

    /**
     * 更新选项数据
     * 
     * @param newOptions 新的选项列表
     */
    public final void updateOptions(@NotNull List<VoteOption> newOptions) {
        // getClass() throws NullPointerException on a null list before either reference is
        // replaced.
        newOptions.getClass();
        this.options = newOptions;
        // Both the field and the base store take the new list, keeping getItemCount, the vote
        // totals and getItems in step.
        replaceAllData(newOptions);
    }
}
