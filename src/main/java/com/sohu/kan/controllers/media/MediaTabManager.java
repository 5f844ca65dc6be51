/*
 * Coordinates switching between the camera, record, live and photo-view tabs of the media screen,
 * keeping exactly one IMediaTabState as the current tab. setMediaTab seeds the starting tab, and
 * create, resume, pause, stop, destroy and onKeyDown forward the host's lifecycle and key events
 * to whatever tab is current. switchToMediaTab picks a switchFrom* handler by the current tab's
 * type. Each handler updates the activity's UI, runs a transition animation, and calls replaceTab
 * to tear the old tab down and bring the new one up. Some handlers swap tabs at once while the
 * animation plays; others wait for the animation to end.
 */
package com.sohu.kan.controllers.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.media.view.anim.CameraAnimUtils;
import com.sohu.kan.controllers.media.view.anim.LiveAnimUtils;
import com.sohu.kan.controllers.media.view.anim.PhotoAnimUtils;
import com.sohu.kan.controllers.media.view.anim.RecordAnimUtils;
import com.sohu.kan.controllers.media.viewtab.CameraTab;
import com.sohu.kan.controllers.media.viewtab.IMediaTabState;
import com.sohu.kan.controllers.media.viewtab.LiveTab;
import com.sohu.kan.controllers.media.viewtab.PhotoViewTab;
import com.sohu.kan.controllers.media.viewtab.RecordTab;

public final class MediaTabManager {
    private static final String TAG = "Media1_MediaTabManager";
    /**
     * Current tab; it is null until setMediaTab is called, and every forwarding method is then a
     * no-op.
     */
    private IMediaTabState mTabState;
    private MediaActivity mMediaActivity;

    public MediaTabManager(MediaActivity mediaActivity) {
        this.mMediaActivity = mediaActivity;
    }

    public void setMediaTab(IMediaTabState tabState) {
        mTabState = tabState;
    }

    public void switchToMediaTab(final IMediaTabState toTab, final ViewGroup tabContainer) {
        // Nothing happens without a current tab, without a target, or when the target is already
        // current, so repeated taps on the active tab do not restart it.
        if (mTabState == null || toTab == null || mTabState == toTab) {
            return;
        }
        LogUtils.d(TAG, "switchToMediaTab " + "cur tab: " + mTabState.toString() + " to tab: " + toTab.toString());
        // Input on the activity is turned off before any transition starts. Source and target
        // pairs with no branch in the handlers leave the current tab unchanged after this point.
        mMediaActivity.setEnable(false);
        if (mTabState instanceof CameraTab) {
            switchFromCamera(toTab, tabContainer);
        } else if (mTabState instanceof RecordTab) {
            switchFromRecord(toTab, tabContainer);
        } else if (mTabState instanceof LiveTab) {
            switchFromLive(toTab, tabContainer);
        } else if (mTabState instanceof PhotoViewTab) {
            switchFromPhotoView(toTab, tabContainer);
        }
    }

    public void create(ViewGroup tabContainer) {
        if (mTabState != null) {
            // The tab is attached to its container before create, which is the same order
            // replaceTab uses.
            mTabState.attach(tabContainer);
            mTabState.create();
        }
    }

    public void resume() {
        if (mTabState != null) {
            mTabState.resume();
        }
    }

    public void pause() {
        if (mTabState != null) {
            mTabState.pause();
        }
    }

    public void stop() {
        if (mTabState != null) {
            mTabState.stop();
        }
    }

    public void destroy() {
        if (mTabState != null) {
            mTabState.destroy();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false when there is no tab, so the caller falls back to its own key handling.
        return mTabState != null ? mTabState.onKeyDown(keyCode, event) : false;
    }

    private void switchFromLive(final IMediaTabState toTab, final ViewGroup tabContainer) {
        if (toTab instanceof CameraTab) {
            mMediaActivity.updateUIWhen2CameraFromLive();
            // This check guards the cast below; the dispatch in switchToMediaTab already ensures
            // the current tab is a LiveTab.
            if (mTabState instanceof LiveTab) {
                // No listener is passed here, so the camera tab replaces the live tab at once
                // while the animation is still playing.
                CameraAnimUtils.switchToCameraFromLive(mMediaActivity, (LiveTab) mTabState, null);
                replaceTab(mTabState, toTab, tabContainer);
            }
        } else if (toTab instanceof RecordTab) {
            mMediaActivity.updateUIWhen2RecordFromLive();
            if (mTabState instanceof LiveTab) {
                RecordAnimUtils.switchToRecordFromLive(mMediaActivity, (LiveTab) mTabState, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // mTabState is read when the animation ends, not when the switch starts,
                        // so the tab that is current at that moment is the one torn down.
                        replaceTab(mTabState, toTab, tabContainer);
                    }
                });
            }
        }
    }

    private void switchFromRecord(final IMediaTabState toTab, final ViewGroup tabContainer) {
        LogUtils.d(TAG, "switchFromRecord");
        if (toTab instanceof CameraTab) {
            // The tab is replaced before the animation starts. The end listener below only logs.
            replaceTab(mTabState, toTab, tabContainer);
            mMediaActivity.updateUIWhen2CameraFromRecord();
            CameraAnimUtils.switchToCameraFromRecord(mMediaActivity, new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.d(TAG, "switchFromRecord to camera: anim end");
                }
            });
        } else if (toTab instanceof LiveTab) {
            mMediaActivity.updateUIWhen2LiveFromRecord();
            ((RecordTab) mTabState).switchToLiveFromRecord();
            LiveAnimUtils.switchToLiveFromRecord(mMediaActivity, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    replaceTab(mTabState, toTab, tabContainer);
                }
            });
        }
    }

    private void switchFromCamera(final IMediaTabState toTab, final ViewGroup tabContainer) {
        LogUtils.d(TAG, "switchFromCamera");
        if (toTab instanceof RecordTab) {
            mMediaActivity.updateUIWhen2RecordFromCamera();
            RecordAnimUtils.switchToRecordFromCamera(mMediaActivity, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.d(TAG, "switchFromCamera to record end");
                    replaceTab(mTabState, toTab, tabContainer);
                }
            });

        } else if (toTab instanceof LiveTab) {
            mMediaActivity.updateUIWhen2LiveFromCamera();
            LiveAnimUtils.switchToLiveFromCamera(mMediaActivity, null);
            replaceTab(mTabState, toTab, tabContainer);
        } else if (toTab instanceof PhotoViewTab) {
            // Showing the publish panel is the only UI step for this switch; no activity
            // updateUIWhen2 method is called.
            PhotoAnimUtils.showPublishPanel(mMediaActivity, null);
            replaceTab(mTabState, toTab, tabContainer);
        }
    }

    private void switchFromPhotoView(IMediaTabState toTab, ViewGroup tabContainer) {
        if (toTab instanceof CameraTab) {
            // This is the reverse of the camera-to-photo switch: the publish panel is dismissed
            // and the camera tab is brought back.
            PhotoAnimUtils.dismissPublishPanel(mMediaActivity, null);
            replaceTab(mTabState, toTab, tabContainer);
        }
    }

    /**
     * Teardown runs pause, stop, destroy on the old tab before the new tab runs attach, create,
     * resume. mTabState changes only after both sequences, so a null argument leaves the current
     * tab untouched.
     */
    private void replaceTab(IMediaTabState fromTab, IMediaTabState toTab, ViewGroup tabContainer) {
        if (fromTab == null || toTab == null) {
            return;
        }
        fromTab.pause();
        fromTab.stop();
        fromTab.destroy();
        toTab.attach(tabContainer);
        toTab.create();
        toTab.resume();
        mTabState = toTab;
    }
}
