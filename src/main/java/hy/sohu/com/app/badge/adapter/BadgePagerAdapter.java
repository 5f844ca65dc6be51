/*
 * ListAdapter for badge detail pages. DiffUtil matches items by badge id and then compares them
 * with equals. Each BadgeViewHolder fills the icon, the name and the worn tag. For type 2 with
 * duration type 2, the badge description goes to an activity-name line, and the description line
 * shows the unlock count, only while unlocked. Other badges show the unlock count, the plain
 * description, or the description with a "（score/threshold）" suffix. For that suffix, splitLines
 * and measureTextWidth wrap the text by hand so the suffix joins the last line when it fits; the
 * score is then coloured and the typeface applied to the suffix.
 */
package hy.sohu.com.app.badge.adapter;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.badge.model.BadgeViewModel;
import hy.sohu.com.app.badge.widget.BadgeBlurBgTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BadgeDetailData;
import unnamed.CollectionUtil;
import unnamed.CustomTypefaceSpan;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoader;
import unnamed.Logger2;
import unnamed.SpanUtils;

/**
 * <p>
 * description: 勋章详情适配器
 * </p>
 */
public final class BadgePagerAdapter extends ListAdapter<BadgeDetailData, BadgePagerAdapter.BadgeViewHolder> {
    /**
     * Handed to every holder at creation.
     */
    @NotNull
    public final BadgeViewModel viewModel;

    public BadgePagerAdapter(@NotNull BadgeViewModel viewModel) {
        // The diff callback lets submitList work out item moves, inserts and changes instead of
        // rebinding the whole list.
        super(new BadgeDiffCallback());
        this.viewModel = viewModel;
    }

    @NotNull
    @Override
    public BadgeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_badge_detail, parent, false);

        return new BadgeViewHolder(view, this.viewModel);
    }

    @Override
    public void onBindViewHolder(@NotNull BadgeViewHolder holder, int position) {
        Object item = getItem(position);
        holder.bindData((BadgeDetailData) item);
    }

    // DiffUtil 回调
    public static final class BadgeDiffCallback extends DiffUtil.ItemCallback<BadgeDetailData> {
        @Override
        public boolean areItemsTheSame(@NotNull BadgeDetailData oldItem, @NotNull BadgeDetailData newItem) {
            // Identity is the badge id, so a badge whose fields change is updated in place rather
            // than removed and inserted. Objects.equals also treats two null ids as the same item.
            return Objects.equals(oldItem.getBadgeId(), newItem.getBadgeId());
        }

        @Override
        public boolean areContentsTheSame(@NotNull BadgeDetailData oldItem, @NotNull BadgeDetailData newItem) {
            // Any difference that BadgeDetailData.equals reports causes the item to be bound
            // again.
            return Objects.equals(oldItem, newItem);
        }
    }

    // ViewHolder
    public static final class BadgeViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final View view;
        @Nullable
        public ImageView badgeIcon;
        @Nullable
        public TextView titleView;
        @Nullable
        public TextView descriptionView;
        @Nullable
        public BadgeBlurBgTextView activityNameView;
        @Nullable
        public TextView badgeTagView;
        @Nullable
        public Typeface typeface;
        @NotNull
        public final BadgeViewModel viewModel;

        public BadgeViewHolder(@NotNull View view, @NotNull BadgeViewModel viewModel) {
            super(view);
            this.view = view;
            this.viewModel = viewModel;
            // Views are looked up once per holder. Each may be null if the layout lacks the id,
            // which is why every use below checks for null.
            badgeIcon = view.findViewById(R.id.ivBadge);
            titleView = view.findViewById(R.id.tvTitle);
            descriptionView = view.findViewById(R.id.tvDescription);
            activityNameView = view.findViewById(R.id.tvActivityName);
            badgeTagView = view.findViewById(R.id.tvBadgeTag);
            // Fetched once per holder. splitLines and the suffix span prefer this typeface over
            // the view's own.
            typeface = SpanUtils.getTypeface();
        }

        /**
         * Greedy character-by-character wrap. Each character's width is measured with a Paint set
         * to the description's text size, using the custom typeface if present and otherwise the
         * view's typeface. Example: with maxWidth 100 and each character 40 wide, "abcd" gives a
         * 40, b 80, then c would reach 120, so "ab" is flushed, c starts at 40, d reaches 80, and
         * the result is "ab" and "cd". Empty text gives an empty list.
         */
        public final List<String> splitLines(String text, float maxWidth) {
            Paint paint = new Paint();
            //获取描述文字的paint
            TextView v = this.descriptionView;
            if (v != null) {
                paint.setTextSize(v.getTextSize());
                Typeface it = this.typeface;
                if (it != null) {
                    paint.setTypeface(it);
                } else {
                    paint.setTypeface(v.getTypeface());
                }
            }

            List lines = new ArrayList();
            StringBuilder currentLine = new StringBuilder();
            float currentWidth = 0.0F;
            int index = 0;

            for (int len = text.length(); index < len; ++index) {
                char char1 = text.charAt(index);
                float charWidth = paint.measureText(String.valueOf(char1));
                // A line is broken only when it already holds a character, so a character wider
                // than maxWidth gets a line of its own and no empty lines are produced.
                if (currentWidth + charWidth > maxWidth && currentLine.length() > 0) {
                    lines.add(currentLine.toString());
                    currentLine = new StringBuilder();
                    currentWidth = 0.0F;
                }

                currentLine.append(char1);
                currentWidth += charWidth;
            }

            // Flushes the partly filled last line, which the loop never adds itself.
            if (currentLine.length() > 0) {
                lines.add(currentLine.toString());
            }

            return lines;
        }

        public final void bindData(@NotNull final BadgeDetailData badgeDetailData) {

            TextView titleViewA = this.titleView;
            if (titleViewA != null) {
                titleViewA.setText(badgeDetailData.getBadgeName());
            }
            ImageLoader.loadImage(this.badgeIcon, badgeDetailData.getBadgeImage());
            View badgeTagViewA = this.badgeTagView;
            if (badgeTagViewA != null) {
                // The worn tag shows only for badges marked as worn.
                badgeTagViewA.setVisibility(badgeDetailData.isWear() ? View.VISIBLE : View.GONE);
            }


            // For type 2 with duration type 2, the description line carries only the unlock count
            // and is hidden while locked, and the badge description moves to activityNameView.
            if (badgeDetailData.getType() == 2 && badgeDetailData.getDurationType() == 2) {
                if (badgeDetailData.getUnlock()) {
                    View descView = descriptionView;
                    if (descView != null) {
                        descView.setVisibility(View.VISIBLE);
                    }
                    TextView descTextView = descriptionView;
                    if (descTextView != null) {
                        descTextView.setText("共 " + badgeDetailData.getBadgeUnlockNum() + " 位狐友解锁此徽章");
                    }
                } else {
                    View descView = descriptionView;
                    if (descView != null) {
                        descView.setVisibility(View.GONE);
                    }
                }


                View activityView = activityNameView;
                if (activityView != null) {
                    activityView.setVisibility(View.VISIBLE);
                }
                TextView activityTextView = activityNameView;
                if (activityTextView != null) {
                    activityTextView.setText(badgeDetailData.getBadgeDesc());
                }
            } else {
                // Every other badge uses the description line and hides the activity-name line.
                View descView = descriptionView;
                if (descView != null) {
                    descView.setVisibility(View.VISIBLE);
                }
                View activityView = activityNameView;
                if (activityView != null) {
                    activityView.setVisibility(View.GONE);
                }
                TextView descTextView = descriptionView;
                if (descTextView != null) {
                    CharSequence descText;
                    if (badgeDetailData.getUnlock()) {
                        // An unlocked badge shows how many users unlocked it instead of its
                        // description.
                        descText = "共 " + badgeDetailData.getBadgeUnlockNum() + " 位狐友解锁此徽章";
                    } else {
                        //未点亮且没有分子分母 展示描述
                        if (badgeDetailData.getBadgeThreshold() == 0) {
                            // A threshold of 0 means there is no progress to show, so the plain
                            // description is used.
                            descText = (CharSequence) badgeDetailData.getBadgeDesc();
                        } else {
                            try {
                                int score = badgeDetailData.getScore();
                                // Example: score 3 and threshold 10 give the suffix "（3/10）", six
                                // characters including the full-width brackets.
                                String tempScoreText = "（" + score + "/" + badgeDetailData.getBadgeThreshold() + "）";
                                float currentLineWidth = measureTextWidth(tempScoreText);

                                // The available width is the screen width minus 42dp on each side;
                                // it is used both for wrapping and for deciding where the suffix
                                // goes.
                                float availableWidth = DensityUtils.getScreenWidth(this.descriptionView != null ? this.descriptionView.getContext() : null) -
                                        DensityUtils.dp2px(this.descriptionView != null ? this.descriptionView.getContext() : null, (float) 42) * 2;

                                List<String> descLines = splitLines(badgeDetailData.getBadgeDesc(), availableWidth);
                                // An empty description gives a last-line width of 0.
                                float tempDescLastLineWidth = descLines.isEmpty() ? 0f : measureTextWidth(descLines.get(descLines.size() - 1));
                                String tempFinalText = "";
                                // If the suffix fits after the last description line, it is
                                // appended to that line; otherwise it goes on its own new line.
                                // Wrapping is done here with explicit newlines, so the TextView
                                // does not split the suffix.
                                if (currentLineWidth + tempDescLastLineWidth <= availableWidth) {
                                    List<String> tempDescWithoutLast = CollectionUtil.dropLast(descLines, 1);
                                    // With a single description line the suffix just follows it.
                                    // An empty description reaches descLines.get(0) on an empty
                                    // list and ends in the catch block, as does a null description
                                    // in splitLines.
                                    if (tempDescWithoutLast.isEmpty()) {
                                        tempFinalText = descLines.get(0) + tempScoreText;
                                    } else {
                                        // All lines except the last are joined with newlines, and
                                        // then the last line is added with the suffix.
                                        tempFinalText = (CollectionUtil.joinToString(tempDescWithoutLast, "\n", null, null, 0, null, null, 62, null) + "\n" + descLines.get(descLines.size() - 1) + tempScoreText);
                                    }
                                } else {
                                    tempFinalText = (CollectionUtil.joinToString(descLines, "\n", null, null, 0, null, null, 62, null) + "\n" + tempScoreText);
                                }

                                SpannableStringBuilder finalDescBuilder = new SpannableStringBuilder(tempFinalText);


                                // 为分子设置colour_Ylw_2颜色
                                int scoreStartIndex = tempFinalText.length() - tempScoreText.length() + 1;
                                // The suffix always ends the text, so it starts at length minus
                                // suffix length, and the score starts one character later, after
                                // the opening bracket. Example: "abc（3/10）" has length 9 and a
                                // suffix length of 6, so the brackets start at 3 and the score
                                // covers 4 to 5, which is "3".
                                int scoreEndIndex = scoreStartIndex + String.valueOf(score).length();
                                int brackets1StartIndex = tempFinalText.length() - tempScoreText.length();
                                int bracket1EndIndex = tempFinalText.length();


                                // Only the score digits are coloured; the slash and the threshold
                                // keep the default text colour.
                                finalDescBuilder.setSpan(new ForegroundColorSpan(this.view.getContext().getColor(R.color.Ylw_2)), scoreStartIndex, scoreEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                                //括号部分使用 typeface 字体
                                if (typeface != null) {
                                    // The typeface span covers the whole suffix, brackets
                                    // included, and is applied only when a typeface was found.
                                    finalDescBuilder.setSpan(new CustomTypefaceSpan(typeface), brackets1StartIndex, bracket1EndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                Logger2.e("lin","descLines: " + descLines.size() + ", availableWidth: " + availableWidth +
                                        "description: " + tempFinalText);
                                descText = finalDescBuilder;
                            } catch (Exception e) {
                                // Any failure while building the spanned text falls back to the
                                // plain description, so the row is still filled.
                                descText = (CharSequence) badgeDetailData.getBadgeDesc();
                            }
                        }

                    }


                    descTextView.setText(descText);
                }
            }


            // Runs last, after every view has been filled.
            onBindCompleted(badgeDetailData);
        }

        public final void onBindCompleted(BadgeDetailData badgeDetailData) {
        }

        @Nullable
        public final Typeface getTypeface() {
            return this.typeface;
        }

        public final void setTypeface(@Nullable Typeface typeface) {
            this.typeface = typeface;
        }

        /**
         * Measures with a new Paint that uses the description view's own text size and typeface,
         * not the holder's custom typeface. With no description view, Paint's defaults are used.
         */
        public final float measureTextWidth(String s) {
            Paint p = new Paint();
            TextView descriptionTextViewRef = this.descriptionView;
            if (descriptionTextViewRef != null) {
                p.setTextSize(descriptionTextViewRef.getTextSize());
                p.setTypeface(descriptionTextViewRef.getTypeface());
            }
            return p.measureText(s);
        }
    }
}
