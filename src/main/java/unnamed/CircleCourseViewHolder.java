/*
 * Binds a CourseState.Course item to a course card: findViews stores the layout's views, then
 * updateUI fills the cover, play icon, duration, title, description and learner count from the
 * wrapped CourseItem. buildDescription measures text with a paint copied from tvDesc's size and
 * typeface, so findViews must have run before it. formatDuration and ellipsizeTitle are small
 * formatting helpers that updateUI calls.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.StringUtils2;

import kotlin.collections.CollectionsKt;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CourseItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 圈子课程 ViewHolder
 */
public final class CircleCourseViewHolder extends BaseRecycleViewHolder {

    public static final Companion companion = new Companion();

    public ImageView ivCover;
    public ImageView ivPlay;
    public TextView tvDuration;
    public TextView tvTitle;
    public TextView tvDesc;
    public TextView tvLearnCount;

    public CircleCourseViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_course);
    }

    @Override
    public void findViews() {
        View coverView = this.itemView.findViewById(R.id.iv_course_cover);
        this.ivCover = (ImageView) coverView;
        View playView = this.itemView.findViewById(R.id.iv_course_play);
        this.ivPlay = (ImageView) playView;
        View durationView = this.itemView.findViewById(R.id.tv_course_duration);
        this.tvDuration = (TextView) durationView;
        View titleView = this.itemView.findViewById(R.id.tv_course_title);
        this.tvTitle = (TextView) titleView;
        View descView = this.itemView.findViewById(R.id.tv_course_desc);
        this.tvDesc = (TextView) descView;
        View learnCountView = this.itemView.findViewById(R.id.tv_course_learn_count);
        this.tvLearnCount = (TextView) learnCountView;
    }

    @Override
    public void updateUI() {
        CourseState.Course course;
        // Data of any other type, or null, returns early and leaves the views unchanged.
        if (this.mData instanceof CourseState.Course) {
            course = (CourseState.Course) this.mData;
        } else {
            course = null;
        }
        if (course == null) {
            return;
        }
        CourseItem item = course.getCourse();
        if (item == null) {
            return;
        }
        ImageLoadUtils.loadImageWithPlaceholder(this.ivCover, item.getCoverUrl(), R.drawable.quanzhu_moren);
        // Only feed type 17 shows the play icon and can show a duration.
        boolean isVideo = item.getFeedType() == 17;
        this.ivPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // The duration is hidden for non-video items and for zero or negative durations.
        if (!isVideo || item.getVideoDuration() <= 0) {
            this.tvDuration.setVisibility(View.GONE);
        } else {
            this.tvDuration.setVisibility(View.VISIBLE);
            this.tvDuration.setText(formatDuration(item.getVideoDuration()));
        }
        // Titles longer than 16 characters are cut to 16 and given a trailing "...".
        this.tvTitle.setText(ellipsizeTitle(item.getTitle(), 16));
        // Category type 2 shows the circle and sharer names fitted to the width; every other type
        // shows the intro text as is.
        if (item.getCategoryType() == 2) {
            this.tvDesc.setText(buildDescription(item.getCircleName(), item.getSharerName()));
        } else {
            this.tvDesc.setText(item.getIntro());
        }
        this.tvLearnCount.setText(this.context.getString(R.string.circle_home_course_learn_count, NumberFormats.formatWanInt(item.getLearnCount())));
    }

    /**
     * Joins the non-empty names; when they do not fit the available width,
     * the circle name is shortened until the text fits.
     */
    public final String buildDescription(String circleName, String sharerName) {
        // The text may use the screen width minus 135dp; for example, on a 1080px screen at
        // density 3 that is 1080 - 405 = 675px.
        float availableWidth = DensityUtils.getScreenWidth(this.context) - DensityUtils.dp2px(this.context, 135.0F);
        TextPaint paint = new TextPaint();
        paint.setTextSize(this.tvDesc.getTextSize());
        paint.setTypeface(this.tvDesc.getTypeface());

        Iterable tokens = (Iterable) CollectionsKt.listOf(new String[]{circleName, sharerName});
        ArrayList nonEmpty = new ArrayList<>();
        for (Object token : tokens) {
            // Empty names are dropped, so a single non-empty name is returned without a separator.
            if (((String) token).length() > 0) {
                nonEmpty.add(token);
            }
        }
        if (nonEmpty.isEmpty()) {
            return "";
        }
        // Names are joined with two spaces; a limit of -1 means joinToString truncates nothing.
        String joined = CollectionsKt.joinToString(nonEmpty, "  ", "", "", -1, "...", null);
        if (paint.measureText(joined) <= availableWidth) {
            return joined;
        }
        // If the sharer name alone is too wide, it is returned whole and the circle name is
        // dropped.
        if (sharerName.length() > 0 && paint.measureText(sharerName) > availableWidth) {
            return sharerName;
        }
        if (circleName.length() == 0) {
            return sharerName;
        }
        String prefix = circleName;
        // Each pass drops one character from the circle name until the prefix with "..." and the
        // sharer name fits. For example, "Photography" tries "Photograph...", then "Photograp...",
        // and so on. After "..." this uses one space, not the two used in the full join.
        while (prefix.length() > 0) {
            prefix = StringUtils2.dropLast(prefix, 1);
            String candidate = sharerName.length() == 0 ? prefix + "..." : prefix + "... " + sharerName;
            if (paint.measureText(candidate) <= availableWidth) {
                return candidate;
            }
        }
        // If even an empty prefix with "..." and the sharer name is too wide, only the sharer name
        // is returned.
        return sharerName;
    }

    /**
     * Splits seconds into minutes and seconds, each padded to two digits: 125 gives "02:05".
     * Minutes are not capped at 59, so 3725 gives "62:05".
     */
    public final String formatDuration(int seconds) {
        Object[] args = new Object[2];
        args[0] = seconds / 60;
        args[1] = seconds % 60;
        return String.format("%02d:%02d", Arrays.copyOf(args, 2));
    }

    /**
     * Limits by character count, not by width: a longer title is shortened with StringUtils2.take
     * to maxLength and given a trailing "...".
     */
    public final String ellipsizeTitle(String title, int maxLength) {
        if (title.length() > maxLength) {
            return StringUtils2.take(title, maxLength) + "...";
        }
        return title;
    }

    public static final class Companion {
        public Companion() {}
    }

}
