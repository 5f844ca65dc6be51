/*
 * Builds and wires the graffiti tools for the photo on the media screen. The constructor makes a
 * row of colour swatches and an undo button, adds both to the rl_utils layer when it exists, and
 * binds the right bar's graffiti icon to switch drawing on and off. startDrawing and stopDrawing
 * keep four things in step: the drawing board, the right bar's graffiti state, the swatch row and
 * the top bar's close view. The drawing board calls onUndoStateChange after each stroke, and
 * onFinish takes the tools off the layer and recycles the BitmapsManager's bitmaps.
 */
package com.sohu.kan.controllers.photoedit.utilsmodel;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.controllers.media.viewholder.BeautyRightBar;
import com.sohu.kan.controllers.media.viewholder.MediaTopBar;
import com.sohu.kan.controllers.photoedit.utils.BitmapsManager;
import com.sohu.kan.controllers.photoedit.utils.DrawInvoker;
import com.sohu.kan.controllers.photoedit.views.DrawingBoardView;

/**
 * The graffiti tool of the photo just taken: the graffiti icon of the right bar turns drawing on
 * and off, a row of colours picks the stroke colour and an undo button takes the last stroke
 * away. Both sit in the tools layer (rl_utils) over the drawing board.
 */
public class PhotoTabToolsHelper {

    /**
     * The swatches, in row order. The first is the starting stroke colour, the same value the
     * drawing board's own starting paint uses.
     */
    private static final int[] COLORS = {0xFFFF3B30, 0xFFFFCC00, 0xFF4CD964, 0xFF007AFF, 0xFFFFFFFF, 0xFF000000};

    private final DrawingBoardView mDrawingBoard;
    private final BitmapsManager mBitmapsManager;
    private final DrawInvoker mInvoker;
    private final BeautyRightBar mRightBar;
    private final MediaTopBar mTopBar;
    private final LinearLayout mColorPicker;
    private final ImageView mUndo;
    /**
     * The last picked colour, kept so that turning drawing back on with the graffiti icon reuses
     * it.
     */
    private int mColor = COLORS[0];

    public PhotoTabToolsHelper(MediaActivity activity, View rootContentView, DrawingBoardView drawingBoard,
                               BitmapsManager bitmapsManager, DrawInvoker invoker, BeautyRightBar rightBar, MediaTopBar topBar) {
        mDrawingBoard = drawingBoard;
        mBitmapsManager = bitmapsManager;
        mInvoker = invoker;
        mRightBar = rightBar;
        mTopBar = topBar;
        // The swatch diameter and the margin around each swatch, converted from dp to pixels for
        // this screen.
        int size = ScreenUtils.dp2Px(activity, 28);
        int margin = ScreenUtils.dp2Px(activity, 8);

        mColorPicker = new LinearLayout(activity);
        mColorPicker.setOrientation(LinearLayout.HORIZONTAL);
        mColorPicker.setGravity(Gravity.CENTER);
        for (final int color : COLORS) {
            View swatch = new View(activity);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(color);
            swatch.setBackgroundDrawable(dot);
            // Picking a swatch also turns drawing on. It does not update the right bar, the swatch
            // row or the top bar the way startDrawing does.
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mColor = color;
                    mDrawingBoard.setDrawing(true, color);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            mColorPicker.addView(swatch, params);
        }
        // The row stays hidden until startDrawing shows it.
        mColorPicker.setVisibility(View.GONE);

        mUndo = new ImageView(activity);
        mUndo.setImageResource(android.R.drawable.ic_menu_revert);
        mUndo.setVisibility(View.GONE);
        mUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawingBoard.undo();
                // Passing false leaves the decision to the invoker: the button stays while strokes
                // are left to undo and hides after the last one.
                onUndoStateChange(false);
            }
        });

        ViewGroup tools = (ViewGroup) rootContentView.findViewById(R.id.rl_utils);
        // Without the rl_utils layer the swatches and the undo button are built but never shown.
        if (tools != null) {
            RelativeLayout.LayoutParams pickerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pickerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tools.addView(mColorPicker, pickerParams);
            // The undo button takes the same footprint as one swatch with its margins: at a
            // density of 2 that is 56 + 2 × 16 = 88 pixels square.
            RelativeLayout.LayoutParams undoParams = new RelativeLayout.LayoutParams(size + 2 * margin, size + 2 * margin);
            undoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            undoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tools.addView(mUndo, undoParams);
        }

        ImageView graffiti = rightBar.getImgGraffiti();
        if (graffiti != null) {
            graffiti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The board's own flag decides the toggle, so drawing that a swatch tap turned
                    // on is ended by the next icon tap.
                    if (mDrawingBoard.isDrawing()) {
                        stopDrawing();
                    } else {
                        startDrawing();
                    }
                }
            });
        }
    }

    private void startDrawing() {
        mDrawingBoard.setDrawing(true, mColor);
        mRightBar.onGraffitiSelected();
        mColorPicker.setVisibility(View.VISIBLE);
        // The close view is hidden while drawing and shown again by stopDrawing.
        mTopBar.dismissCloseView();
    }

    private void stopDrawing() {
        mDrawingBoard.setDrawing(false, mColor);
        mRightBar.onGraffitiUnSelected();
        dismissColorPickerWithoutAnim();
        mTopBar.showCloseView();
    }

    /**
     * Shows the undo button while there is a stroke to take away.
     */
    public void onUndoStateChange(boolean canUndo) {
        // A true argument shows the button at once, as after a stroke. False shows it only if the
        // invoker still has a stroke to undo.
        mUndo.setVisibility(canUndo || mInvoker.canUndo() ? View.VISIBLE : View.GONE);
    }

    /**
     * Back while drawing only ends drawing.
     */
    public boolean dealBackEvent() {
        // Returns true when the back press was used to end drawing, so the caller should not act
        // on it further.
        if (mDrawingBoard.isDrawing()) {
            stopDrawing();
            return true;
        }
        return false;
    }

    public void dismissColorPickerWithoutAnim() {
        mColorPicker.setVisibility(View.GONE);
    }

    /**
     * The edit is over: the tools leave and the pictures are freed.
     */
    public void onFinish() {
        dismissColorPickerWithoutAnim();
        // The parent is taken from the swatch row itself. Removal therefore works on whatever
        // layer the row was added to, and is skipped when it was never added.
        ViewGroup tools = (ViewGroup) mColorPicker.getParent();
        if (tools != null) {
            tools.removeView(mColorPicker);
            tools.removeView(mUndo);
        }
        mBitmapsManager.recycle();
    }
}
