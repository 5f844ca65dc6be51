/*
 * Builds, in code, a bottom input panel for one Feed and shows it inside TimeLineDialogFragment:
 * an optional list holding the feed's attached comment, an edit box and a send button. The setters
 * must be chained before show, since build reads them only on the first show. Typed text lives as
 * a CommentDraft in the comment or repost store chosen by mType, keyed by the replied comment's id
 * or by the feed. onSend saves the draft and hands on its save time, and closing unsent saves or
 * drops it. Visibility and position go out as EventHelper2 events tagged with the activity's
 * simple class name.
 */
package com.sohu.kan.controllers.timeline.timeline_dialog;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.modle.CommentDraft;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedComment;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.TransportModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The input panel of a comment (type 1, a reply when a comment is set) or a repost (type 2) that
 * rises over a page. What is typed and not sent stays as a draft of the feed (or of the comment
 * replied to) and is back when the panel opens again; the draft's save time goes to the send
 * listener, which removes the draft once the server took it. The page hears when the panel shows
 * and hides, and where the panel's top ends up, through EventHelper2.
 */
public class TimeLineOperationDialog {

    /**
     * saveTime names the draft saved for this text, so the receiver can remove it by that time
     * once the send succeeds. tempCommentId is the replied comment's id, or null for a plain
     * comment. This class always passes both maps empty.
     */
    public interface OnSendBtnClickListener {
        void onClick(long saveTime, String content, String tempCommentId,
                     SimpleArrayMap<String, TransportModel.IdAndType> atUsers, HashMap<String, String> idNameMap);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private static final String DRAFT_FEED_PREFIX = "feedId";

    /**
     * TYPE_DIALOG_REPOST selects the repost draft store; any other value uses the comment store.
     */
    private final int mType;
    private OnSendBtnClickListener mOnSendBtnClickListener;
    private OnDismissListener mOnDismissListener;
    private TimeLineOperationListenerConstant.OnCommentDeleteListener mOnCommentDeleteListener;
    private boolean mListenEditTextLocation;
    /**
     * The screen y the page wants kept visible. A value of 0 or less turns off the covering amount
     * and makes hasComment false.
     */
    private int mHeightInScreen;
    private boolean mShowCommentList;
    private FeedComment mFeedComment;

    private Activity mActivity;
    private Feed mFeed;
    private TimeLineDialogFragment mFragment;
    private EditText mEditText;
    private CommentDraft mDraft;
    /**
     * Set once the text has gone to the send listener, so the dismiss that follows leaves that
     * draft as it is.
     */
    private boolean mSent;

    private TimeLineOperationDialog(int type) {
        mType = type;
    }

    /**
     * Each call makes a new panel; no state is shared between instances.
     */
    public static TimeLineOperationDialog getInstance(int type) {
        return new TimeLineOperationDialog(type);
    }

    public TimeLineOperationDialog setOnSendBtnClickListener(OnSendBtnClickListener listener) {
        mOnSendBtnClickListener = listener;
        return this;
    }

    public TimeLineOperationDialog setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    /**
     * With listen set, the page is told how far the panel covers the point heightInScreen
     * (0: the page decides where to move).
     */
    public TimeLineOperationDialog setListenerEditTextLocation(boolean listen, int heightInScreen) {
        mListenEditTextLocation = listen;
        mHeightInScreen = heightInScreen;
        return this;
    }

    /**
     * Told when the user deleted one of his comments from the panel's list.
     */
    public TimeLineOperationDialog setOnCommentDeleteListener(TimeLineOperationListenerConstant.OnCommentDeleteListener listener) {
        mOnCommentDeleteListener = listener;
        return this;
    }

    public TimeLineOperationDialog setIsShowCommentList(boolean show) {
        mShowCommentList = show;
        return this;
    }

    /**
     * The comment being replied to.
     */
    public TimeLineOperationDialog setFeedComment(FeedComment comment) {
        mFeedComment = comment;
        return this;
    }

    /**
     * Builds the panel for the feed in the activity without showing it yet.
     */
    private TimeLineOperationDialog build(Activity activity, Feed feed) {
        mActivity = activity;
        mFeed = feed;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The list appears only when it was asked for and the feed has a comment, and it starts
        // with that one comment.
        if (mShowCommentList && feed.comment != null) {
            final ArrayList<FeedComment> comments = new ArrayList<>();
            comments.add(feed.comment);
            ListView list = new ListView(activity);
            final TimeLineCommentListAdapter adapter = new TimeLineCommentListAdapter(activity, comments);
            adapter.setOnItemLongClickListener(new TimeLineCommentListAdapter.OnItemLongClickListener() {
                @Override
                public void onClick(View itemView, FeedComment comment, float rawX, float rawY) {
                    // Only the signed-in user's own comments react to a long press.
                    // Global.getUserId() must be non-null here, or the equals call throws.
                    if (comment != null && Global.getUserId().equals(comment.userId)) {
                        deleteComment(comments, adapter, comment);
                    }
                }
            });
            list.setAdapter(adapter);
            root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(activity);
        if (mFeedComment != null) {
            // A reply names the replied comment's author in the hint; a plain comment names the
            // feed's author.
            mEditText.setHint(activity.getString(R.string.edit_reply_hint, mFeedComment.userName));
        } else {
            mEditText.setHint(activity.getString(R.string.edit_comment_hint, feed.userName));
        }
        bar.addView(mEditText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView send = new TextView(activity);
        send.setText(R.string.reply);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        send.setPadding(padding, padding, padding, padding);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSend();
            }
        });
        bar.addView(send);
        root.addView(bar);
        // Loaded after mFeed and the edit box exist, so the draft text can be put back with the
        // cursor at its end.
        mDraft = loadDraft();
        if (mDraft != null) {
            mEditText.setText(mDraft.getCommentWithoutAt());
            mEditText.setSelection(mEditText.length());
        }
        mFragment = TimeLineDialogFragment.getInstance(root);
        mFragment.setOnDialogDismissListener(new TimeLineDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
                onDialogDismissed();
            }
        });
        mFragment.setOnAnimDismissListener(new TimeLineDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When the fragment reports its cover animation finished, the fragment itself is
                // removed without further animation.
                dismissNoAnima();
            }
        });
        if (mListenEditTextLocation) {
            listenLocation(root);
        }
        return this;
    }

    public void show(Activity activity, Feed feed) {
        // Built only once. A later show reuses the first panel with its text and settings, even
        // when it is given another activity or feed.
        if (mFragment == null) {
            build(activity, feed);
        }
        // Only a FragmentActivity can host the fragment. For any other activity the panel is
        // built, but nothing is shown and no event is posted.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        mFragment.showCoverAnim(true);
        mFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), TimeLineOperationDialog.class.getSimpleName());
        EventHelper2.getDefault().post(new TimeLineOperationListenerConstant.OnWindowVisibilityChangedEvent(true,
                activity.getClass().getSimpleName()));
    }

    /**
     * Fades the cover out, then closes.
     */
    public void dismiss() {
        if (mFragment != null) {
            mFragment.dismissCoverAnim();
        }
    }

    public void dismissNoAnima() {
        // getFragmentManager is null while the fragment is not attached, and then nothing is done.
        // The state-loss variant lets the fragment close even after the activity has saved its
        // state.
        if (mFragment != null && mFragment.getFragmentManager() != null) {
            mFragment.dismissAllowingStateLoss();
        }
    }

    private void onSend() {
        String content = mEditText.getText().toString();
        // Blank text, or text made only of spaces, sends nothing and leaves the panel open.
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        // Kept until the server took it: a failed send leaves the text for the next try.
        CommentDraft draft = saveDraft(content);
        mSent = true;
        if (mOnSendBtnClickListener != null) {
            String commentId = mFeedComment == null ? null : mFeedComment.commentId;
            mOnSendBtnClickListener.onClick(draft.getSaveTime(), content, commentId,
                    new SimpleArrayMap<String, TransportModel.IdAndType>(), new HashMap<String, String>());
        }
        // The text is already saved as a draft and mSent is set, so the dismiss callback doesn't
        // touch the draft.
        dismiss();
    }

    private void onDialogDismissed() {
        // After a send, the draft is left for the listener to handle. Otherwise non-blank text
        // replaces the draft, and a box the user emptied drops the draft it had loaded.
        if (!mSent && mEditText != null) {
            String text = mEditText.getText().toString();
            if (!TextUtils.isEmpty(text.trim())) {
                saveDraft(text);
            } else if (mDraft != null) {
                removeDraft(mDraft.getSaveTime());
            }
        }
        // Null only when show ran for a panel that was never built.
        if (mActivity != null) {
            EventHelper2.getDefault().post(new TimeLineOperationListenerConstant.OnWindowVisibilityChangedEvent(false,
                    mActivity.getClass().getSimpleName()));
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    /**
     * Deletes the user's own comment of the list on the server, then from the list and the count.
     */
    private void deleteComment(final ArrayList<FeedComment> comments, final TimeLineCommentListAdapter adapter,
                               final FeedComment comment) {
        ApiRequest.deleteCommentFeed(comment.commentId, Global.getUserId(), new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String result) {
                // A null response or a status that isn't OK leaves the list and the count
                // untouched and shows an error.
                if (response == null || !response.isStatusOk()) {
                    ToastModel.showError(mActivity);
                    return;
                }
                comments.remove(comment);
                adapter.notifyDataSetChanged();
                // Kept from going below zero.
                if (mFeed.commentCount > 0) {
                    mFeed.commentCount--;
                }
                if (mOnCommentDeleteListener != null) {
                    mOnCommentDeleteListener.onDelete(comment.commentId);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showNetworkError(mActivity);
            }
        });
    }

    private String draftFeedId() {
        // For example, a feed id of 42 gives the key "feedId42".
        return DRAFT_FEED_PREFIX + mFeed.feedId;
    }

    private String draftKey() {
        // A reply keys its draft by the comment's id, so replies to different comments of one feed
        // keep separate drafts. An empty comment id falls back to the feed key.
        return mFeedComment != null && !TextUtils.isEmpty(mFeedComment.commentId) ? mFeedComment.commentId : draftFeedId();
    }

    private CommentDraft loadDraft() {
        // Without a feed id there is no key, so no draft is loaded and the box starts empty.
        if (mFeed == null || mFeed.feedId == null) {
            return null;
        }
        LinkedHashMap<String, CommentDraft> drafts = mType == TimeLineOperationListenerConstant.TYPE_DIALOG_REPOST
                ? Repo.getInstance().getRepostDraft().getRepostDraftByFeedId(mFeed.feedId)
                : Repo.getInstance().getCommentDraft().getCommentDraftByFeedId(mFeed.feedId);
        // Picks this panel's draft out of the feed's drafts with the same key that saveDraft
        // stores it under.
        return drafts.get(draftKey());
    }

    private CommentDraft saveDraft(String text) {
        if (mDraft != null) {
            // The old draft is removed first, so saving repeatedly doesn't pile up drafts for one
            // panel.
            removeDraft(mDraft.getSaveTime());
        }
        CommentDraft draft = new CommentDraft(draftFeedId(), draftKey());
        draft.setCommentWithoutAt(text);
        // This panel adds no @ users, so both forms hold the same text.
        draft.setComment(text);
        // The current time in milliseconds becomes the draft's identity; removeDraft and the send
        // listener find it by this value.
        draft.setSaveTime(System.currentTimeMillis());
        if (mType == TimeLineOperationListenerConstant.TYPE_DIALOG_REPOST) {
            Repo.getInstance().getRepostDraft().save(draft);
        } else {
            Repo.getInstance().getCommentDraft().save(draft);
        }
        mDraft = draft;
        return draft;
    }

    private void removeDraft(long saveTime) {
        if (mType == TimeLineOperationListenerConstant.TYPE_DIALOG_REPOST) {
            Repo.getInstance().getRepostDraft().removeRepostDraftBySaveTime(saveTime);
        } else {
            Repo.getInstance().getCommentDraft().removeCommentDraftBySaveTime(saveTime);
        }
    }

    /**
     * Once the panel is placed, tells the page where its top is and by how much it covers the
     * point the page asked about.
     */
    private void listenLocation(final View root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the page is told only once, after the first
                // layout.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                root.getLocationOnScreen(location);
                // For example, with mHeightInScreen 1500 and the panel top at 1200 the surplus is
                // 300. With the top at 1600 it is 0, and with mHeightInScreen 0 it is also 0.
                int surplus = mHeightInScreen > 0 ? Math.max(0, mHeightInScreen - location[1]) : 0;
                TimeLineOperationListenerConstant.OnEditTextLocationChangedEvent event =
                        new TimeLineOperationListenerConstant.OnEditTextLocationChangedEvent(mType, location[0],
                                location[1], surplus, mFeed.feedId, mActivity.getClass().getSimpleName());
                // Tells the page whether it asked about a point at all, so a zero surplus isn't
                // mistaken for a point that is left uncovered.
                event.setHasComment(mHeightInScreen > 0);
                EventHelper2.getDefault().post(event);
            }
        });
    }
}
