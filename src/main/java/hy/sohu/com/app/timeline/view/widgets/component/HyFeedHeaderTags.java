/*
 * Shows up to three profile tags in one row (college, occupation, constellation) and caps their
 * widths. setTags measures each tag as its length plus one, or zero when it is null or blank after
 * trimming. It hides the whole row when all three are zero and shows only the non-empty tag views.
 * When the constellation is the only tag, it drops the constellation's left margin. It then calls
 * adjustMaxEms, which divides maxLength ems between the tags when their sum is too long.
 * setTagsWithDefaults clears tags by bit mask before calling setTags.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import unnamed.StringIndexUtils;

public final class HyFeedHeaderTags extends ConstraintLayout {
    @Nullable
    public TextView collegeView;
    @Nullable
    public TextView occupationView;
    @Nullable
    public TextView constellationView;
    /**
     * Lengths from the last setTags: each is the untrimmed text length plus one. Zero means the
     * tag is absent and its view is hidden.
     */
    public int collegeLength;
    public int occupLength;
    public int consteLength;
    /**
     * The ems budget for the summed tag lengths. minLength is the fewest ems the shortened tag
     * must keep for the one-sided split to be used.
     */
    public int maxLength = 16;
    public int minLength = 6;

    public HyFeedHeaderTags(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.feed_header_tags, this);
        collegeView = view.findViewById(R.id.college);
        occupationView = view.findViewById(R.id.occupation);
        constellationView = view.findViewById(R.id.constellation);
    }

    public final void setTags(@Nullable String college, @Nullable String occupation, @Nullable String constellation) {

        // Blankness is judged on the trimmed text, but the length and the shown text use the
        // original, so " MIT " counts as 6.
        if (college != null && StringIndexUtils.trim(college).toString().length() > 0) {
            collegeLength = college.length() + 1;
        } else {
            collegeLength = 0;
        }
        if (occupation != null && StringIndexUtils.trim(occupation).toString().length() > 0) {
            occupLength = occupation.length() + 1;
        } else {
            occupLength = 0;
        }
        if (constellation != null && StringIndexUtils.trim(constellation).toString().length() > 0) {
            consteLength = constellation.length() + 1;
        } else {
            consteLength = 0;
        }
        Logger2.debug("nova!!", "collegeLength = " + collegeLength + ",occupLength = " + occupLength + ",consteLength = " + consteLength);
        if (collegeLength + occupLength + consteLength == 0) {
            this.setVisibility(GONE);


        } else {
            this.setVisibility(VISIBLE);


        }

        if (collegeLength == 0) {
            if (collegeView != null) {
                collegeView.setVisibility(GONE);
            }
        } else {
            if (collegeView != null) {
                collegeView.setVisibility(VISIBLE);
            }
            if (collegeView != null) {
                collegeView.setText(college);
            }
        }

        if (occupLength == 0) {
            if (occupationView != null) {
                occupationView.setVisibility(GONE);
            }
        } else {

            if (occupationView != null) {
                occupationView.setVisibility(VISIBLE);
            }
            if (occupationView != null) {
                occupationView.setText(occupation);
            }
        }

        if (consteLength == 0) {
            if (constellationView != null) {
                constellationView.setVisibility(GONE);
            }
        } else {

            if (constellationView != null) {
                constellationView.setVisibility(VISIBLE);
            }
            if (constellationView != null) {
                constellationView.setText(constellation);
            }
        }


        // When only the constellation shows, its left margin is 0; otherwise it is 8dp, even while
        // the constellation view is hidden.
        if ((collegeLength == 0 && occupLength == 0) && consteLength > 0) {
            ConstraintLayout.LayoutParams para = (LayoutParams) constellationView.getLayoutParams();
            para.leftMargin = 0;
            constellationView.setLayoutParams(para);
        } else {
            ConstraintLayout.LayoutParams para = (LayoutParams) constellationView.getLayoutParams();
            para.leftMargin = DensityUtils.dp2px(getContext(), 8.0F);
            constellationView.setLayoutParams(para);

        }

        adjustMaxEms();
    }

    /**
     * Example with the default limits 16 and 6: "Peking University" gives 18, "Engineer" 9 and
     * "Leo" 4, for a sum of 31. 16-4-18 = -6 and 16-4-9 = 3 are both not above 6, so college and
     * occupation each get (16-4)/2 = 6 ems.
     */
    public final void adjustMaxEms() {
        if (collegeLength + occupLength + consteLength > maxLength) {
            // 总长度超出时，限制学校和职业的显示长度，给星座留出位置
            if (occupLength == 0) {
                // When one of college and occupation is absent, the other gets every em left after
                // the constellation; for example, college 18 with constellation 4 gets 12.
                if (collegeView != null) {
                    collegeView.setMaxEms(maxLength - consteLength);
                }
            } else if (collegeLength == 0) {
                if (occupationView != null) {
                    occupationView.setMaxEms(maxLength - consteLength);
                }
            } else {
                if (maxLength - consteLength - collegeLength > minLength) { // 先优先取职业
                    if (occupationView != null) {
                        occupationView.setMaxEms(maxLength - consteLength - collegeLength);
                    }
                    if (collegeView != null) {
                        // College keeps its own full length as its limit, so only occupation is
                        // shortened.
                        collegeView.setMaxEms(collegeLength);
                    }
                } else {
                    if (maxLength - consteLength - occupLength > minLength) {
                        if (collegeView != null) {
                            collegeView.setMaxEms(maxLength - consteLength - occupLength);
                        }
                        if (occupationView != null) {
                            occupationView.setMaxEms(occupLength);
                        }

                    } else {
                        if (collegeView != null) {
                            // Neither tag can keep minLength ems next to the other's full length,
                            // so the room left after the constellation is split in half by integer
                            // division.
                            collegeView.setMaxEms((maxLength - consteLength) / 2);
                        }
                        if (occupationView != null) {
                            occupationView.setMaxEms((maxLength - consteLength) / 2);
                        }
                    }
                }
            }

        } else {
            // Everything fits, so each limit is the tag's own length; an absent tag gets 0, but
            // its view is already hidden.
            if (collegeView != null) {
                collegeView.setMaxEms(collegeLength);
            }
            if (occupationView != null) {
                occupationView.setMaxEms(occupLength);
            }
        }
    }


    /**
     * Bits 0x1, 0x2 and 0x4 of maskExt clear college, occupation and constellation, and
     * defaultMask is never read. For example, maskExt 5 keeps only occupation.
     */
    public static void setTagsWithDefaults(HyFeedHeaderTags tags, String college, String occupation, String constellation, int maskExt, Object defaultMask) {
        if ((maskExt & 0x0001) != 0) {
            college = null;
        }
        if ((maskExt & 0x0002) != 0) {
            occupation = null;
        }
        if ((maskExt & 0x0004) != 0) {
            constellation = null;
        }
        tags.setTags(college, occupation, constellation);
    }

    public final int getCollegeLength() {
        return collegeLength;
    }

    public final int getConsteLength() {
        return consteLength;
    }

    public final int getMaxLength() {
        return maxLength;
    }

    public final int getMinLength() {
        return minLength;
    }

    public final int getOccupLength() {
        return occupLength;
    }

    /**
     * The length setters do not touch the views; adjustMaxEms simply reads whatever values these
     * fields hold.
     */
    public final void setCollegeLength(int i) {
        collegeLength = i;
    }

    public final void setConsteLength(int i) {
        consteLength = i;
    }

    /**
     * Changes the limits for the next adjustMaxEms call without rerunning it.
     */
    public final void setLengthLimits(int max, int min) {
        maxLength = max;
        minLength = min;
    }

    public final void setMaxLength(int i) {
        maxLength = i;
    }

    public final void setMinLength(int i) {
        minLength = i;
    }

    public final void setOccupLength(int i) {
        occupLength = i;
    }
}
