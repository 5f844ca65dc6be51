/*
 * Holds the two dialog type codes and plain value holders describing a window visibility change,
 * the on-screen position of the input panel, and a send-button press, plus a callback for deleting
 * a comment. The two position and visibility events have package-private constructors, so only
 * code in this package can create them. OnSendBtnClickEvent has a public constructor. Every field
 * is set once in a constructor, except the hasComment flag.
 */
package com.sohu.kan.controllers.timeline.timeline_dialog;

import android.support.v4.util.SimpleArrayMap;

import com.sohu.kan.bussinessmodels.models.TransportModel;

import java.util.HashMap;

public class TimeLineOperationListenerConstant {

  // dialog type
  public static final int TYPE_DIALOG_COMMENT = 1;
  /**
   * TimeLineOperationSuccessTip gives any type other than TYPE_DIALOG_COMMENT the repost text, so
   * it is effectively the default.
   */
  public static final int TYPE_DIALOG_REPOST = 2;

  public static class OnWindowVisibilityChangedEvent {
    private final boolean mVisible;
    private final String mActivityName;

    OnWindowVisibilityChangedEvent(boolean visible, String activityName) {
      mVisible = visible;
      mActivityName = activityName;
    }

    public boolean isVisible() {
      return mVisible;
    }

    public String getActivityName() {
      return mActivityName;
    }
  }

  /**
   * Carries the panel position and surplus height exactly as the creator passes them; nothing here
   * converts or checks them.
   */
  public static class OnEditTextLocationChangedEvent {
    private final int mType;

    private final int mPanelLeftInScreen;
    private final int mPanelTopInScreen;
    private final int mSurplusHeight;
    private final String mFeedId;

    private final String mActivityName;
    /**
     * This is the only mutable field of the event; it stays false unless setHasComment is called
     * after construction.
     */
    private boolean hasComment = false;

    OnEditTextLocationChangedEvent(int type, int panelLeftInScreen, int panelTopInScreen,
                                   int surplusHeight, String feedId, String activityName) {
      mType = type;
      mPanelLeftInScreen = panelLeftInScreen;
      mPanelTopInScreen = panelTopInScreen;
      mSurplusHeight = surplusHeight;
      mFeedId = feedId;
      mActivityName = activityName;
    }

    public int getType() {
      return mType;
    }

    public int getPanelLeftInScreen() {
      return mPanelLeftInScreen;
    }

    public int getPanelTopInScreen() {
      return mPanelTopInScreen;
    }

    public int getSurplusHeight() {
      return mSurplusHeight;
    }

    public String getFeedId() {
      return mFeedId;
    }

    public String getActivityName() {
      return mActivityName;
    }

    public void setHasComment(boolean hasComment) {
      this.hasComment = hasComment;
    }

    public boolean isHasComment() {
      return hasComment;
    }
  }

  public interface OnCommentDeleteListener {
    void onDelete(String commentId);
  }

  public static class OnSendBtnClickEvent {
    private final String mContent;
    private final String mTempContent;
    private final long mSaveTime;
    private final String mLaunchPageName;
    /**
     * Both maps are stored by reference without copying, so later changes to the caller's maps
     * show through the getters.
     */
    private final SimpleArrayMap<String, TransportModel.IdAndType> mAtUsers;
    private final HashMap<String, String> mIdNameMap;

    public OnSendBtnClickEvent(String launchPageName, long saveTime, String content, String tempContent,
                               SimpleArrayMap<String, TransportModel.IdAndType> atUsers,
                               HashMap<String, String> idNameMap) {
      mLaunchPageName = launchPageName;
      mSaveTime = saveTime;
      mContent = content;
      mTempContent = tempContent;
      mAtUsers = atUsers;
      mIdNameMap = idNameMap;
    }

    public String getLaunchPageName() {
      return mLaunchPageName;
    }

    public long getSaveTime() {
      return mSaveTime;
    }

    public String getContent() {
      return mContent;
    }

    public String getTempContent()
    {
      return mTempContent;
    }

    public SimpleArrayMap<String, TransportModel.IdAndType> getAtUsers() {
      return mAtUsers;
    }

    public HashMap<String, String> getIdNameMap() {
      return mIdNameMap;
    }
  }
}
