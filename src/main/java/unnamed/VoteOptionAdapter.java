/*
 * RecyclerView adapter that draws poll options. Each bind sums the votes over dataList and pushes
 * that total and the adapter's status into the holder, which then draws one of two looks: status 1
 * and 2 show only the option name, centred, while 3 and 4 show a progress bar, a vote count and a
 * highlight for the voted option. The bar value is each option's share scaled to 10000 and clamped
 * by the shared minPercentage. When shouldAnimate is set and status is 3, binding also animates
 * each bar from 0; once the last position is bound, the flag is cleared and a refresh event
 * carrying pollId is posted.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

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
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.VoteOption;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VoteOptionAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Item count and vote totals come from this list; getDatas() is used only to find the last
     * position.
     */
    public List<VoteOption> dataList;
    public final int voteStatus;
    /**
     * Cleared once the last position is bound, so the entry animation runs at most once per
     * adapter while the flag stays false.
     */
    public boolean shouldAnimate = false;
    public final String pollId;

    /**
     * Full-scale value for a computed share: an option that has every vote gets 10000.
     */
    public static final int MAX_PERCENTAGE = 10000;
    /**
     * Static, so it is shared by every adapter; it is set in onHyCreateViewHolder while it is
     * still 0.
     */
    public static float minPercentage;

    /**
     * Receives the clicked option and the holder's status at click time.
     */
    public final Function2<VoteOption, Integer, Unit> onOptionClick;

    public VoteOptionAdapter(Context context, List<VoteOption> dataList, int status, boolean shouldAnimate, String pollId, Function2<VoteOption, Integer, Unit> onOptionClick) {
        super(context);
        this.context = context;
        this.dataList = dataList;
        this.voteStatus = status;
        this.shouldAnimate = shouldAnimate;
        this.pollId = pollId;
        this.onOptionClick = onOptionClick;
        setData(dataList);
    }


    public void bindOptionViewHolder(BaseRecycleViewHolder holder, VoteOption option, int position, boolean isScrolling) {
        if (option != null) {
            VoteOptionViewHolder voteHolder = (VoteOptionViewHolder) holder;
            voteHolder.setStatus(voteStatus);
            // The total is summed again from the whole list on each bind, so it always reflects
            // the list's current counts.
            int totalVotes2 = 0;
            for (VoteOption voteOption:dataList) {
                totalVotes2+=voteOption.getVotes();
            }
            voteHolder.setTotalVotes(totalVotes2);
            Logger2.debug("voteStatus:"+voteStatus+",totalVotes:");
            voteHolder.setData(option);
            voteHolder.updateUI();
            Logger2.info("onHyBindViewHolder:", shouldAnimate + "  标题是 ==4" + option.getName());

            // Only status 3 animates; status 4 rows keep the static value that updateUI just set.
            if (shouldAnimate && voteStatus == 3) {
                int totalVotes;
                int totalVotes1=0;
                for (VoteOption voteOption:dataList) {
                    totalVotes1+=voteOption.getVotes();
                }
                // With no votes at all the share stays 0, which also avoids dividing by zero. For
                // example, 3 of 7 votes gives 30000 / 7 = 4285 after integer division.
                if (totalVotes1 > 0) {
                    // The product is taken as a long so large vote counts stay exact.
                    totalVotes = (int) ((long) option.getVotes() * MAX_PERCENTAGE / totalVotes1);
                } else {
                    totalVotes = 0;
                }
                // Clamping applies only to an option with at least one vote but not every vote.
                // Such a share is raised to at least minPercentage and lowered to at most 10000
                // minus it, so a tiny share stays visible and a near-total share never looks full.
                // For example, with minPercentage 131.58 the cut is 131, and a share of 50
                // animates to 131.
                if (option.getVotes() >= 1 && option.getVotes() < totalVotes1) {
                    if (totalVotes < (int) (minPercentage)) {
                        voteHolder.animateProgress((int) (minPercentage));
                    } else if (totalVotes > (int) (MAX_PERCENTAGE - minPercentage)) {
                        voteHolder.animateProgress((int) (MAX_PERCENTAGE - minPercentage));
                    } else {
                        voteHolder.animateProgress(totalVotes);
                    }
                } else {
                    voteHolder.animateProgress(totalVotes);
                }
                // Only the row at the final index ends the animation phase and posts the refresh
                // event.
                if (position == getDatas().size()-1){
                    shouldAnimate = false;
                    //只需要最后一个进入动画之后关闭这个自动播放动画
                    RxBus.getInstance().post(new VoteRefreshEvent(pollId));
                }
            }
        }

    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // Computed once, from the screen width at that moment, as 4dp over the width minus 56dp,
        // scaled to 10000. If dp2px gives 12 and 168 pixels on a 1080-pixel screen, that is 12 /
        // 912 * 10000, about 131.58.
        if (minPercentage == 0) {
            int width = DensityUtils.getScreenWidth(getMContext()) - DensityUtils.dp2px(getMContext(), 56f);
            minPercentage = (float) DensityUtils.dp2px(getMContext(), 4f) * 1.0f / width * MAX_PERCENTAGE;
            Logger2.warn("vote_option_adapter", "minpercentage = "+minPercentage+", int value = "+(int)minPercentage);
        }
        return new VoteOptionViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext())), parent, onOptionClick);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isScrolling) {
        bindOptionViewHolder((BaseRecycleViewHolder) holder, (VoteOption) data, position, isScrolling);
    }

    /**
     * Holds the row's views plus the status and total that the adapter sets before calling setData
     * and updateUI.
     */
    public static final class VoteOptionViewHolder extends BaseRecycleViewHolder<VoteOption> {
        public final ConstraintLayout optionContainer;
        public final ProgressBar progressBar;
        public final TextView optionText;
        public final TextView voteCountText;
        public final ImageView checkIcon;
        /**
         * A null total is treated as 0 in updateUI, which gives every option a 0 share.
         */
        public Integer totalVotes;
        /**
         * Starts at 2, the plain clickable look, until the adapter calls setStatus.
         */
        public int status = 2;

        public final Function2<VoteOption, Integer, Unit> onOptionClick;

        public VoteOptionViewHolder(LayoutInflater inflater, ViewGroup parent, Function2<VoteOption,Integer, Unit> onOptionClick) {
            super(inflater, parent, R.layout.item_vote_option);
            this.onOptionClick = onOptionClick;
            optionContainer = itemView.findViewById(R.id.option_container);
            progressBar = itemView.findViewById(R.id.progress_bar);
            optionText = itemView.findViewById(R.id.tv_option_text);
            voteCountText = itemView.findViewById(R.id.tv_vote_count);
            checkIcon = itemView.findViewById(R.id.iv_check);
        }

        /**
         * All three handlers do the same thing: they pass the bound option and the holder's status
         * to the callback. The status is read at click time, so a later setStatus changes what is
         * reported.
         */
        public static void onClickStatusOne(VoteOptionViewHolder voteOptionViewHolder,VoteOption voteOption,View v) {
            voteOptionViewHolder.onOptionClick.invoke(voteOption,voteOptionViewHolder.status);
        }
        public static void onClickStatusTwo(VoteOptionViewHolder voteOptionViewHolder,VoteOption voteOption,View v) {
            voteOptionViewHolder.onOptionClick.invoke(voteOption,voteOptionViewHolder.status);
        }
        public static void onClickStatusThree(VoteOptionViewHolder voteOptionViewHolder,VoteOption voteOption,View v) {
            voteOptionViewHolder.onOptionClick.invoke(voteOption,voteOptionViewHolder.status);
        }

        public final void setTotalVotes(Integer totalVotes2) {
            this.totalVotes = totalVotes2;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        @Override
        public void updateUI() {
            VoteOption data = (VoteOption) mData;
            if (data != null) {
                optionText.setText(data.getName());
                // Status 1 and 2 draw the same plain row; only status 2 also re-enables the
                // container.
                if (status == 1) { //go to vote
                    progressBar.setVisibility(View.GONE);
                    voteCountText.setVisibility(View.GONE);
                    checkIcon.setVisibility(View.GONE);
                    optionText.setTextColor(itemView.getContext().getColor(R.color.Blk_2));
                    optionContainer.setBackgroundResource(R.drawable.option_background);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) optionText.getLayoutParams();
                    // Tying the text to both parent edges (0 is the parent id) centres it
                    // horizontally; the result branch sets the right edge to -1, which unsets it,
                    // so the text sits at the left.
                    layoutParams.leftToLeft = 0;
                    layoutParams.rightToRight = 0;
                    optionText.setPadding(0, DensityUtils.dp2px(mContext, 10f), 0, DensityUtils.dp2px(mContext, 10f));
                    itemView.setOnClickListener(v -> onClickStatusThree(this,data,v));
                } else if(status==2){ //status 2
                    progressBar.setVisibility(View.GONE);
                    voteCountText.setVisibility(View.GONE);
                    checkIcon.setVisibility(View.GONE);
                    optionText.setTextColor(itemView.getContext().getColor(R.color.Blk_2));
                    optionContainer.setBackgroundResource(R.drawable.option_background);
                    optionContainer.setEnabled(true);
                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) optionText.getLayoutParams();
                    layoutParams1.leftToLeft = 0;
                    layoutParams1.rightToRight = 0;
                    optionText.setPadding(0, DensityUtils.dp2px(mContext, 10f), 0, DensityUtils.dp2px(mContext, 10f));
                    //整个条目都可以点击
                    itemView.setOnClickListener(v->onClickStatusTwo(this,data,v));
                }else if (status==3 || status == 4){ //check result
                    progressBar.setVisibility(View.VISIBLE);
                    voteCountText.setVisibility(View.VISIBLE);
                    checkIcon.setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) optionText.getLayoutParams();
                    layoutParams2.leftToLeft = 0;
                    layoutParams2.rightToRight = -1;
                    optionText.setPadding(DensityUtils.dp2px(mContext, 14f), DensityUtils.dp2px(mContext, 10f), 0, DensityUtils.dp2px(mContext, 10f));
                    int total = 0;
                    // Null falls back to 0, which selects the zero-share branch below.
                    if (totalVotes!=null) {
                        total = totalVotes;
                    }else{
                        total = 0;
                    }
                    int percentage;
                    if (total > 0) {
                        // Same formula as in the adapter's bind, so the static value matches the
                        // animation target.
                        percentage = (int) ((long) data.getVotes()*getMaxPercentage()/total);
                    } else {
                        percentage = 0;
                    }
                    optionText.setGravity(Gravity.NO_GRAVITY);
                    voteCountText.setText(data.getVotes() + "票");

                    // Each property set here is set again in the other branch, because holders are
                    // reused across rows and must not keep a previous row's highlight.
                    if (data.isVote()) {
                        //选中
                        progressBar.setProgressDrawable(itemView.getContext().getResources().getDrawable(R.drawable.progress_background));
                        checkIcon.setVisibility(View.VISIBLE);
                        optionText.setTextColor(itemView.getContext().getColor(R.color.Ylw_2));
                        voteCountText.setTextColor(itemView.getContext().getColor(R.color.Ylw_2));
                        optionContainer.setBackgroundResource(R.drawable.option_background_selected);
                        optionText.setTypeface(Typeface.DEFAULT_BOLD);
                        voteCountText.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        progressBar.setProgressDrawable(itemView.getContext().getResources().getDrawable(R.drawable.progress_background_nomal));
                        checkIcon.setVisibility(View.GONE);
                        optionText.setTextColor(itemView.getContext().getColor(R.color.Blk_5));
                        voteCountText.setTextColor(itemView.getContext().getColor(R.color.Blk_5));
                        optionContainer.setBackgroundResource(R.drawable.option_background);
                        optionText.setTypeface(Typeface.DEFAULT);
                        voteCountText.setTypeface(Typeface.DEFAULT);
                    }

                    // Same clamp as in the adapter's bind, so a row drawn without animation shows
                    // the same value as an animated one.
                    if (data.getVotes() >= 1 && data.getVotes() < total) {
                        if (percentage < (int) (getMinPercentage())) {
                            Logger2.warn("vote_option_adapter", "percentage = "+percentage+", minpercentage = "+getMinPercentage());
                            progressBar.setProgress((int) (getMinPercentage()));
                        } else if (percentage > (int) (getMaxPercentage() - getMinPercentage())) {
                            progressBar.setProgress((int) (getMaxPercentage() - getMinPercentage()));
                        } else {
                            progressBar.setProgress(percentage);
                        }
                    } else {
                        progressBar.setProgress(percentage);
                    }
                    // In result mode a tap still reports the option, with status 3 or 4.
                    itemView.setOnClickListener(v->onClickStatusOne(this,data,v));
                }
            }
        }

        /**
         * Animates the bar's progress property from 0 to the target over 450 ms, overriding the
         * value updateUI set, so the bar fills from empty.
         */
        public final void animateProgress(int progress) {
            ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", 0, progress);
            animator.setDuration(450);
            animator.start();
        }
    }
    /**
     * Read by the holder each time it clamps, so it sees the value computed once in
     * onHyCreateViewHolder.
     */
    public static final float getMinPercentage() {
        return minPercentage;
    }

    public static final int getMaxPercentage() {
        return MAX_PERCENTAGE;
    }

}
