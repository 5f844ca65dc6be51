/*
 * Wires the photo editor's brush panel: brush and colour bars, a size bar and an undo button, all
 * reporting to one ActionCallback. The constructor fills the bars, preselects the first brush and
 * first colour, disables undo and hides the panel. showing tracks whether the panel is, or is
 * becoming, visible. The animator methods set it immediately and return animators that the caller
 * must start.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import hy.sohu.com.photoedit.tools.ColorItemAdapter;
import hy.sohu.com.photoedit.tools.ColorPickerView;
import hy.sohu.com.photoedit.tools.StrokeUtilView;

import java.util.ArrayList;
import java.util.List;

/**
 * The brush panel of the photo editor: palette of brushes and colours, brush sizes and undo. It
 * slides in from the bottom; its events go to the ActionCallback.
 */
public class PanelHelper {
    /**
     * Colour resource ids. They are resolved to colour ints only when an item is picked.
     */
    public static final int[] COLORS = {R.color.palette_color_1, R.color.palette_color_2, R.color.palette_color_3,
            R.color.palette_color_4, R.color.palette_color_5, R.color.palette_color_6, R.color.palette_color_7,
            R.color.palette_color_8};

    public final View panel;
    public final ColorPickerView colorBar;
    public final ColorPickerView brushBar;
    public final StrokeUtilView sizeBar;
    public final View undoButton;
    public final ActionCallback callback;
    public boolean showing;

    public PanelHelper(View rootView, ActionCallback callback) {
        this.callback = callback;
        panel = rootView.findViewById(R.id.brush_panel);
        colorBar = rootView.findViewById(R.id.brush_color_bar);
        brushBar = rootView.findViewById(R.id.brush_type_bar);
        sizeBar = rootView.findViewById(R.id.brush_size);
        undoButton = rootView.findViewById(R.id.brush_undo);
        List<ColorItem> brushes = new ArrayList<>();
        // Only this first brush is created selected. It uses the first palette colour, and the
        // other brushes carry a colour of 0.
        brushes.add(new ColorItem(4, true, COLORS[0]));
        brushes.add(new ColorItem(7, false, 0, "key_brush_mosaics"));
        brushes.add(new ColorItem(5, false, 0, "key_first_background_brush"));
        brushes.add(new ColorItem(5, false, 0, "key_second_background_brush"));
        brushes.add(new ColorItem(2, false, 0, "key_sticker_list"));
        brushes.add(new ColorItem(3, false, 0));
        brushes.add(new ColorItem(8, false, 0));
        brushBar.setItems(brushes, callback);
        List<ColorItem> colors = new ArrayList<>();
        for (int c : COLORS) {
            // colors.isEmpty() is true only on the first pass, so exactly the first colour starts
            // selected.
            colors.add(new ColorItem(4, colors.isEmpty(), c));
        }
        colorBar.setItems(colors, (position, item) ->
                callback.onColorChanged(panel.getResources().getColor(item.getResId())));
        sizeBar.setIDrawToolChangeListener(callback);
        undoButton.setOnClickListener(v -> callback.onUndoRequested());
        // The panel starts hidden and undo starts disabled until the caller enables it.
        setUndoEnabled(false);
        panel.setVisibility(View.GONE);
    }

    public View getColorBar() {
        return colorBar;
    }

    public ColorItemAdapter getAdapter() {
        return brushBar.adapter;
    }

    public boolean isShowing() {
        return showing;
    }

    public int getOffsetY() {
        // This is 0 until the panel has been laid out, and it also fixes the slide distance of the
        // animators.
        return panel.getHeight();
    }

    public void setLevel(int level) {
        sizeBar.pointsView.setSelectedIndex(level);
    }

    public void setOpacity(int opacity) {
        // Opacity is taken as a percentage, so 50 gives an alpha of 0.5.
        panel.setAlpha(opacity / 100f);
    }

    public void setPanelVisible(boolean visible) {
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        showing = visible;
    }

    public void setUndoEnabled(boolean enabled) {
        undoButton.setEnabled(enabled);
        // A disabled undo button stays visible at 40% opacity rather than being hidden.
        undoButton.setAlpha(enabled ? 1f : 0.4f);
    }

    public Animator createShowAnimator() {
        // The panel is made visible before the animator starts, so it is on screen as it slides up
        // from one panel height below to its resting place.
        panel.setVisibility(View.VISIBLE);
        showing = true;
        return ObjectAnimator.ofFloat(panel, "translationY", panel.getHeight(), 0f);
    }

    public Animator createHideAnimator() {
        // Hiding slides the panel down by its own height, so it ends just off its resting place.
        return createOffsetAnimator(panel.getHeight());
    }

    /** Slides the panel down by the given distance and hides it at the end. */
    public ObjectAnimator createOffsetAnimator(int translation) {
        // showing turns false as soon as the animator is created, before the slide plays, so
        // isShowing already reports hidden during the animation.
        showing = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", 0f, translation);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel is only set to GONE when the slide ends, so it stays visible while it
                // moves.
                panel.setVisibility(View.GONE);
            }
        });
        return animator;
    }
}
