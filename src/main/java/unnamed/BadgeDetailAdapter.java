/*
 * Shows a list of badges in a RecyclerView, one row per BadgeBean, with ListAdapter diffing list
 * updates through BadgeDiffCallback. The adapter inflates item_badge_detail rows and hands each
 * item to BadgeViewHolder.bind, which sets the name, icon and worn tag and then picks one of
 * several description texts. For badges with a threshold, bind wraps the description itself with
 * splitLines and measureText so that a styled score suffix such as （12/30） sits on the last line
 * when it fits, or on a line of its own when it does not. The view model passed in is stored on
 * each holder.
 */
package unnamed;

import hy.sohu.com.app.badge.model.BadgeViewModel;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.badge.bean.BadgeBean;
import hy.sohu.com.app.badge.widget.BadgeBlurBgTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for badge detail list
 */
public final class BadgeDetailAdapter extends ListAdapter<BadgeBean, BadgeDetailAdapter.BadgeViewHolder> {
    /**
     * Passed to every holder created in onCreateViewHolder, where it is kept as actionListener.
     */
    public final BadgeViewModel viewModel;

    public BadgeDetailAdapter(BadgeViewModel viewModel) {
        // ListAdapter uses this callback to diff each submitted list against the current one and
        // dispatch only the row changes it finds.
        super(new BadgeDiffCallback());
        this.viewModel = viewModel;
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params declared in the XML take effect.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_badge_detail, parent, false);
        return new BadgeViewHolder(itemView, viewModel);
    }

    /**
     * Reads the current list item at position and leaves all view work to the holder.
     */
    public void bindItem(BadgeViewHolder holder, int position) {
        BadgeBean badge = getItem(position);
        holder.bind(badge);
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Looks up the row's views once at creation. Any findViewById result may be null, which is why
     * bind checks each view before use.
     */
    public static final class BadgeViewHolder extends RecyclerView.ViewHolder {
        public final View itemRoot;
        public final BadgeViewModel actionListener;

        public ImageView badgeIcon;
        public TextView titleView;
        public TextView descView;
        public BadgeBlurBgTextView activityNameView;
        public TextView tagView;

        /**
         * App typeface from SpannableUtils. It may be null, in which case bind skips the score's
         * typeface span and splitLines falls back to descView's own typeface.
         */
        public Typeface typeface;

        public BadgeViewHolder(View itemView, BadgeViewModel actionListener) {
            super(itemView);
            this.itemRoot = itemView;
            this.actionListener = actionListener;

            badgeIcon =itemView.findViewById(R.id.ivBadge);
            titleView = itemView.findViewById(R.id.tvTitle);
            descView =itemView.findViewById(R.id.tvDescription);
            activityNameView=itemView.findViewById(R.id.tvActivityName);
            tagView = itemView.findViewById(R.id.tvBadgeTag);

            typeface = SpannableUtils.getAppTypeface();
        }

        public final void bind(BadgeBean badgeBean) {
            if (titleView != null) {
                titleView.setText(badgeBean.getBadgeName());
            }

            ImageLoadUtils.loadImageLogError(badgeIcon, badgeBean.getBadgeImage());
            if (tagView != null) {
                // The tag is shown only when isWear is true.
                tagView.setVisibility(badgeBean.isWear() ? View.VISIBLE : View.GONE);
            }
            // Type 2 together with duration type 2 selects the branch that shows the unlock count
            // or nothing in descView, and the badge description in activityNameView instead.
            boolean isActivityBadge = badgeBean.getType() == 2;
            boolean isUnlimited = badgeBean.getDurationType() == 2;

            if (isActivityBadge && isUnlimited) {
                if (badgeBean.getUnlock()) {
                    if (descView != null) {
                        descView.setVisibility(View.VISIBLE);
                    }
                    if (descView != null) {
                        descView.setText("共 " + badgeBean.getBadgeUnlockNum() + " 位狐友解锁此徽章");
                    }
                } else {
                    // Locked badges of this kind show no description line at all.
                    if (descView != null) {
                        descView.setVisibility(View.GONE);
                    }
                }
                if (activityNameView != null) {
                    activityNameView.setVisibility(View.VISIBLE);
                }
                if (activityNameView != null) {
                    activityNameView.setText(badgeBean.getBadgeDesc());
                }
            } else {
                // All other badges hide activityNameView and always show descView. Its text is the
                // first matching case: the unlock count when unlocked, the plain description when
                // the threshold is 0, otherwise the description plus progress.
                if (descView != null) {
                    descView.setVisibility(View.VISIBLE);
                }
                if (activityNameView != null) {
                    activityNameView.setVisibility(View.GONE);
                }
                if (descView != null) {
                    CharSequence description;
                    if (badgeBean.getUnlock()) {
                        description = "共 " + badgeBean.getBadgeUnlockNum() + " 位狐友解锁此徽章";
                    } else if (badgeBean.getBadgeThreshold() == 0) {
                        description = badgeBean.getBadgeDesc();
                    } else {
                        try {
                            int currentScore = badgeBean.getScore();
                            String scoreText = "（" + currentScore + "/" + badgeBean.getBadgeThreshold() + "）";
                            float scoreWidth = measureText(scoreText);

                            float screenWidth = (float) DensityUtils.getScreenWidth(descView != null ? descView.getContext() : null);

                            // The width comes from the screen minus 42dp on each side, not from
                            // descView's measured width. Example: a 1080px screen at density 3
                            // gives 1080 - 2 × 126 = 828px.
                            float availableWidth = screenWidth - DensityUtils.dpToPx(descView != null ? descView.getContext() : null, 42.0f) * 2.0f;

                            // Wraps the description by character so that the width of its last
                            // line is known.
                            List<String> descLines = splitLines(badgeBean.getBadgeDesc(), availableWidth);
                            String description2;
                            float lastLineWidth = descLines.isEmpty() ? 0f : measureText(CollectionsKt.last(descLines));
                            // If the score fits beside the last line it is appended there. For
                            // example, a 500px last line plus a 120px score is 620 ≤ 828, so no
                            // extra line is added. Otherwise the score starts a new line.
                            if(lastLineWidth + scoreWidth <= availableWidth){
                                List<String> descLines2 = CollectionsKt.dropLast(descLines, 1);
                                // A single-line description gets the score appended directly. If
                                // descLines is empty, first throws and the catch below falls back
                                // to the plain description.
                                if(descLines2.isEmpty()){
                                    String originalDesc = CollectionsKt.first(descLines);
                                    description2 = originalDesc + scoreText;
                                } else{
                                    // A limit of -1 means no truncation, so the "..." marker is
                                    // never applied; the lines are rejoined with newlines that
                                    // match the computed wrap.
                                    String origninalDesc = CollectionsKt.joinToString(descLines2,"\n", "", "", -1, "...", null);
                                    description2 = origninalDesc + "\n" + CollectionsKt.last(descLines) + scoreText;
                                }
                            } else {
                                String origninalDesc = CollectionsKt.joinToString(descLines,"\n", "", "", -1, "...", null);
                                description2 = origninalDesc + "\n" + scoreText;
                            }
                            SpannableStringBuilder scoreTextSpannable = new SpannableStringBuilder(description2);
                            // The colour span covers only the current score's digits. For （12/30）
                            // it starts one past the opening bracket and spans the two characters
                            // of 12.
                            int startIndex = description2.indexOf("（" + currentScore) + 1;
                            int currentScoreLen = String.valueOf(currentScore).length();
                            int endIndex = startIndex + currentScoreLen;
                            // The typeface span covers the whole bracketed score, from the first
                            // full-width opening bracket through the closing one.
                            int startIndex2 = description2.indexOf("（");
                            int endIndex2 = description2.indexOf("）") + 1;
                            scoreTextSpannable.setSpan(new ForegroundColorSpan(itemRoot.getContext().getColor(R.color.Ylw_2)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (typeface != null) {
                                scoreTextSpannable.setSpan(new TypefaceSpan(typeface), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            Logger2.info("dev","descLines: " + descLines.size() + ", availableWidth: " + availableWidth + "description: " + description2);
                            description = scoreTextSpannable;
                        } catch (Exception e) {
                            description = badgeBean.getBadgeDesc();
                        }

                    }

                    descView.setText(description);
                }
            }


            bindExtras(badgeBean);
        }

        public final void bindExtras(BadgeBean badgeBean) {
        }

        /**
         * Measures with descView's text size and typeface, so widths match what descView draws.
         * Without descView, the Paint defaults are used.
         */
        public final float measureText(String text){
            Paint paint = new Paint();
            //设置字体大小
            if (descView != null) {
                paint.setTextSize(descView.getTextSize());
                paint.setTypeface(descView.getTypeface());
            }
            // 测量文字宽度并返回
            return paint.measureText(text);
        }

        /**
         * Breaks text into lines no wider than maxWidth, adding one character at a time and
         * starting a new line when the next character would overflow. A character wider than
         * maxWidth still gets its own line, because a break needs a non-empty line. Empty text
         * yields an empty list. Unlike measureText, it prefers the app typeface.
         */
        public final List<String> splitLines(String text, float maxWidth){
            Paint paint = new Paint();
            if (descView != null) {
                paint.setTextSize(descView.getTextSize());
                Typeface newTF = typeface;
                if(newTF == null){
                    newTF = descView.getTypeface();
                }
                paint.setTypeface(newTF);
            }
            List<String> lines = new ArrayList<>();
            float currentWidth = 0f;
            StringBuilder line = new StringBuilder();
            for(int i = 0; i < text.length(); i++){
                char currentChar = text.charAt(i);
                float currentCharWidth = paint.measureText(String.valueOf(currentChar));
                if (currentWidth + currentCharWidth > maxWidth && line.length() > 0) {
                    lines.add(line.toString());
                    line = new StringBuilder();
                    currentWidth = 0f;
                }

                line.append(currentChar);
                currentWidth += currentCharWidth;
            }

            if (line.length() > 0) {
                lines.add(line.toString());
            }

            return lines;
        };
    }

    /**
     * areItemsTheSame matches rows by badge id, so a changed badge updates in place.
     * areContentsTheSame uses BadgeBean equality to decide whether that row needs rebinding.
     */
    public static final class BadgeDiffCallback extends DiffUtil.ItemCallback<BadgeBean> {
        @Override
        public boolean areItemsTheSame(BadgeBean oldItem, BadgeBean newItem) {
            return Intrinsics.areEqual(oldItem.getBadgeId(), newItem.getBadgeId());
        }

        @Override
        public boolean areContentsTheSame(BadgeBean oldItem, BadgeBean newItem) {
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }
}
