/*
 * A panel holding a four-column grid of picker rows, backed by its own ResourcePickerAdapter. show
 * slides it up from below its own height, and hide slides it back down and sets it to GONE when
 * that animation ends. Callers fill and listen to the grid through getAdapter.
 */
package hy.sohu.com.photoedit.resourcepicker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The resource picker panel of the photo editor: a grid of stickers, frames or filters that
 * slides up from the bottom.
 */
public class DragMediaResourcePickerView extends FrameLayout {
    public final RecyclerView recyclerView;
    public final ResourcePickerAdapter adapter = new ResourcePickerAdapter();

    public DragMediaResourcePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ResourcePickerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Before layout the height is 0, so there is no slide and the panel just appears.
     */
    public void show() {
        setVisibility(VISIBLE);
        setTranslationY(getHeight());
        // The duration is the default of a new ValueAnimator. Clearing the listener drops the one
        // hide left behind, so its GONE is not applied when this animation ends.
        animate().translationY(0).setDuration(new ValueAnimator().getDuration()).setListener(null).start();
    }

    /** Slides down and hides; duration 0 hides at once. */
    public void hide(int duration) {
        // The view becomes GONE only in onAnimationEnd. A zero duration ends the animation at
        // once, so the panel disappears straight away.
        animate().translationY(getHeight()).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        }).start();
    }
}
