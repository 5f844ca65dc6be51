/*
 * Drives a bottom tool bar. The constructor looks up five tool containers and their labels in
 * rootView, registers itself as their click listener and reads the bar height. Clicks are
 * forwarded to FilterActionListener, and the label setters swap icons and text colors to show
 * state. The two animator factories slide toolsLayout in from below or out by a given offset.
 */
package unnamed;

import com.sohu.sohuhy.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 工具按钮组
 */
public class ToolsLayoutHolder implements View.OnClickListener {
    public View rootView;
    public TextView photoLabel;
    public TextView videoLabel;
    public TextView voteLabel;
    public TextView locationLabel;
    public TextView audioLabel;
    public LinearLayout toolsLayout;
    /**
     * The five clickable containers, which onClick tells apart by view id.
     */
    public RelativeLayout layoutImage, layoutVideo, layoutVote, layoutLocation,layoutAudio;

    public FilterActionListener listener;
    /**
     * Bar height in pixels from R.dimen.tools_layout_height; it is the starting offset of the show
     * animation.
     */
    public int layoutHeight;

    public ToolsLayoutHolder(View rootView, FilterActionListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        // bindViews must come first, because bindClickListeners attaches to the containers it
        // looks up.
        bindViews();
        bindClickListeners();
        layoutHeight = (int) rootView.getResources().getDimension(R.dimen.tools_layout_height);
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public ObjectAnimator createShowAnimator() {
        // Slides from layoutHeight below the resting place up to 0 over 200 ms.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(toolsLayout, "translationY", layoutHeight, 0f).setDuration(200);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger2.debug("ToolsLayoutHolder", "onAnimationStart");
                // Made visible at the start, so a bar set GONE by the hide animator shows while it
                // slides in.
                toolsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger2.debug("ToolsLayoutHolder", "onAnimationCancel");
                // Cancel and end both leave the bar visible at translation 0, so a stopped show
                // never leaves it part-way off screen.
                toolsLayout.setVisibility(View.VISIBLE);
                toolsLayout.setTranslationY(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger2.debug("ToolsLayoutHolder", "onAnimationEnd");
                toolsLayout.setVisibility(View.VISIBLE);
                toolsLayout.setTranslationY(0);
            }
        });
        return showAnimator;
    }

    public ObjectAnimator createHideAnimator(float y) {
        // Moves from 0 to y, an offset the caller chooses, over 200 ms.
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(toolsLayout, "translationY", 0f, y).setDuration(200);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after a cancel as well, so any stopped hide also
                // leaves the bar GONE.
                toolsLayout.setVisibility(View.GONE);
            }
        });
        return hideAnimator;
    }

    public final void bindViews() {
        toolsLayout = rootView.findViewById(R.id.tools_layout);

        layoutImage =  rootView.findViewById(R.id.layout_image);
        layoutVideo =  rootView.findViewById(R.id.layout_video);
        layoutVote =  rootView.findViewById(R.id.layout_vote);
        layoutLocation =  rootView.findViewById(R.id.layout_location);

        photoLabel =  rootView.findViewById(R.id.tv_photo);
        videoLabel =  rootView.findViewById(R.id.tv_video);
        voteLabel =  rootView.findViewById(R.id.tv_vote);
        audioLabel =  rootView.findViewById(R.id.tv_audio);
        layoutAudio = rootView.findViewById(R.id.layout_audio);

        locationLabel =  rootView.findViewById(R.id.tv_location);
        // The photo tool starts in its selected look; the other labels keep whatever the layout
        // gives them.
        setPhotoLabelState(true);
    }

    public final void bindClickListeners() {
        layoutImage.setOnClickListener(this);
        layoutVideo.setOnClickListener(this);
        layoutVote.setOnClickListener(this);
        layoutLocation.setOnClickListener(this);
        layoutAudio.setOnClickListener(this);
    }

    public void setLocationIconActive() {
        // Location state changes only the icon, never the text color.
        locationLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_location_on, 0, 0);
    }

    public void setLocationIconInactive() {
        locationLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_location_off, 0, 0);
    }

    public void setVideoIconActive() {
        videoLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_video_active, 0, 0);
        // Uses the tool_text_active color, which is separate from the selected and normal pair
        // that setVideoLabelState applies.
        videoLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.tool_text_active));
    }

    public void setVideoLabelState(boolean isVideo) {
        if (isVideo) {
            videoLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_video_selected, 0, 0);
            videoLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.tool_text_selected));
        } else {
            videoLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_video_normal, 0, 0);
            videoLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.tool_text_normal));
        }
    }

    public void setPhotoLabelState(boolean isImage) {
        if (isImage) {
            photoLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_photo_selected, 0, 0);
            photoLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.tool_text_selected));
        } else {
            photoLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_photo_normal, 0, 0);
            photoLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.tool_text_normal));
        }
    }

    public void setVoteLabelState(boolean isVote) {
        if (isVote) {
            voteLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_vote, 0, 0);
        } else {
            voteLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_vote, 0, 0);
        }
    }

    public void setAudioLabelState(boolean isAudio) {
        if (isAudio) {
            audioLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_audio, 0, 0);
        } else {
            audioLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tool_audio, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Each of the five container ids triggers exactly one listener method; any other id falls
        // through without a call.
        int id = view.getId();
        if (id == R.id.layout_image) {
            listener.cancelFilter();

        } else if (id == R.id.layout_video) {
            listener.startCrop();

        } else if (id == R.id.layout_vote) {
            listener.onAnimatePanel();

        } else if (id == R.id.layout_location) {
            listener.onFilterPanelRequested();
        }else if (id == R.id.layout_audio) {
            listener.onAddTextRequested();
        }
    }
}
