/*
 * Shows a half-screen panel for reposting a feed with a comment of up to 70 characters, @-mentions
 * and emoji. It is built from a FragmentActivity and a feed, configured through chained setters
 * and added with showFragment. setupPage creates the RepostViewModel, and loadData then binds the
 * stored draft and routes the send result to onRepostResult. Keyboard visibility drives the
 * slide-in and fade-in. dismiss saves a draft unless the repost succeeded, slides the panel out,
 * and after the animation removes the fragment and finishes the host activity. The dismissable
 * flag decides whether a closing keyboard or a finished hide animation really closes the panel.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.feedoperation.viewmodel.RemoveBlackListViewModel;
import hy.sohu.com.app.feedoperation.viewmodel.RepostViewModel;
import hy.sohu.com.app.relation.at.view.AtList;
import hy.sohu.com.app.ugc.face.HyFacePanel;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import unnamed.FeedDraft;
import unnamed.ToastUtil;
import unnamed.FeedActionState;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ErrorDialogHelper;
import unnamed.RepostResult;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.StringUtil2;
import unnamed.EmojiTextUtils;
import unnamed.LinkContent;
import unnamed.KeyboardWatcher;
import unnamed.ErrorHandler;
import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.AtInfo;
import unnamed.AtListCallback;
import unnamed.HalfScreenListener;
import unnamed.CircleMemberBean;
import unnamed.StatEvent;
import unnamed.ClickGuard;
import unnamed.TextMeasurer;
import unnamed.GlobalConfig;
import hy.sohu.com.report_module.ReportManager;
import unnamed.AppSwitches;
import unnamed.EventDispatcher;
import unnamed.FeedBeanUtils;
/**
 * 在feed中转发
 */
@SuppressLint("ValidFragment")
public final class RepostHalfScreenFragment extends BaseFragment {
    /**
     * Log tag used by the debug output in updateMaxLines.
     */
    public static final String TAG = RepostHalfScreenFragment.class.getSimpleName();
    /**
     * Values returned by getFeedType; bindSourceText appends source text to the header only for
     * TEXT and FULL_LINK.
     */
    public static final int FEED_TYPE_NONE = 0;
    public static final int FEED_TYPE_VIDEO = 1;
    public static final int FEED_TYPE_PIC = 2;
    public static final int FEED_TYPE_TEXT = 3;
    public static final int FEED_TYPE_FULL_LINK = 4;
    public static final int FEED_TYPE_TEXT_ALT = 3;

    /**
     * Candidate values for setSourcePage; reportRepost passes sourcePage to the stats event and
     * branches on it.
     */
    public static final int SOURCE_PAGE_FEED_LIST = 9;
    public static final int SOURCE_PAGE_DETAIL = 14;
    public static final int SOURCE_PAGE_PROFILE = 23;

    /**
     * Static handler created with no Looper argument, so it posts to the thread that loads the
     * class. It is shared by every instance, and onDestroy clears all of its pending callbacks,
     * including ones posted by other instances.
     */
    public static final Handler MAIN_HANDLER = new Handler();

    /**
     * Host activity from the constructor; it is used for resources, keyboard events and the window
     * frame, and it is finished when the panel closes. The no-argument constructor leaves it null.
     */
    public FragmentActivity activity2;

    /**
     * View references filled in onCreateView from dialog_feed_repost; they stay null when
     * onCreateView returns early on state restore.
     */
    public HyKeyboardResizeLayout rootLayout;
    public View blankView;
    public View container;
    public View headerView;
    public TextView headerText;
    public HyBlankPage blankPage;
    public View panelContainer;
    public HyAtFaceEditText inputEditText;
    public View toolsContainer;
    public View atButton;
    public ImageView faceButton;
    public HyNormalButton leftButton;
    public HyNormalButton sendButton;
    public TextView tipText;
    public ChatRedPointView redPointView;
    public HyFacePanel facePanel;
    public View unusedView;
    public View fullCover;
    public RelativeLayout sendContainer;
    public RelativeLayout editTextContainer;

    /**
     * Bottom edge, in pixels, of the window's visible frame, measured lazily on the first keyboard
     * event. While it is 0 or less, handleKeyboardOpen skips the show animations.
     */
    public int windowBottom;
    /**
     * When true, dismiss animates out and finishIfShown tears down. The @ list, face panel and
     * blacklist flows clear it so that a hiding keyboard does not close the panel, and cancel,
     * back and blank-area taps set it again.
     */
    public boolean dismissable = true;
    /**
     * True from an @ request until the next onResume; it stops the keyboard-closed event from
     * dismissing while the @ list is open.
     */
    public boolean pendingAtInput;
    public boolean keyboardOpen;
    /**
     * Set when the slide-in animation ends, so handleKeyboardOpen does not replay the show
     * animations on later keyboard openings.
     */
    public boolean keyboardPanelShown;
    /**
     * Re-entrancy guard for dismiss; nothing here resets it, so the hide animation can start only
     * once per instance.
     */
    public boolean dismissing;
    /**
     * Set when switching to the face panel; the next keyboard-closed event shows the panel and
     * clears it.
     */
    public boolean facePanelPending;
    /**
     * Once true, dismiss and onStop stop saving drafts, so the draft deleted after a successful
     * repost is not written back.
     */
    public boolean repostSucceeded;

    public RepostViewModel viewModel;
    public KeyboardWatcher keyboardEventListener;
    public HalfScreenListener halfScreenListener;

    /**
     * Draft for this feed, delivered by the view model or created lazily by saveDraft or
     * addAtUsers.
     */
    public FeedDraft draft;
    /**
     * Sent as the origin feed in every FeedActionState this panel posts.
     */
    public NewFeedBean anchorFeed;
    public NewFeedBean feed;
    /**
     * Never null: the constructor stores an empty string when the id cannot be resolved.
     */
    public String feedId = "";

    /**
     * Container that showFragment adds the panel to; it defaults to the activity's content root.
     */
    public int containerId = android.R.id.content;
    public int sourcePage = 1;
    public boolean shouldShow = true;

    /**
     * Retaining the instance keeps it across configuration changes. This constructor leaves
     * activity2 and feed null.
     */
    public RepostHalfScreenFragment() {
        // Required empty public constructor
        setRetainInstance(true);
    }

    /**
     * Resolves the id once. If the feed is non-null but has no id, a throwable is logged and
     * feedId falls back to an empty string, so draft code always gets a non-null key.
     */
    public RepostHalfScreenFragment(FragmentActivity activity, NewFeedBean feed) {
        setRetainInstance(true);
        activity2 = activity;
        this.feed = feed;
        String id = FeedBeanUtils.getFeedId(this.feed);
        if (this.feed != null && id == null) {
            Logger2.logThrowable(new Throwable("Feed id is null, please check the feed, the msg is: " + this.feed.toString()));
        }
        this.feedId = id != null ? id : "";
    }

    /**
     * The setters return this for chaining and must be called before showFragment to affect the
     * first display.
     */
    public RepostHalfScreenFragment setAnchorFeed(NewFeedBean anchorFeed) {
        this.anchorFeed = anchorFeed;
        return this;
    }

    public RepostHalfScreenFragment setHalfScreenListener(HalfScreenListener halfScreenListener) {
        this.halfScreenListener = halfScreenListener;
        return this;
    }

    @CheckResult
    public RepostHalfScreenFragment setContainerId(@IdRes int containerId) {
        this.containerId = containerId;
        return this;
    }

    public RepostHalfScreenFragment setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
        return this;
    }

    @CheckResult
    public RepostHalfScreenFragment setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_feed_repost;
    }

    /**
     * On restore the panel removes itself instead of rebuilding, and the view fields stay unset on
     * that path.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            //状态恢复时直接移除自身
            removeFragment();
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // The inflater is cloned with the TimeLineDialog theme, so the layout resolves attributes
        // from that style rather than from the activity theme.
        ViewGroup root = inflateContentView(inflater.cloneInContext(
                new ContextThemeWrapper(getActivity(), R.style.TimeLineDialog)), container);
        rootLayout = root.findViewById(R.id.rootView);
        blankView = root.findViewById(R.id.view_blank);
        this.container = root.findViewById(R.id.container);
        headerView = root.findViewById(R.id.header);
        headerText = root.findViewById(R.id.tv_header);
        blankPage = root.findViewById(R.id.blank_page);
        panelContainer = root.findViewById(R.id.panel_container);
        inputEditText = root.findViewById(R.id.at_face_edit_text);
        toolsContainer = root.findViewById(R.id.tools_container);
        atButton = root.findViewById(R.id.iv_at);
        faceButton = root.findViewById(R.id.iv_face);
        leftButton = root.findViewById(R.id.btn_left);
        sendButton = root.findViewById(R.id.btn_send);
        tipText = root.findViewById(R.id.tv_tip);
        redPointView = root.findViewById(R.id.red_point);
        facePanel = root.findViewById(R.id.face_panel);
        fullCover = root.findViewById(R.id.full_cover);
        sendContainer = root.findViewById(R.id.rl_repost_send_container);
        editTextContainer = root.findViewById(R.id.rl_edittext_container);
        rootView = root;
        return root;
    }

    /**
     * Registers the keyboard visibility listener, which finishIfShown unregisters. It then
     * prepares the input and the send button.
     */
    @Override
    public void initViews() {
        bindLeftButton();
        atButton.setOnClickListener(this::onAtButtonClick);
        faceButton.setOnClickListener(this::onFaceButtonClick);
        keyboardEventListener = KeyboardVisibilityEvent.INSTANCE.registerEventListener(activity2, this::onKeyboardVisibilityChanged);
        initInputView();
        initSendButton();
    }

    /**
     * Both the cancel button and a tap on the blank area above the panel close the panel.
     */
    private void bindLeftButton() {
        leftButton.setOnClickListener(this::onCancelClick);
        bindTouchListener(blankView);
    }

    /**
     * Forces dismissable so the panel closes even when an @ or face flow had cleared it.
     */
    public final void onCancelClick(View v) {
        dismissable = true;
        dismiss();
    }

    private void onAtButtonClick(View view) {
        onAtInputRequested();
    }

    /**
     * Focus is requested here, but the keyboard itself is opened later by setupPage through a
     * delayed showSoftInput.
     */
    private void initInputView() {
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.setEnabled(true);
        inputEditText.requestFocus();
        // Limit used by getSurplusInputCount and by the over-limit toast in onSendClick.
        inputEditText.setMaxTextLength(70);
        updateInputCount(inputEditText.getText());
        // Intercepts Back before the IME, so one Back closes the whole panel instead of only the
        // keyboard.
        inputEditText.setOnKePreImeListener(this::onPreImeKey);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Enables send for any non-empty text; afterTextChanged may disable it again right
            // after. For example, "  " is enabled here and then disabled once the trimmed text is
            // found empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton(s != null && s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateInputCount(s);
            }
        });
        // Typing @ opens the same @ picker as the @ button.
        inputEditText.setOnAtInputListener(this::onAtInputRequested);
    }

    private void initSendButton() {
        // Send starts disabled and is enabled only through updateSendButton once there is text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this::onSendClick);
    }

    /**
     * Returns true only for Back, so the IME never processes that key; all other keys pass
     * through.
     */
    public final boolean onPreImeKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissable = true;
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: fast-click guard, over-limit, empty text, then the @ total. The draft
     * is saved before the request so the text survives a failed send. The loading page shows until
     * onRepostResult arrives through the comment LiveData.
     */
    public final void onSendClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (inputEditText.getSurplusInputCount() < 0) {
            // Formats the length message with the maximum, for example 70.
            ToastUtil.show(activity2, String.format(StringUtil2.getString(R.string.pub_pic_edit_length), inputEditText.getMaxTextLength()));
            return;
        }
        if (TextUtils.isEmpty(inputEditText.getText().toString())) {
            ToastUtil.show(getContext(), "发表的内容不能为空");
            return;
        }


        sendButton.setEnabled(false);
        // Counts users mentioned in the feed's own linkContent through countAtUsers, not in the
        // typed comment.
        if (countAtUsers(feed.linkContent) > 200) {
            ToastUtil.show(getContext(), "您发表内容数量已达上限");
            return;
        }


        saveDraft(inputEditText.getText().toString());
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setStatus(12);
        viewModel.comment(feed, inputEditText.getContent());
    }

    /**
     * Runs in a fixed order. windowBottom is measured once. If the keyboard opens while the face
     * panel shows, the panel switches back to keyboard mode. A closing keyboard dismisses unless
     * the @ list or face panel cleared dismissable. A pending face switch shows the panel. Then
     * the show animation and max lines are updated.
     */
    public final void onKeyboardVisibilityChanged(boolean open) {
        keyboardOpen = open;
        if (windowBottom <= 0) {
            updateWindowBottom();
        }
        if (open) {
            if (facePanel.isPanelShowing()) {
                toggleFaceKeyboard();
            }
        }
        if (!open && dismissable && !pendingAtInput) {
            dismiss();
        }
        // Shows the face panel only after the keyboard is gone, so the two never take the screen
        // together.
        if (!open && facePanelPending) {
            facePanel.showPanel();
            facePanelPending = false;
        }
        handleKeyboardOpen(open);
        updateMaxLines(open);
    }

    /**
     * Caps the edit text's lines so it fits above the keyboard. It runs only while the keyboard is
     * open, because windowBottom then marks the keyboard's top.
     */
    private void updateMaxLines(boolean open) {
        if (!open) return;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) editTextContainer.getLayoutParams();
        // Space left after the send bar, tools row, header, both paddings and the container's top
        // margin.
        int h = windowBottom - sendContainer.getHeight() - toolsContainer.getHeight() - headerView.getHeight()
                - inputEditText.getPaddingBottom() - inputEditText.getPaddingTop() - editTextContainer.getPaddingBottom() - editTextContainer.getPaddingTop()
                - marginLayoutParams.topMargin;
        // Further reserve: the status bar height plus 44dp plus 30dp.
        int h2 = DensityUtils.getStatusBarHeight(requireContext()) + DensityUtils.dp2px(requireContext(), 44) + DensityUtils.dp2px(requireContext(), 30);
        Logger2.debug(TAG, "setInputTextMaxLines: " +
                h + " " + windowBottom + " " + sendContainer.getHeight() + " " + toolsContainer.getHeight() + " " + headerView.getHeight()
                + " " + marginLayoutParams.topMargin);
        Context baseContext = requireContext();
        SpannableStringBuilder text = SpannableStringBuilder.valueOf("[嘿嘿]");
        SpannableStringBuilder e = EmojiTextUtils.parseEmoji(baseContext, text
                , inputEditText.emojiWidth, inputEditText.emojiHeight);
        Logger2.debug(TAG, "setInputTextMaxLines: " + inputEditText.emojiWidth + " ---  " + inputEditText.emojiHeight);
        // One line's height is measured by laying out a sample emoji token at the edit text's
        // emoji size and width.
        Layout layout = TextMeasurer.INSTANCE.buildLayout(e, inputEditText, inputEditText.getWidth(), 0, 500);
        int lineHeight = layout != null ? layout.getHeight() : 0;
        int available = h - h2;
        //可用高度除以单行高度得出最大行数
        int h3 = lineHeight > 0 && available > lineHeight ? (int) (available / lineHeight) + 1 : 1;
        Logger2.debug(TAG, "setInputTextMaxLines: " + h3 + "  " + available + " " + lineHeight);
        inputEditText.setMaxLines(Math.max(1, h3));
    }

    /**
     * Consumes every touch on the blank area so nothing behind receives it, and dismisses only on
     * ACTION_UP.
     */
    public final boolean onTouchDismiss(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismissable = true;
            dismiss();
        }
        return true;
    }

    private void onFaceButtonClick(View view) {
        toggleFacePanel();
    }

    /**
     * Shows the remaining count. For example, 65 characters of 70 leave 5, shown in red because
     * the gray color is used only above 10 remaining.
     */
    private void updateInputCount(CharSequence s) {
        tipText.setText(String.format(Locale.CHINA, "%d", inputEditText.getSurplusInputCount()));

        if (inputEditText.getSurplusInputCount() > 10)
            tipText.setTextColor(activity2.getResources().getColor(R.color.Blk_4));
        else
            tipText.setTextColor(activity2.getResources().getColor(R.color.Red_1));

        // A negative remaining count disables send; otherwise whitespace-only text also counts as
        // empty.
        if (inputEditText.getSurplusInputCount() < 0) {
            sendButton.setDisabledState();
        } else {
            updateSendButton(s != null && !TextUtils.isEmpty(s.toString().trim()));
        }
    }

    /**
     * Restores the send button and hides the loading page for every response before branching.
     */
    private void onRepostResult(BaseResponse<RepostResult> response) {
        sendButton.setEnabled(true);
        blankPage.setStatus(-3);
        blankPage.setVisibility(View.GONE);
        if (response.isSuccessful) {
            // Set before dismiss so dismiss does not save the draft again; the draft is then
            // deleted.
            repostSucceeded = true;
            if (draft != null) {
                // A non-empty @ list from the draft is attached to the response data before the
                // event is posted.
                if (!draft.getAtList().isEmpty()) {
                    response.data.setAt(draft.getAtList());
                }
                viewModel.deleteFeed(draft);
            }
            dismissable = true;
            dismiss();
            reportRepost(response.data.getNewFeedId());
            ToastUtil.show(getContext(), "转发成功");

            FeedActionState feedStatusEvent = new FeedActionState(-4);
            feedStatusEvent.setStatusResponse(response);
            feedStatusEvent.setOriginFeed(anchorFeed);
            feedStatusEvent.setFeed(feed);
            EventDispatcher.getInstance().post(feedStatusEvent);
            return;
        }

        // Failure path: reported with an empty new-feed id, and the typed text is kept as a draft.
        reportRepost("");
        saveDraft(inputEditText.getText().toString());
        switch (response.getStatus()) {
            // 308000 opens the blacklist dialog instead of posting an event.
            case 308000:
                showBlackListDialog();
                return;
            // 309004 and 309005 only clear dismissable and post no event.
            case 309004:
            case 309005:
                dismissable = false;
                return;
            default:
                FeedActionState feedStatusEvent = new FeedActionState(-4);
                feedStatusEvent.setStatusResponse(response);
                feedStatusEvent.setOriginFeed(anchorFeed);
                feedStatusEvent.setFeed(feed);
                EventDispatcher.getInstance().post(feedStatusEvent);
                break;
        }
    }

    @CheckResult
    public static RepostHalfScreenFragment newInstance(FragmentActivity activity, NewFeedBean feed) {
        return new RepostHalfScreenFragment(activity, feed);
    }

    /**
     * Routes the stored draft for feedId to bindDraft and send responses to onRepostResult; both
     * observers follow this fragment's lifecycle.
     */
    @Override
    public void loadData() {
        viewModel.getFeedLiveData().observe(this, this::bindDraft);
        viewModel.loadFeed(feedId);
        viewModel.getCommentLiveData().observe(this, this::onRepostResult);
    }

    /**
     * A null draft leaves the input as it is. Content of exactly "@" marks the last input as an @,
     * so cancelling the @ list can remove it.
     */
    public final void bindDraft(FeedDraft draft) {
        this.draft = draft;
        if (draft != null) {
            if (draft.getContent() != null && this.draft.getContent().equals("@")) {
                inputEditText.setRecentInputIsAt(true);
            }
            inputEditText.setDraftContent(draft.getAtList(), draft.getRichText(), draft.getContentWithoutAt());
        }
    }

    /**
     * The view model is created here, so this must run before loadData and before any send. It
     * attaches the face panel to the edit text, fills the header, opens the keyboard after 80 ms
     * and starts with the face panel hidden.
     */
    @Override
    public void setupPage() {
        viewModel = ViewModelProviders.of(this).get(RepostViewModel.class);
        rootLayout.setUpdateRefreshFlagInTime(true);
        facePanel.setMLongClickEnable(false);
        facePanel.setEditText(inputEditText);
        updateRedPoint();
        bindSourceText();
        updateSendButton(inputEditText.getText() != null && inputEditText.getText().toString().length() > 0);
        requestInputFocus();
        facePanel.hidePanel();
    }

    /**
     * For reposts the header is "@" plus the source user's name, extended by source text or
     * full-link text according to getFeedType. Other feeds show their link text.
     */
    public final void bindSourceText() {
        if (FeedBeanUtils.isRepost(feed)) {
            String linkStr = "@" + FeedBeanUtils.getSourceUserName(feed);
            // The built full-link text is written back onto the feed, so it is built only while
            // the field is empty, and getFeedType sees it.
            if (TextUtils.isEmpty(feed.fullLinkContent)) {
                feed.fullLinkContent = AppSwitches.buildFullLinkContent(
                        feed.sourceFeed.content,
                        feed.sourceFeed.at,
                        feed.sourceFeed.anchorIndices);
            }
            switch (getFeedType(feed)) {
                case FEED_TYPE_TEXT:
                    //文字仅有“@名字”，需加上转发内容
                    if (feed.sourceFeed != null && !TextUtils.isEmpty(feed.sourceFeed.content)) {
                        linkStr += ": " + feed.sourceFeed.content;
                    }
                    break;
                case FEED_TYPE_FULL_LINK:
                    //文字仅有“@名字”，需加上全文链内容
                    linkStr += ": " + feed.fullLinkContent;
                    break;
                case FEED_TYPE_PIC:
                case FEED_TYPE_VIDEO:
                case FEED_TYPE_NONE:
                default:
                    break;
            }
            headerText.setText(linkStr);
            return;
        }

        // Link text for non-repost feeds, built with a limit of 1000.
        SpannableStringBuilder stringBuilder = AppSwitches.buildLinkText(feed.linkContent, FeedBeanUtils.getLinkOption(feed), 1000);
        if (!TextUtils.isEmpty(stringBuilder)) {
            String source = stringBuilder.toString();
            // Keeps only what follows the first "//". For example, "a//b//c" becomes "b//c"; text
            // without "//" is shown whole, and empty text leaves the header unchanged.
            int i = source.indexOf("//");//去掉俩杠之前的部分
            if (i >= 0 && source.length() > 2) {
                String getSource = source.substring(i + 2);
                headerText.setText(getSource);
                return;
            }
            headerText.setText(source);
        }
    }

    /**
     * Sends one stats event per send result: the new feed id, which is empty on failure, and the
     * source feed's id.
     */
    public final void reportRepost(String feedId) {
        StatEvent statEvent = new StatEvent();

        statEvent.setNewFeedId(feedId);//转发后新feed的id
        statEvent.setSourceFeedId(feed.feedId);//原feed的id

        // Any exception while reading the input leaves the text empty rather than aborting the
        // report.
        String text = "";
        try {
            text = inputEditText.getText().toString().trim();
        } catch (Exception e) {
        }

        String dsTitle = "";
        try {
            //拼装统计字段
            if (feed.discTagName != null && !feed.discTagName.isEmpty()) {
                dsTitle = text + "|||" + feed.discTagName + "_" + feed.discTagId;
            } else {
                dsTitle = text;
            }
        } catch (Exception e) {
        }
        statEvent.setContent(dsTitle);//文字内容
        statEvent.setAction(301);
        //按来源页补充圈子信息
        if (sourcePage == 32) {
            statEvent.setCircleName(feed.getCircleName() + "_" + feed.getCircleId());//圈子id
            statEvent.setCircleRole(GlobalConfig.getCircleRole());
            statEvent.setCircleExtra(GlobalConfig.getCircleExtra());
        } else if (sourcePage == 80) {
            statEvent.setCircleName(feed.getCircleName() + "_" + feed.getCircleId());//圈子id
        }
        // For source page 1 the data source is 49 when feedFrom is 1, otherwise 48, and becomes 52
        // for article feeds with feedFrom 2.
        if (sourcePage == 1) {
            if (feed.feedFrom == 1) {
                statEvent.setDataSource(49);
            } else {
                statEvent.setDataSource(48);
            }
            if (FeedBeanUtils.isArticleFeed(feed) && feed.feedFrom == 2) {
                statEvent.setDataSource(52);
            }
        }

        statEvent.setSourcePage(sourcePage);
        ReportManager.getInstance().report(statEvent);
        Logger2.debug("xy", "reportSayRepost: feedId = " + feedId + " ,position = " + statEvent.getPosition() + ",sourcePage = " + sourcePage);
    }

    /**
     * 根据转发源feed类型，替换标题内容
     */
    public final int getFeedType(final NewFeedBean feed) {
        // Precedence is full-link text, then source text, then picture, then video.
        // feed.sourceFeed is read without a null check once fullLinkContent is empty.
        if (!TextUtils.isEmpty(feed.fullLinkContent)) {
            return FEED_TYPE_FULL_LINK;
        }
        if (!TextUtils.isEmpty(feed.sourceFeed.content)) {
            return FEED_TYPE_TEXT;
        }
        if (feed.sourceFeed.picFeed != null) {
            return FEED_TYPE_PIC;
        }
        if (feed.sourceFeed.videoFeed != null) {
            return FEED_TYPE_VIDEO;
        }
        return FEED_TYPE_NONE;
    }

    /**
     * The visible display frame excludes the area covered by the soft keyboard, so with the
     * keyboard open this is the keyboard's top edge.
     */
    private void updateWindowBottom() {
        windowBottom = getVisibleFrame().bottom;
    }

    /**
     * The delay gives the view time to attach before showSoftInput is called.
     */
    private void requestInputFocus() {
        registerSoftInputListenerDelayed(80);
    }

    /**
     * Mode 0 when the face panel has new emoji, otherwise mode 1; the count is 0 in both cases.
     */
    private void updateRedPoint() {
        if (facePanel.hasNewEmoji()) {
            redPointView.setmEmptyMode(0);
            redPointView.setShowCount(0);
        } else {
            redPointView.setmEmptyMode(1);
            redPointView.setShowCount(0);
        }
    }

    /**
     * Enabling goes through the button's enabled-state method, and disabling uses plain
     * setEnabled(false).
     */
    private void updateSendButton(boolean hasInputText) {
        if (hasInputText) {
            sendButton.setEnabledState();
        } else {
            sendButton.setEnabled(false);
        }
    }

    /**
     * Adds and shows the panel in containerId, allowing state loss so a call after the activity
     * saved its state does not throw.
     */
    public void showFragment() {
        activity2.getSupportFragmentManager().beginTransaction()
                .add(containerId, this)
                .show(this)
                .commitAllowingStateLoss();
    }

    /**
     * Allows at most 6 mentions. It clears dismissable and marks the @ input as pending so the
     * keyboard closing does not close the panel, then opens the list 100 ms after hiding the
     * keyboard. onResume undoes both flags.
     */
    private void onAtInputRequested() {
        if (inputEditText.getAtCount() >= 6) {
            ToastUtil.show(activity2, "您@好友数量已达上限");
            return;
        }
        dismissable = false;
        pendingAtInput = true;
        hideKeyboard();
        MAIN_HANDLER.postDelayed(this::openAtList, 100);
    }

    /**
     * The picker receives the current count and the maximum of 6. Cancelling removes an "@" the
     * user has just typed.
     */
    public final void openAtList() {
        AtList.with(getActivity())
                .setCallback(new AtListCallback<List<CircleMemberBean>>() {
                    @Override
                    public void onSelected(List<CircleMemberBean> atList) {
                        addAtUsers(atList);
                    }

                    @Override
                    public void onCancel() {
                        if (inputEditText.isRecentInputAt())
                            inputEditText.removeRecentAt();
                    }
                })
                .setTitle("@列表")
                .setSelectedCount(inputEditText.getAtCount())
                .setMaxCount(6)
                .show();
    }

    /**
     * All or nothing: with 4 existing mentions, picking 3 makes 7 > 6, so none are added. The
     * draft is updated only in memory here.
     */
    private void addAtUsers(List<CircleMemberBean> atList) {
        if (atList.isEmpty()) {
            return;
        }
        if (inputEditText.getAtCount() + atList.size() > 6) {
            ToastUtil.show(getContext(), "您@好友数量已达上限");
            return;
        }
        if (draft == null) {
            draft = FeedDraft.create(feedId);
        }
        for (CircleMemberBean member : atList) {
            inputEditText.addAtUser(member, R.color.Blu_1);
        }
        draft.setContent(inputEditText.getText().toString());
        draft.setContentBeanManual(inputEditText.getContent());
    }

    /**
     * A null content is ignored. Empty content deletes the stored draft, and anything else saves
     * it under feedId.
     */
    private void saveDraft(String content) {
        if (content == null) return;
        if (draft == null) {
            draft = FeedDraft.create(feedId);
        }
        if (!TextUtils.isEmpty(feedId)) {
            draft.setFeedId(feedId);
        }

        draft.setContent(content);
        draft.setContentBeanManual(inputEditText.getContent());
        //view模式下删除或保存草稿
        if ("".equals(content)) {
            viewModel.deleteFeed(draft);
        } else {
            viewModel.saveFeed(draft);
        }
    }

    /**
     * Runs only while the panel is visible and attached, and it keeps the panel open. A result of
     * 0 sends again through the send button. A result of 1 posts a 308000 error event. Any other
     * result closes the panel.
     */
    private void showBlackListDialog() {
        if (!isVisible() || activity2 == null || isDetached()) {
            return;
        }
        dismissable = false;
        RemoveBlackListViewModel removeBlackListViewModel = new ViewModelProvider(this).get(RemoveBlackListViewModel.class);
        // Scoped to this fragment, so every call reuses one ViewModel; its result gets one observer.
        if (!removeBlackListViewModel.resultLiveData.hasObservers()) removeBlackListViewModel.resultLiveData.observe(this, result -> {
            if (result == 0) {
                sendButton.performClick();
            } else if (result == 1) {
                BaseResponse<RepostResult> response = ErrorHandler.buildErrorResponse(308000, "对方在我的黑名单中");
                FeedActionState feedStatusEvent = new FeedActionState(-4);
                feedStatusEvent.setOriginFeed(anchorFeed);
                feedStatusEvent.setFeed(feed);
                feedStatusEvent.setStatusResponse(response);
                EventDispatcher.getInstance().post(feedStatusEvent);
            } else {
                dismissable = true;
                dismiss();
            }
        });
        ErrorDialogHelper.showRemoveBlackListDialog(removeBlackListViewModel, activity, "转发动态", FeedBeanUtils.getUserId(feed));
    }

    /**
     * Plays the slide-in and fade-in only once windowBottom is known, the keyboard is open and the
     * panel has not been shown yet.
     */
    private void handleKeyboardOpen(final boolean isKeyboardOpen) {
        if (windowBottom <= 0) {
            return;
        }
        if (isKeyboardOpen && !keyboardPanelShown) {
            animateShow();
            animateInputShow();
        }
    }

    /**
     * The draft is saved on every call, even when dismissable is false. Closing itself covers the
     * screen with a clickable view to block touches, slides out, and hides the keyboard 10 ms
     * later; finishIfShown removes the fragment when the animation ends.
     */
    private void dismiss() {
        if (dismissing) {
            return;
        }
        if (!repostSucceeded) {
            saveDraft(inputEditText.getText().toString());
        }
        if (dismissable) {
            dismissing = true;
            fullCover.setVisibility(View.VISIBLE);
            fullCover.setClickable(true);
            animateHide();
            hideKeyboardDelayed(10);
        }
    }

    /**
     * Allowing state loss lets removal happen during restore or after onSaveInstanceState.
     */
    private void removeFragment() {
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Coming back from the @ list: the keyboard is reopened and the flags set by
     * onAtInputRequested are cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingAtInput) {
            requestInputFocus();
            pendingAtInput = false;
            dismissable = true;
        }
    }

    /**
     * Keeps unsent text when the panel goes to the background.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!repostSucceeded) {
            saveDraft(inputEditText.getText().toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MAIN_HANDLER.removeCallbacksAndMessages(null);
    }

    /**
     * Tears down only if dismissable is still true and the fragment is added. Removal, listener
     * unregistering and the onDismiss callback all happen before the host activity is finished.
     */
    private void finishIfShown() {
        fullCover.setVisibility(View.GONE);
        if (dismissable && isAdded()) {
            removeFragment();
            keyboardEventListener.unregister();
            if (halfScreenListener != null) {
                halfScreenListener.onDismiss();
            }
            activity2.finish();
        }
    }

    private void hideKeyboard() {
        SoftInputUtils.hideSoftInput(inputEditText, null);
    }

    private void hideKeyboardDelayed(int delay) {
        MAIN_HANDLER.postDelayed(this::hideKeyboard, delay);
    }

    /**
     * The two states swap. Leaving the face panel restores the face icon and shows the keyboard
     * through KeyboardListener. Entering it locks the root height so the layout keeps its size
     * when the keyboard leaves, then hides the keyboard and shows the panel.
     * onKeyboardVisibilityChanged shows the panel again on close.
     */
    public final void toggleFaceKeyboard() {
        if (!facePanel.hasNewEmoji()) {
            redPointView.setVisibility(View.GONE);
        }
        if (facePanel.isPanelShowing()) {
            faceButton.setImageResource(R.drawable.ic_look_black_normal);
            //弹出键盘
            registerSoftInputListener();
            facePanel.hidePanel();
        } else {
            faceButton.setImageResource(R.drawable.ic_keyboard_black_normal);
            facePanelPending = true;
            rootLayout.lockCurrentHeight();
            hideKeyboard();
            facePanel.showPanel();
        }
    }

    /**
     * dismissable mirrors the state being left: opening the panel sets it false, so the keyboard
     * closing keeps the panel open.
     */
    private void toggleFacePanel() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        dismissable = facePanel.isPanelShowing();
        toggleFaceKeyboard();
    }

    /**
     * For example, windowBottom 1500, a face panel 600 high and a 30 px margin give an offset of
     * 870. Without margin params the margin falls back to 10dp, and the offset is reported only
     * when it is below the screen height.
     */
    private void adjustInputTop() {
        int topMargin;
        if (inputEditText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            topMargin = ((ViewGroup.MarginLayoutParams) inputEditText.getLayoutParams()).topMargin;
        } else {
            topMargin = DensityUtils.dp2px(activity2, 10);
        }
        int offset = windowBottom - facePanel.getHeight() - topMargin;
        if (offset < DensityUtils.getScreenHeight(activity2) && halfScreenListener != null) {
            halfScreenListener.onInputOffsetChanged(offset);
        }
    }

    @NonNull
    private Rect getVisibleFrame() {
        Rect visibleFrame = new Rect();
        activity2.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        return visibleFrame;
    }

    private void bindTouchListener(View view) {
        view.setOnTouchListener(this::onTouchDismiss);
    }

    /**
     * Slides the container up from its own height over 360 ms, using 80dp if it has not been
     * measured yet. When the slide ends the input offset is reported and the panel is marked as
     * shown.
     */
    private void animateShow() {
        container.setAlpha(1);
        int containerHeight = container.getMeasuredHeight();
        if (containerHeight == 0) {
            containerHeight = DensityUtils.dp2px(activity2, 80);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", containerHeight, 0)
                .setDuration(360);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (atButton.isClickable()) {
                    adjustInputTop();
                }
                keyboardPanelShown = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Slides the container down by its height while fading the root from 1 to 0, both over 300 ms
     * with acceleration. finishIfShown runs when the slide ends.
     */
    private void animateHide() {
        int containerHeight = container.getMeasuredHeight();

        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", 0, containerHeight)
                .setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If dismissable was cleared during the slide, it is set again and the shown flag
                // reset, so finishIfShown still tears down.
                if (!dismissable) {
                    keyboardPanelShown = false;
                    dismissable = true;
                }
                finishIfShown();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0)
                .setDuration(300);
        valueAnimator.addUpdateListener(this::updateMaskAlpha);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.start();
    }

    /**
     * Fade-out step shared by animateHide; it sets the root layout's alpha.
     */
    public final void updateMaskAlpha(ValueAnimator animation) {
        rootLayout.setAlpha((float) animation.getAnimatedValue());
    }

    /**
     * Fades the root in from 0 to 1 over 300 ms, alongside the slide-in from animateShow.
     */
    private void animateInputShow() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1)
                .setDuration(300);
        valueAnimator.addUpdateListener(this::updateRootAlpha);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.start();
    }

    public final void updateRootAlpha(ValueAnimator animation) {
        rootLayout.setAlpha((float) animation.getAnimatedValue());
    }

    /**
     * Callback for showSoftInput. It holds the fragment weakly so a pending callback does not keep
     * a closed fragment alive.
     */
    public static class KeyboardListener implements SoftInputUtils.SoftInputCallback {
        public WeakReference<RepostHalfScreenFragment> fragmentRef;

        public KeyboardListener(RepostHalfScreenFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess() {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            RepostHalfScreenFragment fragment = fragmentRef.get();
            //键盘尚未检测为可见时，按已打开处理
            if (fragment.getActivity() == null || KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(fragment.getActivity())) {
                return;
            }
            // The same open path as onKeyboardVisibilityChanged: measure the window, leave the
            // face panel, run the show animations.
            if (fragment.windowBottom <= 0) {
                fragment.updateWindowBottom();
            }
            if (fragment.facePanel.isPanelShowing()) {
                fragment.toggleFaceKeyboard();
            }
            fragment.handleKeyboardOpen(true);
        }

        @Override
        public void onFail() {

        }
    }

    private void registerSoftInputListener() {
        SoftInputUtils.showSoftInput(inputEditText, new KeyboardListener(this));
    }

    private void registerSoftInputListenerDelayed(int delay) {
        MAIN_HANDLER.postDelayed(this::registerSoftInputListener, delay);
    }

    /**
     * Adds up userList sizes over every at entry of every content item; null or empty input gives
     * 0. For example, at lists holding 2 and 3 users give 5.
     */
    public final int countAtUsers(List<LinkContent> contentList) {
        if (contentList == null || contentList.isEmpty()) {
            return 0;
        }
        int atNum = 0;
        for (int i = 0; i < contentList.size(); i++) {
            LinkContent content = contentList.get(i);
            if (content.at == null || content.at.size() <= 0) {
                continue;
            }
            for (int j = 0; j < content.at.size(); j++) {
                AtInfo atInfo = content.at.get(j);
                if (atInfo.userList == null || atInfo.userList.size() <= 0) {
                    continue;
                }
                for (int k = 0; k < atInfo.userList.size(); k++) {
                    atNum++;
                }
            }
        }
        return atNum;
    }
}
