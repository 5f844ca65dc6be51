/*
 * Shows a half-screen repost editor over the host activity, with a text box, an @-mention picker,
 * an emoji panel, an optional circle picker and a send button. The panel slides and fades in once
 * the soft keyboard is up. Leaving it (back key, tapping outside, hiding the keyboard, or a
 * finished repost) goes through tryAutoSend, which slides the panel out; when that animation ends
 * the fragment is removed and the host activity finishes. The text is kept as a draft through
 * DraftRepostViewModel on stop, before sending, on failure and before closing, and is deleted
 * after a successful repost. The shared allowSend flag is cleared while a sub-flow is open, so
 * that hiding the keyboard for it does not close the panel.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import hy.sohu.com.app.feedoperation.view.halfscreen.HalfScreenListener;
import hy.sohu.com.report_module.ReportManager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sohu.generate.CircleSelectForRepostActivityLauncher;

import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feedoperation.bean.RepostDraftBean;
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.profile.bean.Entry;
import hy.sohu.com.app.profile.bean.EntryConfigBean;
import hy.sohu.com.app.relation.at.view.AtList;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedLineBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.ugc.face.HyFacePanel;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public final class RepostFragment extends BaseFragment2 {
    public static final String TAG = "qu7";
    /**
     * One static handler serves every instance, and onDestroy removes all of its callbacks, so
     * destroying one instance also drops delayed posts queued by any other.
     */
    public static final Handler handler = new Handler();
    /**
     * The feed being reposted; contextFeed is only attached as the origin feed of the
     * FeedActionState events posted on RxBus.
     */
    public NewFeedBean feed;
    public NewFeedBean contextFeed;
    public FragmentActivity hostActivity;
    /**
     * Key of the draft; it stays empty when the feed has no id.
     */
    public String feedId = "";
    /**
     * Gate checked by tryAutoSend and dismissRepost. It is set false while the @ list, the emoji
     * panel switch, the blacklist dialog or a 309004/309005 failure is in progress, and set true
     * again when the panel may close.
     */
    public boolean allowSend = true;
    public int containerId = android.R.id.content;
    /**
     * Sent as the status of the repost stat event and selects extra fields in reportRepost; it
     * defaults to 1.
     */
    public int sourcePage = 1;
    public boolean initialized = true;
    public DraftRepostViewModel viewModel;
    public HyAtFaceEditText editText;
    public ImageView faceButton;
    public HyNormalButton leftButton;
    public HyNormalButton sendButton;
    public TextView tipText;
    public HyFacePanel facePanel;
    public HyKeyboardResizeLayout keyboardResizeLayout;
    public View blankView;
    public ChatRedPointView redPointView;
    public Unregistrar keyboardEventHandle;
    public HyBlankPage blankPage;
    public View panelContainer;
    public View headerView;
    public View toolsContainer;
    public TextView headerText;
    public View containerView;
    public View fullCoverView;
    public View atButton;
    public RepostDraftBean draft;
    /**
     * Set after a successful repost so later onStop and tryAutoSend calls do not write the deleted
     * draft back.
     */
    public boolean draftSaved;
    public RelativeLayout repostSendContainer;
    public RelativeLayout editTextContainer;
    /**
     * Ensures the slide-out and dismissal run at most once per fragment.
     */
    public boolean animationStarted;
    public boolean keyboardVisible;
    /**
     * Bottom of the window's visible frame, measured lazily; 0 means not measured yet, and
     * handleFocusChange waits for a positive value.
     */
    public int screenBottom;
    /**
     * Set when the @ list opens; onResume then re-shows the keyboard, and keyboard-hide events do
     * not close the panel meanwhile.
     */
    public boolean pendingResume;
    /**
     * Set when switching to the emoji panel so the panel is shown again once the keyboard has
     * finished hiding.
     */
    public boolean pendingHideKeyboard;
    /**
     * Despite its name, this becomes true when the slide-in animation ends and stops
     * handleFocusChange from replaying it.
     */
    public boolean panelHidden;
    public HalfScreenListener panelCallback;

    public LinearLayout circleSyncLayout;
    public TextView circleNameView;
    /**
     * Circle ids returned by the circle picker; a non-empty list makes onSendClick call
     * repostToCircles instead of repostFeed.
     */
    public ArrayList selectedCircles = new ArrayList();
    /**
     * Set while the circle picker is open, so keyboard hiding does not close the panel and
     * onResume re-shows the keyboard.
     */
    public boolean launchingCircleSelect;

    public RepostFragment(FragmentActivity activity, NewFeedBean feed) {
        // The instance is retained across configuration changes, so the view references and the
        // host activity stay in the fields.
        setRetainInstance(true);
        hostActivity = activity;
        this.feed = feed;
        String feedIdValue = FeedBeanUtils.getFeedId(feed);
        // A non-null feed without an id is logged as an error but still accepted; feedId then
        // falls back to the empty string.
        if (this.feed != null && feedIdValue == null) {
            Logger2.error(new Throwable("Feed id is null, please check the feed, the msg is: " + this.feed.toString()));
        }
        feedId = feedIdValue != null ? feedIdValue : "";
    }

    /**
     * hostActivity and feed stay null here; onCreateView removes a fragment re-created from saved
     * state before any of them is used.
     */
    public RepostFragment() {
        setRetainInstance(true);
    }

    /**
     * Counts every user listed under every @ entry of every line by adding one per element of each
     * u list, e.g. two lines whose entries hold 2 and 3 users give 5. A null or empty list, and
     * lines or entries with null or empty lists, add nothing.
     */
    public final int countAtUsers(List feedList) {
        if (feedList == null || feedList.isEmpty()) {
            return 0;
        }

        int totalCount = 0;
        for (int i = 0; i < feedList.size(); i++) {
            NewFeedLineBean line = (NewFeedLineBean) feedList.get(i);
            if (line.at == null || line.at.size() <= 0) {
                continue;
            }

            for (int j = 0; j < line.at.size(); j++) {
                AtIndexUserBean atIndex = line.at.get(j);
                if (atIndex.u == null || atIndex.u.size() <= 0) {
                    continue;
                }

                for (int k = 0; k < atIndex.u.size(); k++) {
                    totalCount++;
                }
            }
        }

        return totalCount;
    }

    private void adjustPanelPosition() {
        // The edit text's top margin is used when its params carry margins, otherwise a 10dp
        // fallback.
        int topMargin = editText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ?
                        ((ViewGroup.MarginLayoutParams) editText.getLayoutParams()).topMargin
                :
                        DensityUtils.dp2px(hostActivity, 10.0F);

        // e.g. screenBottom 2000, panel height 600 and margin 30 give 1370; the callback only
        // hears values above the screen bottom's limit, i.e. below the screen height, and only
        // when one is set.
        int targetY = screenBottom - facePanel.getHeight() - topMargin;
        if (targetY < DensityUtils.getScreenHeight(hostActivity) && panelCallback != null) {
            panelCallback.onLocationChanged(targetY);
        }
    }

    /**
     * Restores a loaded draft into the edit text; a null draft clears the field but leaves the
     * text as it is.
     */
    public final void applyDraft(RepostDraftBean newDraft) {
        draft = newDraft;
        if (newDraft != null) {
            // Content that is exactly "@" marks the last input as an @, so cancelling the @ list
            // later reinserts the symbol.
            if (newDraft.getContent() != null && draft.getContent().equals("@")) {
                editText.setRecentInputIsAt(true);
            }
            editText.insertAtUsers(newDraft.getAtList(), newDraft.getRichText(), newDraft.getContentWithoutAt());
        }
    }

    @Override
    public void initData() {
        // The draft loaded for feedId arrives through this LiveData and is applied to the edit
        // text.
        viewModel.getDraftLiveData().observe(this, value -> applyDraft((RepostDraftBean) value));
        viewModel.loadDraft(feedId);
        viewModel.getRepostResult().observe(this, response -> onPostResponse((BaseResponse) response));
        // Handles the result of a repost to circles; it mirrors onPostResponse but sends no stat
        // report and posts no RxBus event.
        viewModel.getRepostSyncResult().observe(this, new BaseResponseObserver() {
            public void handleResponse(BaseResponse response) {
                sendButton.setEnabled(true);
                // Dismisses the loading page that onSendClick showed.
                blankPage.setStatus(-3);
                blankPage.setVisibility(View.GONE);
                if (response.isSuccessful) {
                    draftSaved = true;
                    if (draft != null) {
                        viewModel.deleteDraft(draft);
                    }

                    // With allowSend true, tryAutoSend slides the panel out and closes the host.
                    allowSend = true;
                    RepostFragment.this.tryAutoSend();
                    ToastUtil.showToastText(getContext(), "\u8f6c\u53d1\u6210\u529f");
                } else {
                    // A failed request keeps the typed text as a draft.
                    saveDraft(editText.getText().toString());
                    switch (response.getStatus()) {
                        case 308000:
                            RepostFragment.this.showBlacklistMessage();
                            break;
                        case 309004:
                        case 309005:
                            // These statuses keep the panel open: with allowSend false, keyboard
                            // hiding and tryAutoSend no longer dismiss it.
                            allowSend = false;
                            break;
                        default:
                    }
                }
            }

            @Override
            public void onChanged(Object o) {
                this.handleResponse((BaseResponse) o);
            }
        });
        // The sync config decides whether the circle row is shown; see onEntryConfig.
        viewModel.getSyncConfigResult().observe(this, result -> onEntryConfig((BaseResponse) result));
        viewModel.loadRepostSyncConfig();
    }

    private void hideKeyboard() {
        SoftInputUtils.hideSoftInputForEditText(editText, null);
    }

    public final void onFadeInUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        keyboardResizeLayout.setAlpha(alpha);
    }

    /**
     * Touches on the blank area above the panel close it on finger up; returning true consumes
     * every event of the gesture.
     */
    public final boolean onViewTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            allowSend = true;
            tryAutoSend();
        }
        return true;
    }

    /**
     * Sends a repost stat event: the new feed id in the image url field (empty on failure) and the
     * source feed id in the page url field.
     */
    public final void reportRepost(String newFeedId) {
        StatEvent statEvent = new StatEvent();
        statEvent.setImageUrl(newFeedId);
        statEvent.setPageUrl(feed.feedId);

        String activityInfo;
        try {
            // Activity info is the trimmed text plus "|||tag_id" when the feed has a disc tag,
            // e.g. "hi|||music_12"; an exception in either step resets it to "".
            activityInfo = editText.getText().toString().trim();
        } catch (Exception e) {
            activityInfo = "";
        }
        try {
            String discTagName = feed.discTagName;
            if (discTagName != null && !discTagName.isEmpty()) {
                activityInfo = activityInfo + "|||" + feed.discTagName + "_" + feed.discTagId;
            }
        } catch (Exception e) {
            activityInfo = "";
        }

        statEvent.setActivityInfo(activityInfo);
        statEvent.setSourceId(301);

        // Pages 32 and 80 add "circleName_circleId" as the message; page 32 also adds the SDK mode
        // and token.
        if (sourcePage == 32) {
            statEvent.setMessage(feed.getCircleName() + "_" + feed.getCircleId());
            statEvent.setTotal(SdkConfig.getMode());
            statEvent.setSource(SdkConfig.getToken());
        } else if (sourcePage == 80) {
            statEvent.setMessage(feed.getCircleName() + "_" + feed.getCircleId());
        }

        // For page 1 the level is 49 when feedFrom is 1, otherwise 48, and 52 for a
        // normal-template feed with feedFrom 2.
        if (sourcePage == 1) {
            if (feed.feedFrom == 1) {
                statEvent.setLevel(49);
            } else {
                statEvent.setLevel(48);
            }
            if (FeedBeanUtils.isNormalTpl(feed)) {
                if (feed.feedFrom == 2) {
                    statEvent.setLevel(52);
                }
            }
        }
        statEvent.setStatus(sourcePage);
        ReportManager.getInstance().report(statEvent);
        Logger2.debug("zf", "reportSayRepost: feedId = " + newFeedId + " ,position = " + statEvent.getSourceId() + "," + "sourcePage = " + sourcePage);
    }

    /**
     * Keyboard visibility listener registered in setListener; the soft input callback runs the
     * same steps when the library has not yet seen the keyboard.
     */
    public final void onKeyboardVisibilityChanged(boolean isVisible) {
        keyboardVisible = isVisible;
        if (screenBottom <= 0) {
            updateScreenHeight();
        }

        // The keyboard coming up while the emoji panel is open switches back to keyboard mode,
        // hiding the panel.
        if (isVisible && facePanel.isPanelVisible()) {
            toggleInputPanel();
        }

        if (!isVisible) {
            // A hidden keyboard closes the panel unless a sub-flow (the @ list, the circle picker,
            // or a cleared allowSend) is open.
            if (allowSend && !pendingResume && !launchingCircleSelect) {
                tryAutoSend();
            }

            // When switching to emoji mode, the panel is shown only after the keyboard is gone.
            if (pendingHideKeyboard) {
                facePanel.show();
                pendingHideKeyboard = false;
            }
        }

        // Both steps run on every change; they act only when the keyboard is visible.
        handleFocusChange(isVisible);
        updateInputMaxLines(isVisible);
    }

    /**
     * Enabling applies the button's default style, and disabling calls setEnabled(false).
     */
    private void setSendEnabled(boolean enabled) {
        if (enabled) {
            sendButton.applyDefaultStyle();
        } else {
            sendButton.setEnabled(enabled);
        }
    }

    /**
     * requestCode is ignored; a cancelled result or a null list keeps the previous selection.
     */
    public final void onCircleSelectResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> selected = data.getStringArrayListExtra("selected_circles");
            if (selected != null) {
                selectedCircles = selected;
                updateCircleLabel(selected);
            }
        }
    }

    public RepostFragment setPanelCallback(HalfScreenListener callback) {
        panelCallback = callback;
        return this;
    }

    private void setupEditText() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setEnabled(true);
        editText.requestFocus();
        // Input is capped at 70 characters; getSurplusInputCount is read against this cap.
        editText.setMaxTextLength(70);

        updateCountText(editText.getText());
        // The back key is caught before the IME so it closes the whole panel, not just the
        // keyboard.
        editText.setOnKePreImeListener(this::onKeyPreIme);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any non-empty text enables send here, and afterTextChanged then re-checks with
            // trimmed text, so text made only of whitespace ends up disabled.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSendEnabled(s != null && s.toString().length() > 0);
            }

            public void afterTextChanged(Editable s) {
                updateCountText(s);
            }
        });
        editText.setOnAtInputListener(this::onAtInput);
    }

    /**
     * Plays the slide-in and fade-in once, and only after screenBottom is known and the keyboard
     * is up.
     */
    private void handleFocusChange(boolean isVisible) {
        if (screenBottom > 0 && isVisible && !panelHidden) {
            animatePanelIn();
            startFadeInAnimation();
        }
    }

    public RepostFragment setFeed(NewFeedBean feed) {
        contextFeed = feed;
        return this;
    }

    public static RepostFragment newInstance(FragmentActivity activity, NewFeedBean feed) {
        return new RepostFragment(activity, feed);
    }

    /**
     * commitAllowingStateLoss lets the panel be added even after the host saved its state, at the
     * cost of the transaction not being restored.
     */
    public void showRepostPanel() {
        hostActivity.getSupportFragmentManager().beginTransaction().add(containerId, this).show(this).commitAllowingStateLoss();
    }

    private void postShowKeyboard(int delay) {
        handler.postDelayed(RepostFragment.this::showKeyboard, delay);
    }

    private void updateScreenHeight() {
        // With the keyboard up, the visible frame ends where the keyboard starts.
        screenBottom = getVisibleFrame().bottom;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the text as a draft when leaving, unless a repost succeeded and its draft was
        // deleted.
        if (!draftSaved) {
            saveDraft(editText.getText().toString());
        }
    }

    private void showKeyboard() {
        // The callback holds the fragment weakly, so a late keyboard callback does not keep it
        // alive.
        SoftInputUtils.showSoftInput2(editText, new SoftInputCallback(this));
    }

    // Fits the input's max lines to the space left above the keyboard.
    private void updateInputMaxLines(boolean isVisible) {
        if (isVisible) {
            ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) editTextContainer.getLayoutParams();
            // Space for the text: screenBottom minus the send bar, tools row and header heights,
            // the paddings of the edit text and its container, and the container's top margin.
            int remainHeight = screenBottom - repostSendContainer.getHeight() - toolsContainer.getHeight() - headerView.getHeight() - editText.getPaddingBottom() - editText.getPaddingTop() - editTextContainer.getPaddingBottom() - editTextContainer.getPaddingTop() - layoutParam.topMargin;
            // Further reserve of status bar height plus 44dp and 30dp.
            int textPaddingVertical = DensityUtils.getStatusBarHeight(requireContext()) + DensityUtils.dp2px(requireContext(), 44.0F) + DensityUtils.dp2px(requireContext(), 30.0F);
            Logger2.debug(TAG, "setInputTextMaxLines: " + remainHeight + " " + screenBottom + " " + repostSendContainer.getHeight() + " " + toolsContainer.getHeight() + " " + headerView.getHeight() + " " + layoutParam.topMargin);
            SpannableStringBuilder signEmojiText = TagTextUtil.applyTagSpans(requireContext(), SpannableStringBuilder.valueOf("[\u563f\u563f]"), editText.emojiSize, editText.emojiPadding);
            Logger2.debug(TAG, "setInputTextMaxLines: " + editText.emojiSize + " ---  " + editText.emojiPadding);
            // Lays out one emoji tag at the edit text's width to get the height of a single line.
            Layout textLayout = TextLayoutBuilder.INSTANCE.build(signEmojiText, editText, editText.getWidth(), 0, 500);
            int textHeight = textLayout != null ? textLayout.getHeight() : 0;
            int availableHeight = remainHeight - textPaddingVertical;
            int maxLines;
            if (textHeight > 0 && availableHeight > textHeight) {
                // The integer quotient plus one, e.g. 620px free with 50px lines gives 12 + 1 = 13
                // lines; 1 is used when no line height is known or less than one line fits.
                maxLines = Math.round(availableHeight / textHeight) + 1;
            } else {
                maxLines = 1;
            }

            Logger2.debug(TAG, "setInputTextMaxLines: " + maxLines + "  " + availableHeight + " " + textHeight);
            editText.setMaxLines(Math.max(1, maxLines));
        }

    }

    /**
     * The back key closes the panel and is consumed; other keys go on to the IME.
     */
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            allowSend = true;
            tryAutoSend();
            return true;
        } else {

            return false;
        }
    }

    private void onAtClick(View view) {
        onAtInput();
    }

    // Holds the fragment weakly so a pending soft input callback does not leak it.
    public static class SoftInputCallback implements SoftInputUtils.SoftInputListener {
        /**
         * Cleared only by garbage collection; onShown skips its work once the fragment is gone.
         */
        public WeakReference weakFragment;

        public SoftInputCallback(RepostFragment fragment) {
            weakFragment = new WeakReference<>(fragment);
        }

        /**
         * Runs the keyboard-shown steps only when the visibility library still reports the
         * keyboard hidden, so they are not doubled with onKeyboardVisibilityChanged.
         */
        @Override
        public void onShown() {
            if (weakFragment != null && weakFragment.get() != null) {
                RepostFragment fragment = (RepostFragment) weakFragment.get();
                if (fragment.getActivity() != null && !KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(fragment.getActivity())) {
                    if (fragment.screenBottom <= 0) {
                        fragment.updateScreenHeight();
                    }

                    if (fragment.facePanel.isPanelVisible()) {
                        fragment.toggleInputPanel();
                    }

                    fragment.handleFocusChange(true);
                }
            }
        }

        @Override
        public void onPrepare() {
        }
    }

    /**
     * After returning from the @ list or the circle picker, the keyboard is shown again after 80ms
     * and the flags are cleared, which also makes dismissal possible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingResume || launchingCircleSelect) {
            scheduleShowKeyboard();
            pendingResume = false;
            allowSend = true;
            launchingCircleSelect = false;
        }
    }

    /**
     * A non-empty selection shows its count in dark text; an empty or null one shows the prompt in
     * gray.
     */
    public final void updateCircleLabel(List circles) {
        if (circles != null && !circles.isEmpty()) {
            circleNameView.setText("\u5df2\u9009" + circles.size() + "\u4e2a\u5708\u5b50");
            circleNameView.setTextColor(getResources().getColor(com.sohu.sohuhy.R.color.Blk_333333));
        } else {
            circleNameView.setText("\u9009\u62e9\u5708\u5b50");
            circleNameView.setTextColor(getResources().getColor(com.sohu.sohuhy.R.color.Blk_999999));
        }

    }

    /**
     * Slides the container down by its measured height over 300ms while fading the root layout to
     * transparent; dismissRepost runs when the slide ends.
     */
    private void animatePanelOut() {
        int bottomOffset = containerView.getMeasuredHeight();
        ObjectAnimator panelAnimator = ObjectAnimator.ofFloat(containerView, "translationY", new float[]{0.0F, bottomOffset}).setDuration(300L);
        panelAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // Resetting allowSend here means dismissRepost sees it as true when the slide
                // ends.
                if (!allowSend) {
                    panelHidden = false;
                    allowSend = true;
                }

                dismissRepost();
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        panelAnimator.setInterpolator(new AccelerateInterpolator());
        panelAnimator.start();
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F}).setDuration(300L);
        fadeAnimator.addUpdateListener(this::onFadeOutUpdate);
        fadeAnimator.setInterpolator(new AccelerateInterpolator());
        fadeAnimator.start();
    }

    private void scheduleShowKeyboard() {
        postShowKeyboard(80);
    }

    private void startFadeInAnimation() {
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F}).setDuration(300L);
        fadeAnimator.addUpdateListener(this::onFadeInUpdate);
        fadeAnimator.setInterpolator(new AccelerateInterpolator());
        fadeAnimator.start();
    }

    /**
     * Slides the container up from below over 360ms; if it has not been measured yet, an 80dp
     * distance is used.
     */
    private void animatePanelIn() {
        containerView.setAlpha(1.0F);
        int slideDistance = containerView.getMeasuredHeight();
        if (slideDistance == 0) {
            slideDistance = DensityUtils.dp2px(hostActivity, 80.0F);
        }

        ObjectAnimator panelAnimator = ObjectAnimator.ofFloat(containerView, "translationY", new float[]{slideDistance, 0.0F}).setDuration(360L);
        panelAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // The position is reported only while the @ button is clickable, and the slide-in
                // is then marked as done.
                if (atButton.isClickable()) {
                    adjustPanelPosition();
                }

                panelHidden = true;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        panelAnimator.start();
    }

    /**
     * Inserts the picked users as @ mentions unless the total would exceed 6, e.g. 4 existing plus
     * 3 picked is rejected and none are inserted.
     */
    private void onAtUsersSelected(List users) {
        if (!users.isEmpty()) {
            if (editText.getAtCount() + users.size() > 6) {
                ToastUtil.showToastText(getContext(), "\u60a8@\u597d\u53cb\u6570\u91cf\u5df2\u8fbe\u4e0a\u9650");
            } else {
                // The draft is created if needed and updated in memory only; saveDraft later
                // persists it.
                if (draft == null) {
                    draft = RepostDraftBean.create(feedId);
                }

                Iterator iterator = users.iterator();

                while (iterator.hasNext()) {
                    UserDataBean user = (UserDataBean) iterator.next();
                    editText.insertAtUser(user, com.sohu.sohuhy.R.color.Blu_1);
                }

                draft.setContent(editText.getText().toString());
                draft.setContentBeanManual(editText.getContent());
            }
        }
    }

    public final void onFadeOutUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        keyboardResizeLayout.setAlpha(alpha);
    }

    /**
     * Removes this fragment rather than popping a back stack entry; it does nothing once detached
     * from an activity.
     */
    private void popBackStack() {
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

    }

    /**
     * Result of a plain repost. On success the draft's @ list is copied into the response, the
     * draft is deleted, the panel closes, the repost is reported with the new feed id, and a
     * FeedActionState(-4) is posted on RxBus.
     */
    private void onPostResponse(BaseResponse response) {
        sendButton.setEnabled(true);
        blankPage.setStatus(-3);
        blankPage.setVisibility(View.GONE);
        if (response.isSuccessful) {
            RepostPostResponseBean data = (RepostPostResponseBean) response.data;
            draftSaved = true;
            if (draft != null) {
                if (!draft.getAtList().isEmpty()) {
                    data.setAt(draft.getAtList());
                }

                viewModel.deleteDraft(draft);
            }

            allowSend = true;
            tryAutoSend();
            reportRepost(((RepostPostResponseBean) response.data).getNewFeedId());
            ToastUtil.showToastText(getContext(), "\u8f6c\u53d1\u6210\u529f");
            FeedActionState actionState = new FeedActionState(-4);
            actionState.setStatusResponse(response);
            actionState.setOriginFeed(contextFeed);
            actionState.setFeed(feed);
            RxBus.getInstance().post(actionState);
        } else {
            // On failure the report carries an empty id and the text is saved as a draft. Status
            // 308000 opens the blacklist flow, 309004/309005 keep the panel open, and every other
            // status posts the state event.
            reportRepost("");
            saveDraft(editText.getText().toString());
            switch (response.getStatus()) {
                case 308000:
                    showBlacklistMessage();
                    break;
                case 309004:
                case 309005:
                    allowSend = false;
                    break;
                default:
                    FeedActionState actionState = new FeedActionState(-4);
                    actionState.setStatusResponse(response);
                    actionState.setOriginFeed(contextFeed);
                    actionState.setFeed(feed);
                    RxBus.getInstance().post(actionState);
            }
        }

    }

    /**
     * Looks for the first entry with biz code REPOST_SYNC_CIRCLE and shows the circle row only
     * when its show flag is Boolean.TRUE (null hides it). A failed or empty response, or no
     * matching entry, leaves the row unchanged.
     */
    private void onEntryConfig(BaseResponse response) {
        if (response == null || !response.isSuccessful || response.data == null || ((EntryConfigBean) response.data).getEntries() == null) {
            return;
        }

        Iterator iterator = ((EntryConfigBean) response.data).getEntries().iterator();

        Entry entry;
        do {
            if (!iterator.hasNext()) {
                return;
            }

            entry = (Entry) iterator.next();
        } while (!"REPOST_SYNC_CIRCLE".equals(entry.getBizCode()));

        circleSyncLayout.setVisibility(Boolean.TRUE.equals(entry.getShow()) ? View.VISIBLE : View.GONE);
    }

    private void onCircleClick(View view) {
        launchCircleSelect();
    }

    /**
     * Both states clear the count; they differ only in empty mode, which follows whether the
     * panel's red point was checked.
     */
    private void updateRedPoint() {
        if (facePanel.isRedPointChecked()) {
            redPointView.setmEmptyMode(0);
            redPointView.setShowCount(0);
        } else {
            redPointView.setmEmptyMode(1);
            redPointView.setShowCount(0);
        }

    }

    public RepostFragment setSourcePage(int pageSource) {
        sourcePage = pageSource;
        return this;
    }

    /**
     * allowSend takes the panel's current state: opening the emoji panel hides the keyboard, which
     * must not close the panel, while going back to the keyboard allows it again.
     */
    private void onFaceToggle() {
        if (ClickGuard.isFastClick()) {
            return;
        }

        allowSend = facePanel.isPanelVisible();
        toggleInputPanel();
    }

    /**
     * Always hides the touch-blocking cover. Only with allowSend set and the fragment still added
     * does it remove the fragment, unregister the keyboard listener, notify the callback and
     * finish the host activity.
     */
    private void dismissRepost() {
        fullCoverView.setVisibility(View.GONE);
        if (allowSend && this.isAdded()) {
            popBackStack();
            keyboardEventHandle.unregister();
            if (panelCallback != null) {
                panelCallback.onHalfScreenClose();
            }

            hostActivity.finish();
        }

    }

    private void bindSendButton() {
        // Send starts disabled until the text watcher or updateCountText enables it.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(view -> onSendClick(view));
    }

    /**
     * Checks in order: fast repeat clicks, text over the length cap (surplus below 0), empty text,
     * then more than 200 @ users in the feed's link content.
     */
    public final void onSendClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (editText.getSurplusInputCount() < 0) {
            ToastUtil.showToastText(hostActivity, String.format(StringUtil2.getString(com.sohu.sohuhy.R.string.pub_pic_edit_length), editText.getMaxTextLength()));
            return;
        }

        if (TextUtils.isEmpty(editText.getText().toString())) {
            ToastUtil.showToastText(getContext(), "\u53d1\u8868\u7684\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        sendButton.setEnabled(false);
        if (countAtUsers(feed.linkContent) > 200) {
            ToastUtil.showToastText(getContext(), "\u60a8\u53d1\u8868\u5185\u5bb9\u6570\u91cf\u5df2\u8fbe\u4e0a\u9650");
            return;
        }

        // The draft is written before the request, so a failure or crash leaves the text
        // restorable; the loading page blocks the panel until a response arrives.
        saveDraft(editText.getText().toString());
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setStatus(12);
        if (selectedCircles.isEmpty()) {
            viewModel.repostFeed(feed, editText.getContent());
        } else {
            viewModel.repostToCircles(feed, editText.getContent(), selectedCircles);
        }
    }

    /**
     * The left button closes the panel the same way as tapping outside.
     */
    public final void onPanelTap(View view) {
        allowSend = true;
        tryAutoSend();
    }

    /**
     * Runs once. It saves the draft unless the repost succeeded. With allowSend set it shows a
     * clickable cover that swallows touches, slides the panel out and hides the keyboard 10ms
     * later. If allowSend is false, animationStarted stays false so a later call can still close
     * the panel.
     */
    private void tryAutoSend() {
        if (!animationStarted) {
            if (!draftSaved) {
                saveDraft(editText.getText().toString());
            }

            if (allowSend) {
                animationStarted = true;
                fullCoverView.setVisibility(View.VISIBLE);
                fullCoverView.setClickable(true);
                animatePanelOut();
                delayAutoSend(10);
            }

        }
    }

    private void bindTouchListener(View target) {
        target.setOnTouchListener((v, event) -> RepostFragment.this.onViewTouch(v, event));
    }

    private void delayAutoSend(int delay) {
        // Despite its name, this only hides the keyboard after the delay.
        handler.postDelayed(this::hideKeyboard, delay);
    }

    /**
     * Null text is ignored. Empty text deletes the stored draft, and any other text is stored with
     * the edit text's content bean through restoreDraft.
     */
    private void saveDraft(String text) {
        if (text == null) {
            return;
        }

        if (draft == null) {
            draft = RepostDraftBean.create(feedId);
        }

        // An empty feedId leaves the draft's own id in place.
        if (!TextUtils.isEmpty(feedId)) {
            draft.setFeedId(feedId);
        }

        draft.setContent(text);
        draft.setContentBeanManual(editText.getContent());
        if ("".equals(text)) {
            viewModel.deleteDraft(draft);
        } else {
            viewModel.restoreDraft(draft);
        }

    }

    private void updateCountText(CharSequence text) {
        // Shows the remaining count in the normal color above 10 and in red at 10 or below,
        // negative counts included.
        tipText.setText(String.format(Locale.CHINA, "%d", editText.getSurplusInputCount()));
        if (editText.getSurplusInputCount() > 10) {
            tipText.setTextColor(hostActivity.getResources().getColor(com.sohu.sohuhy.R.color.Blk_4));
        } else {
            tipText.setTextColor(hostActivity.getResources().getColor(com.sohu.sohuhy.R.color.Red_1));
        }

        // Text over the cap gets the filled style; otherwise send is enabled only for text that is
        // not blank after trimming.
        if (editText.getSurplusInputCount() < 0) {
            sendButton.applyFilledStyle();
        } else {
            setSendEnabled(text != null && !TextUtils.isEmpty(text.toString().trim()));
        }

    }

    /**
     * Opens the @ list with the current count and a cap of 6. Picked users go to
     * onAtUsersSelected, and cancelling reinserts "@" when the last input was an @.
     */
    public final void openAtList() {
        AtList.create(getActivity()).setSelectedListener(new AtListCallback() {
            public void handleSelected(List select) {
                RepostFragment.this.onAtUsersSelected(select);
            }

            @Override
            public void onCancel() {
                if (editText.isRecentInputIsAt()) {
                    editText.insertAtSymbol();
                }

            }

            @Override
            public void onSelected(Object o) {
                handleSelected((List) o);
            }
        }).setTitle("@\u5217\u8868").setCount(editText.getAtCount()).setMaxSelect(6).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on the shared handler, including
        // the delayed keyboard and @ list posts.
        handler.removeCallbacksAndMessages((Object) null);
    }

    /**
     * Returns 4 for full link content, else 3 for source text, 2 for a picture, 1 for a video and
     * 0 otherwise; sourceFeed must be non-null when there is no link content.
     */
    public final int getSourceFeedType(NewFeedBean feed) {
        if (!TextUtils.isEmpty(feed.fullLinkContent)) {
            return 4;
        } else {
            NewSourceFeedBean sourceFeed = feed.sourceFeed;
            if (!TextUtils.isEmpty(sourceFeed.content)) {
                return 3;
            } else if (sourceFeed.picFeed != null) {
                return 2;
            } else {
                return sourceFeed.videoFeed != null ? 1 : 0;
            }
        }
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this::onPanelTap);
        bindTouchListener(blankView);
    }

    /**
     * At 6 mentions a limit toast is shown. Otherwise dismissal is blocked and pendingResume is
     * set before the keyboard hides, and the list opens 100ms later.
     */
    private void onAtInput() {
        if (editText.getAtCount() >= 6) {
            ToastUtil.showToastText(hostActivity, "\u60a8@\u597d\u53cb\u6570\u91cf\u5df2\u8fbe\u4e0a\u9650");
        } else {
            allowSend = false;
            pendingResume = true;
            hideKeyboard();
            handler.postDelayed(this::openAtList, 100L);
        }
    }

    /**
     * The flag stops the keyboard hiding from closing the panel and lets onResume re-show the
     * keyboard; the host activity must be a BaseActivity for the cast.
     */
    public final void launchCircleSelect() {
        launchingCircleSelect = true;
        (new CircleSelectForRepostActivityLauncher.Builder())
                .setSelectedCircleIds(selectedCircles)
                .lunch((BaseActivity) hostActivity, 0, new LaunchCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        onCircleSelectResult(requestCode, resultCode, data);
                    }
                });
    }

    private void onFaceClick(View v) {
        onFaceToggle();
    }

    /**
     * Switches between the keyboard and the emoji panel, swapping the face button icon. The red
     * point disappears on first use.
     */
    public final void toggleInputPanel() {
        if (!facePanel.isRedPointChecked()) {
            redPointView.setVisibility(View.GONE);
        }

        if (facePanel.isPanelVisible()) {
            faceButton.setImageResource(com.sohu.sohuhy.R.drawable.ic_look_black_normal);
            showKeyboard();
            facePanel.hide();
        } else {
            faceButton.setImageResource(com.sohu.sohuhy.R.drawable.ic_keyboard_black_normal);
            // Showing the face panel is left to the keyboard-hidden event, so the panel does not
            // appear under the keyboard.
            pendingHideKeyboard = true;
            keyboardResizeLayout.setKeyboardFlag();
            hideKeyboard();
            facePanel.show();
        }

    }

    /**
     * Opens the remove-from-blacklist dialog when the fragment is visible and attached, and blocks
     * dismissal meanwhile.
     */
    private void showBlacklistMessage() {
        if (this.isVisible() && hostActivity != null && !this.isDetached()) {
            allowSend = false;
            PrivacySettingViewModel privacyViewModel = (PrivacySettingViewModel) new ViewModelProvider(this).get(PrivacySettingViewModel.class);
            // The observer is added only once per ViewModel, so repeated 308000 failures do not
            // stack duplicate handlers.
            if (!privacyViewModel.privacyResult.hasObservers()) {
                privacyViewModel.privacyResult.observe(this, new BaseResponseObserver() {
                    public void handleResult(Integer status) {
                        // Status 0 retries by clicking send again, 1 posts a 308000 failure event,
                        // and any other status closes the panel.
                        if (status.intValue() == 0) {
                            sendButton.performClick();
                        } else if (status.intValue() == 1) {
                            BaseResponse response =
                                    ResponseHandler.failureResponse(308000, "\u5bf9\u65b9\u5728\u6211\u7684\u9ed1\u540d\u5355\u4e2d");
                            FeedActionState actionState = new FeedActionState(-4);
                            actionState.setOriginFeed(contextFeed);
                            actionState.setFeed(feed);
                            actionState.setStatusResponse(response);
                            RxBus.getInstance().post(actionState);
                        } else {
                            allowSend = true;
                            RepostFragment.this.tryAutoSend();
                        }

                    }

                    @Override
                    public void onChanged(Object o) {
                        this.handleResult((Integer) o);
                    }
                });
            }
            BlacklistDialogs.showRemoveFromBlacklistDialog(privacyViewModel, this.mContext, "\u8f6c\u53d1\u52a8\u6001", FeedBeanUtils.getUserId(feed));
        }

    }

    @Override
    public int getRootViewResource() {
        return com.sohu.sohuhy.R.layout.dialog_feed_repost;
    }

    private Rect getVisibleFrame() {
        Rect rect = new Rect();
        hostActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    public final void bindSourceContent() {
        String header;
        if (FeedBeanUtils.isSourceTpl(feed)) {
            header = "@" + FeedBeanUtils.getUserName(feed);
            // fullLinkContent is filled here when empty, so the type check below yields 3 only
            // when the built text stays empty.
            if (TextUtils.isEmpty(feed.fullLinkContent)) {
                NewSourceFeedBean sourceFeed = feed.sourceFeed;
                feed.fullLinkContent = TextFormatUtils.buildTextWithLinks(sourceFeed.content, sourceFeed.at, sourceFeed.anchorIndices);
            }

            int type = getSourceFeedType(feed);
            switch (type) {
                case 3:
                    if (feed.sourceFeed != null && !TextUtils.isEmpty(feed.sourceFeed.content)) {
                        header = header + ": " + feed.sourceFeed.content;
                    }
                    break;
                case 4:
                    header = header + ": " + feed.fullLinkContent;
            }

            headerText.setText(header);
        } else {
            // For other feeds the lines are built with a limit of 1000, and everything up to the
            // first "//" is dropped, e.g. "a//b//c" becomes "b//c"; empty text leaves the header
            // unchanged.
            SpannableStringBuilder linkBuilder = TextFormatUtils.buildRepostLinesDefault(feed.linkContent, FeedBeanUtils.hasRepost(feed), 1000);
            if (!TextUtils.isEmpty(linkBuilder)) {
                header = linkBuilder.toString();
                int markerIndex = header.indexOf("//");
                if (markerIndex >= 0 && header.length() > 2) {
                    header = header.substring(markerIndex + 2);
                }

                headerText.setText(header);
            }
        }

    }

    @Override
    public void initView() {
        // The ViewModel is obtained here and is needed by initData and every draft call.
        viewModel = (DraftRepostViewModel) FragmentWrappers.wrapFragment(this).get(DraftRepostViewModel.class);
        keyboardResizeLayout.setUpdateRefreshFlagInTime(true);
        facePanel.setMLongClickEnable(false);
        facePanel.setEditText(editText);
        updateRedPoint();
        bindSourceContent();
        setSendEnabled(editText.getText() != null && editText.getText().toString().length() > 0);
        // The keyboard is shown after 80ms; its visibility event then starts the slide-in.
        scheduleShowKeyboard();
        facePanel.hide();
    }

    @Override
    public void setListener() {
        bindListeners();
        circleSyncLayout.setOnClickListener(view -> onCircleClick(view));
        atButton.setOnClickListener(this::onAtClick);
        faceButton.setOnClickListener(this::onFaceClick);
        // The returned handle is unregistered in dismissRepost.
        keyboardEventHandle = KeyboardVisibilityEvent.INSTANCE.registerEventListener(hostActivity, (visible) -> onKeyboardVisibilityChanged(visible));
        setupEditText();
        bindSendButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment re-created from saved state removes itself and binds no views.
        if (savedInstanceState != null) {
            popBackStack();
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            // The layout is inflated with the TimeLineDialog theme and every view field is bound
            // here, before initView and setListener use them.
            LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), com.sohu.sohuhy.R.style.TimeLineDialog));
            ViewGroup root = generateRootView(themedInflater, container);
            keyboardResizeLayout = (HyKeyboardResizeLayout) root.findViewById(com.sohu.sohuhy.R.id.rootView);
            blankView = root.findViewById(com.sohu.sohuhy.R.id.view_blank);
            containerView = root.findViewById(com.sohu.sohuhy.R.id.container);
            headerView = root.findViewById(com.sohu.sohuhy.R.id.header);
            headerText = (TextView) root.findViewById(com.sohu.sohuhy.R.id.tv_header);
            blankPage = (HyBlankPage) root.findViewById(com.sohu.sohuhy.R.id.blank_page);
            panelContainer = root.findViewById(com.sohu.sohuhy.R.id.panel_container);
            editText = (HyAtFaceEditText) root.findViewById(com.sohu.sohuhy.R.id.at_face_edit_text);
            toolsContainer = root.findViewById(com.sohu.sohuhy.R.id.tools_container);
            atButton = root.findViewById(com.sohu.sohuhy.R.id.iv_at);
            faceButton = (ImageView) root.findViewById(com.sohu.sohuhy.R.id.iv_face);
            leftButton = (HyNormalButton) root.findViewById(com.sohu.sohuhy.R.id.btn_left);
            sendButton = (HyNormalButton) root.findViewById(com.sohu.sohuhy.R.id.btn_send);
            tipText = (TextView) root.findViewById(com.sohu.sohuhy.R.id.tv_tip);
            redPointView = (ChatRedPointView) root.findViewById(com.sohu.sohuhy.R.id.red_point);
            facePanel = (HyFacePanel) root.findViewById(com.sohu.sohuhy.R.id.face_panel);
            fullCoverView = root.findViewById(com.sohu.sohuhy.R.id.full_cover);
            repostSendContainer = (RelativeLayout) root.findViewById(com.sohu.sohuhy.R.id.rl_repost_send_container);
            editTextContainer = (RelativeLayout) root.findViewById(com.sohu.sohuhy.R.id.rl_edittext_container);
            circleSyncLayout = (LinearLayout) root.findViewById(com.sohu.sohuhy.R.id.ll_circle_sync);
            circleNameView = (TextView) root.findViewById(com.sohu.sohuhy.R.id.tv_circle_name);
            rootView = root;
            return root;
        }
    }
}
