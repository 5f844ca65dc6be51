/*
 * Keeps one shared list of registered SohuMediaPlayer instances and shifts their display views
 * sideways when the selected player's item has a nonzero isOverlap. moveView sets the left margin
 * of each other player in states 3 to 8 to one less than its initial width, or its initial height
 * when not in portrait, and restoreView sets those margins back to 0. Both mark each player's
 * isMove flag, which resetMoveState also clears. setContext must be called first: moveView does
 * nothing while the context is null, and setContext also hands the package name and native library
 * directory to SohuMediaPlayerJni.
 */
package com.sohu.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class TeaPlayerManager {
    private static final String TAG = "TeaPlayerManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor's writes are visible to other threads.
     */
    private static volatile TeaPlayerManager mInstance;
    private Context context;
    /**
     * Initialised here and never reassigned in this class, so the null checks in addPlayer and
     * removePlayer always pass.
     */
    private ArrayList<SohuMediaPlayer> playerList = new ArrayList<>();

    /**
     * The unsynchronised first check avoids locking once the instance exists; the second check
     * inside the class lock stops two threads that both saw null from each creating a manager.
     */
    public static TeaPlayerManager getInstance() {
        if (mInstance == null) {
            synchronized (TeaPlayerManager.class) {
                if (mInstance == null) {
                    DLog.v(TAG, "TeaPlayerManager: new instance");
                    mInstance = new TeaPlayerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Public, so a caller can still create a separate manager whose list and context are
     * independent of the one from getInstance.
     */
    public TeaPlayerManager() {
        super();
    }

    /**
     * No duplicate check: a player added twice is visited twice per pass and needs two
     * removePlayer calls to drop out.
     */
    public void addPlayer(SohuMediaPlayer player) {
        if (playerList != null) {
            playerList.add(player);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Does nothing unless a context is set and the selected player's item exists with a nonzero
     * isOverlap; otherwise it walks the other players in list order.
     */
    public void moveView(SohuMediaPlayer selectPlayer) {
        if (context != null && selectPlayer.playerItem != null &&
                selectPlayer.playerItem.isOverlap != 0) {
            for (int i = 0; i < playerList.size(); i++) {
                final SohuMediaPlayer preparePlayer = playerList.get(i);
                if (preparePlayer != selectPlayer) {
                    // The first other player already flagged ends the whole pass, so players later
                    // in the list are left untouched while earlier ones stay flagged and shifted.
                    if (preparePlayer.isMove == 1) {
                        return;
                    }
                    // Flagged before the state check, so a player in a skipped state is still
                    // marked and will stop the next moveView here until restoreView or
                    // resetMoveState clears it.
                    preparePlayer.isMove = 1;
                    int state = preparePlayer.getPlayerState();
                    if (state < 3 || state > 8) {
                        continue;
                    }
                    // With mInitWidth 1080 and mInitHeight 1920, portrait gives a margin of 1079
                    // and any other orientation gives 1919.
                    int width = preparePlayer.mInitWidth;
                    int orientation = context.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        DLog.v(TAG, "orientation == Configuration.ORIENTATION_PORTRAIT");
                    } else {
                        DLog.v(TAG, "orientation != Configuration.ORIENTATION_PORTRAIT");
                        width = preparePlayer.mInitHeight;
                    }
                    DLog.v(TAG, "moveView: width = " + width);
                    ViewGroup.LayoutParams layoutParams;
                    // A player without a display view is handled through its texture view; the
                    // same choice is made again when the params are applied below.
                    if (preparePlayer.getDisplayView() == null) {
                        layoutParams = preparePlayer.getDisplayTextureView().getLayoutParams();
                    } else {
                        layoutParams = preparePlayer.getDisplayView().getLayoutParams();
                    }
                    int newMargin = width - 1;
                    // Only these three parameter types get the margin; any other type is left
                    // unchanged but is still set back and relaid out below.
                    if (layoutParams instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams linearParams =
                                (LinearLayout.LayoutParams) layoutParams;
                        linearParams.leftMargin = newMargin;
                        DLog.v(TAG, "moveView: LinearLayout linearParams.leftMargin = "
                                + linearParams.leftMargin);
                    } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams linearParams =
                                (FrameLayout.LayoutParams) layoutParams;
                        linearParams.leftMargin = newMargin;
                        DLog.v(TAG, "moveView: FrameLayout linearParams.leftMargin = "
                                + linearParams.leftMargin);
                    } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams linearParams =
                                (RelativeLayout.LayoutParams) layoutParams;
                        linearParams.leftMargin = newMargin;
                        DLog.v(TAG, "moveView: RelativeLayout linearParams.leftMargin = "
                                + linearParams.leftMargin);
                    }

                    if (preparePlayer.getDisplayView() == null) {
                        preparePlayer.getDisplayTextureView()
                                .setLayoutParams(layoutParams);
                        preparePlayer.getDisplayTextureView().requestLayout();
                    } else {
                        preparePlayer.getDisplayView().setLayoutParams(layoutParams);
                        preparePlayer.getDisplayView().requestLayout();
                    }
                }
            }
        }
    }

    /**
     * Drops only the first occurrence; an absent player leaves the list unchanged.
     */
    public void removePlayer(SohuMediaPlayer player) {
        if (playerList != null) {
            if (playerList.contains(player)) {
                playerList.remove(player);
            }
        }
    }

    /**
     * Clears the flag on every player except the selected one, without the overlap, context or
     * state checks, so a later moveView can shift them again.
     */
    public void resetMoveState(SohuMediaPlayer selectPlayer) {
        for (int i = 0; i < playerList.size(); i++) {
            final SohuMediaPlayer preparePlayer = playerList.get(i);
            if (preparePlayer != selectPlayer) {
                preparePlayer.isMove = 0;
            }
        }
    }

    /**
     * Undoes moveView for the same selection: each other player loses its flag and, if in states 3
     * to 8, gets its left margin set back to 0. It needs no context and does not stop at a flagged
     * player.
     */
    public void restoreView(SohuMediaPlayer selectPlayer) {
        if (selectPlayer.playerItem != null &&
                selectPlayer.playerItem.isOverlap != 0) {
            for (int i = 0; i < playerList.size(); i++) {
                final SohuMediaPlayer preparePlayer = playerList.get(i);
                if (preparePlayer != selectPlayer) {
                    preparePlayer.isMove = 0;
                    int state = preparePlayer.getPlayerState();
                    if (state < 3 || state > 8) {
                        continue;
                    }
                    ViewGroup.LayoutParams layoutParams;
                    if (preparePlayer.getDisplayView() == null) {
                        layoutParams = preparePlayer.getDisplayTextureView().getLayoutParams();
                    } else {
                        layoutParams = preparePlayer.getDisplayView().getLayoutParams();
                    }
                    if (layoutParams instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams linearParams =
                                (LinearLayout.LayoutParams) layoutParams;
                        linearParams.leftMargin = 0;
                    } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams linearParams =
                                (FrameLayout.LayoutParams) layoutParams;
                        linearParams.leftMargin = 0;
                    } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams linearParams =
                                (RelativeLayout.LayoutParams) layoutParams;
                        linearParams.leftMargin = 0;
                    }
                    if (preparePlayer.getDisplayView() == null) {
                        preparePlayer.getDisplayTextureView()
                                .setLayoutParams(layoutParams);
                        preparePlayer.getDisplayTextureView().requestLayout();
                    } else {
                        preparePlayer.getDisplayView().setLayoutParams(layoutParams);
                        preparePlayer.getDisplayView().requestLayout();
                    }
                }
            }
        }
    }

    /**
     * A null context is stored as is and skips the native setup, leaving moveView inactive; each
     * non-null context passes its package name and nativeLibraryDir to SohuMediaPlayerJni.
     */
    public void setContext(Context context) {
        this.context = context;
        if (context != null) {
            SohuMediaPlayerJni.setPackageName(context.getPackageName());
            String diffDir = context.getApplicationInfo().nativeLibraryDir;
            SohuMediaPlayerJni.setNativeLibraryDir(diffDir);
        }
    }
}
