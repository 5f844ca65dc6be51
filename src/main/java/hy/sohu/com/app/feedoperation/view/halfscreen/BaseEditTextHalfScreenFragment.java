/*
 * Implements a half-screen comment composer over a host activity: an at/face edit text with an
 * emoji grid, face and sticker panels, and optional @-mention, photo, sticker and voice
 * attachments, with subclasses supplying the extra view, the send action and the input reset.
 * Soft-keyboard visibility drives its life: when the keyboard first opens, the container slides up
 * and fades in. When the keyboard closes while canShowPanel is true and nothing is pending,
 * showPanel slides the container away and hideAndClose finishes the activity or removes the
 * fragment. canShowPanel, the *Pending flags, faceCloseNeeded and stickerCloseNeeded are shared by
 * click handlers, the keyboard listener and onResume, so hiding the keyboard to open a panel,
 * picker or recorder does not dismiss the composer. Photo, sticker and voice drafts exclude each
 * other through operationState and hasVoiceDraft, and text or attachment changes end in
 * updateInputState, which recomputes the remaining-length tip and the send button.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import androidx.lifecycle.LifecycleOwner;
import hy.sohu.com.app.common.audio.VoiceRecordSession;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.relation.at.view.AtList;
import hy.sohu.com.app.sticker.bean.StickerBean;
import hy.sohu.com.app.sticker.widget.StickerPannel;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.face.HyFacePanel;
import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import unnamed.AtListCallback;
import unnamed.BaseFragment2;
import unnamed.ClickGuard;
import unnamed.EmojiAdapter;
import unnamed.EmojiData;
import unnamed.ListResultListener;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import unnamed.Logger2;
import unnamed.MediaSelectionState;
import unnamed.PermissionUtils;
import unnamed.RxBus;
import unnamed.RxSchedulers;
import unnamed.SpUtilMigrations;
import unnamed.ToastUtil;

abstract public class BaseEditTextHalfScreenFragment extends BaseFragment2
{
    public static final String TAG = "BaseEditTextHalfScreenFragment";
    /**
     * When false, closing the keyboard never triggers showPanel, so the composer stays open.
     */
    public boolean autoShowPanel = true;
    /**
     * Gate read by showPanel and the keyboard-close path; handlers set it false before hiding the
     * keyboard on purpose (panel toggle, picker, recorder, @ list) so that this hide does not
     * dismiss the composer.
     */
    public boolean canShowPanel = true;
    /**
     * Set while the @ list is opening; blocks auto-dismiss on keyboard close and is cleared in
     * onResume when the list returns.
     */
    public boolean atPending;
    public boolean photoPending;
    public boolean stickerPending;
    /**
     * Set while the recorder is open; onResume returns early while it is true, and the recorder's
     * close callback or a denied permission clears it.
     */
    public boolean voicePending;
    public TextView tipView;
    public ChatRedPointView redPoint;
    public HyNormalButton sendButton;
    public View listContainer;
    public View panelContainer;
    public View fullCover;
    public ScrollView scrollView;
    public RecyclerView recyclerView;
    public View container;
    public HyFacePanel facePanel;
    public HyKeyboardResizeLayout keyboardResizeLayout;
    public HyAtFaceEditText editText;
    public HyBlankPage blankPage;
    public ImageView stickerButton;
    public ChatRedPointView stickerRedPoint;
    public ImageView faceButton;
    public StickerPannel stickerPannel;
    public FrameLayout stickerContainer;
    public LinearLayout toolsTabLayout;
    public TextView titleView;
    public RelativeLayout sendContainer;
    public FrameLayout commentContainer;
    /**
     * Container that attachToActivity adds this fragment to and that hideAndClose looks up to
     * remove it; defaults to the activity content view.
     */
    public int containerId = android.R.id.content;
    /**
     * Bottom edge in pixels of the window's visible display frame, captured lazily the first time
     * the keyboard opens; zero means not yet measured, and updatePanelForKeyboard does nothing
     * until it is positive.
     */
    public int visibleBottom;
    /**
     * Set once showPanel starts the exit animation and not reset here, so later showPanel calls do
     * nothing.
     */
    public boolean panelShowing;
    /**
     * Set when the face panel is shown; on the next keyboard-close event the panel is shown again
     * and the flag cleared, so the keyboard hide does not leave the panel hidden.
     */
    public boolean faceCloseNeeded;
    public boolean stickerCloseNeeded;
    /**
     * Chooses how hideAndClose ends: true finishes the host activity, false only removes the
     * fragment at containerId.
     */
    public boolean closeByFinish = true;
    /**
     * Becomes true when the slide-in animation ends; it stops later keyboard openings from
     * replaying the entrance.
     */
    public boolean containerShown;
    public FragmentActivity hostActivity;
    public ImageView switchUserView;
    /**
     * Set when storage permission was first granted during the photo picker launch, so the resume
     * that follows the permission dialog does not clear photoPending and canShowPanel too early.
     */
    public boolean pendingResume = false;

    public View toolsContainer;
    public View atButton;
    public ImageView photoButton;
    public ImageView voiceButton;
    public CommentVoiceRecordHalfView voiceRecordView;
    public CommentVoiceBarView voiceBarView;
    public String voicePath;
    public long voiceDuration;
    public HyNormalButton leftButton;
    public FloatingPhotoView floatingPhotoView;
    public List<MediaFileBean> photoList = new ArrayList<>();
    /**
     * Passed to the edit text in initView; getSurplusInputCount is measured against it.
     */
    public int maxInputLength = StaticMemory.pageSize;
    public boolean mediaPending;
    public int extraMode;
    public HalfScreenListener scrollListener;
    /**
     * Tracks which attachment kind is present: NORMAL for none, STICKER_ONLY or PHOTO_ONLY once
     * setStickerList or setPhotoList receives a non-empty list.
     */
    public OperationState operationState = OperationState.NORMAL;
    public List<StickerBean> stickerList = new ArrayList<>();
    public boolean loadStickers = true;
    public boolean toolsVisible = true;
    public boolean atVisible = true;
    public boolean voiceVisible = true;
    public boolean editEnabled = true;
    public int tipCount = 0;
    public boolean recyclerVisible = true;
    public boolean showKeyboardOnOpen = true;
    public Unregistrar keyboardSubscription;
    public boolean keyboardVisible;
    /**
     * Static and shared by all instances; every delayed show/hide of the keyboard and the @ list
     * launch is posted here, and onDestroy clears all its pending runnables.
     */
    public static final Handler uiHandler = new Handler();

    @Override
    public int getRootViewResource()
    {
        return R.layout.dialog_feed_comment;
    }

    @Override
    public void initView()
    {
        // Registering only when not already registered keeps a repeated initView from adding this
        // fragment to RxBus twice.
        Logger2.debug(TAG,"initView: "+this);
        if(!RxBus.getInstance().isRegistered(this))
        {
            RxBus.getInstance().register(this);
        }

        // The length limit has to be set before updateInputState below, since the tip text shows
        // getSurplusInputCount against this limit.
        editText.setMaxTextLength(maxInputLength);
        facePanel.setMLongClickEnable(false);
        facePanel.setEditText(editText);
        updateRedPoint();
        // Top padding is replaced with the status bar height so content starts below it; the other
        // three paddings are kept.
        keyboardResizeLayout.setPadding(keyboardResizeLayout.getPaddingLeft(), DensityUtils.getStatusBarHeight(getContext()), keyboardResizeLayout.getPaddingRight(), keyboardResizeLayout.getPaddingBottom());
        keyboardResizeLayout.setUpdateRefreshFlagInTime(true);
        clearInputState();
        editText.requestFocus();
        // Text restored into the edit text enables the send button at once, before any
        // text-changed event fires.
        setSendEnabled(editText.getText() != null && editText.getText().toString().length() > 0);
        updateInputState(editText.getText());
        // The list area starts invisible; the keyboard-open path later fades the whole layout in.
        listContainer.setAlpha(0);
        // The keyboard is opened after an 80 ms delay rather than directly, letting the view
        // attach and take focus first.
        scheduleShowInput();

        facePanel.hide();
        stickerPannel.hide();
        // Sticker groups load asynchronously; until the callback runs the sticker button container
        // keeps its layout visibility.
        if(loadStickers)
        {
            loadStickerHistory();
        }

        if(atVisible)
        {
            atButton.setVisibility(View.VISIBLE);
        }
        else
        {
            atButton.setVisibility(View.GONE);
        }

        if(voiceButton != null)
        {
            voiceButton.setVisibility(voiceVisible ? View.VISIBLE : View.GONE);
        }

        if(toolsVisible)
        {
            toolsContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            toolsContainer.setVisibility(View.GONE);
        }

        setupAtGrid();
        // Subclasses may return null, in which case nothing is added to commentContainer.
        View extractView = createExtraView();
        if(extractView != null)
        {
            commentContainer.addView(extractView);
        }
    }

    @Override
    public void initData()
    {
    }

    @Override
    public void setListener()
    {
        setupTouch();
        // Clicks are routed through named methods so the same actions are reachable from code,
        // such as openAtSelector from the edit text's @ input listener.
        atButton.setOnClickListener(v -> onAtClick(v));
        faceButton.setOnClickListener(v -> onFaceClick(v));
        photoButton.setOnClickListener(v -> onPhotoClick(v));
        if(voiceButton != null)
        {
            voiceButton.setOnClickListener(v -> onVoiceClick(v));
        }
        leftButton.setOnClickListener(v -> onLeftClick(v));
        // The floating preview's close button removes whichever attachment it shows: photos if
        // any, otherwise the sticker.
        floatingPhotoView.setCloseClickListener(v -> onMediaSendClick(v));
        if(voiceBarView != null)
        {
            voiceBarView.setOnCloseClickListener(v -> onVoiceCloseClick(v));
        }

        if(voiceRecordView != null)
        {
            voiceRecordView.setCallback(new CommentVoiceRecordHalfView.Callback2() {
                @Override
                public void onTooShort()
                {
                }

                @Override
                public void onRecordingFinished(String path, int durationSeconds)
                {
                    onVoiceRecorded(path, durationSeconds);
                }

                @Override
                public void onClosed()
                {
                    voicePending = false;
                    canShowPanel = true;
                    if(!panelShowing)
                    {
                        scheduleShowInput();
                    }
                }
            });
        }

        // The returned Unregistrar is kept so hideAndClose can stop keyboard events once the
        // composer closes.
        keyboardSubscription=KeyboardVisibilityEvent.INSTANCE.registerEventListener(hostActivity, isOpen -> onKeyboardVisibilityChanged(isOpen));
        setupInputEditText();
        setupSendButton();
        setupStickerListeners();
        // Photo results arrive on this bus instead of through the picker listener; the observer is
        // bound to this fragment's lifecycle.
        LiveDataBus.INSTANCE.with(MediaSelectionState.class).observe(this, data->onMediaEvent(((MediaSelectionState)data)));
    }

    public final void onKeyboardVisibilityChanged(boolean isOpen)
    {
        // Called for each keyboard open or close. Opening hands control back from a visible face
        // or sticker panel to the keyboard; closing either dismisses the composer or re-shows the
        // panel that asked for the hide.
        keyboardVisible=isOpen;
        // visibleBottom is measured only once, on the first event, so later layout changes do not
        // move the reference height.
        if(visibleBottom <= 0)
        {
            updateScreenHeight();
        }

        if(isOpen)
        {
            // Passing the other panel's state tells setFacePanelState whether it is only swapping
            // panels; with the sticker panel hidden it closes the face panel, resets its icon and
            // shows the keyboard.
            if(facePanel.isPanelVisible())
            {
                canShowPanel = true;
                setFacePanelState(stickerPannel.isShowing());
            }
            else if(stickerPannel.isShowing())
            {
                canShowPanel = true;
                setStickerPanelState(facePanel.isPanelVisible());
            }
        }

        if(!isOpen)
        {
            // Only a close that no handler asked for dismisses the composer: e.g. after
            // toggleFacePanel, canShowPanel is false, so showPanel is skipped and the face panel
            // is re-shown below instead.
            if(autoShowPanel && canShowPanel && !atPending && !photoPending&& !voicePending &&! mediaPending)
            {
                showPanel();
            }
            if(faceCloseNeeded)
            {
                faceCloseNeeded = false;
                facePanel.show();
            }
            else if(stickerCloseNeeded)
            {
                stickerCloseNeeded = false;
                stickerPannel.show();
            }
        }

        updatePanelForKeyboard(isOpen);
        updateLayoutMargins(isOpen);
    }

    public void updateScreenHeight()
    {
        // Reads the bottom of the region not covered by the keyboard or system bars at the moment
        // of the call.
        visibleBottom = getVisibleFrame().bottom;
    }

    private Rect getVisibleFrame()
    {
        Rect r = new Rect();
        hostActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r;
    }

    public void updatePanelForKeyboard(boolean isOpen)
    {
        // Only the first keyboard opening after visibleBottom is known starts the entrance
        // animations; containerShown blocks repeats.
        if(visibleBottom > 0)
        {
            if(isOpen)
            {
                if(!containerShown)
                {
                    animateContainerIn();//弹出输入框视图
                    animateFadeIn();//显示输入框背景
                }
            }
        }
    }

    /**
     * On keyboard open, the fixed heights around the input are collected in pixels and the
     * max-line computation is posted, so it runs after the current layout pass has given the edit
     * text its layout.
     */
    public final void updateLayoutMargins(boolean isOpen)
    {
        if(isOpen)
        {
            ScrollView scrollView = this.scrollView;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
            int titleHeight = DensityUtils.dp2px(requireContext(),44);
            int sendHeight = DensityUtils.dp2px(requireContext(),46);
            int toolsHeight = DensityUtils.dp2px(requireContext(),46);
            int photoHeight = DensityUtils.dp2px(requireContext(),46);
            // Vertical padding of the edit text and scroll view plus the scroll view's top margin,
            // all subtracted from the usable height.
            int paddingHeight = editText.getPaddingBottom() + editText.getPaddingTop() + scrollView.getPaddingBottom() + scrollView.getPaddingTop() + layoutParams.topMargin;
            int notchHeight = DensityUtils.dp2px(requireContext(),90);
            Logger2.debug(TAG,"paddingHeight = " + paddingHeight);
            mHandler.post(()-> {
                updateMaxLines(titleHeight, sendHeight, toolsHeight, photoHeight, paddingHeight, notchHeight);
            });
        }
    }

    public final void updateMaxLines(int titleHeight, int sendHeight, int toolsHeight, int photoHeight, int paddingHeight, int notchHeight)
    {
        // Example at density 3: visibleBottom 2000, title 132, send/tools/photo 138 each, status
        // bar 72, padding 60 gives 2000 - 132 - 414 - 72 - 60 = 1322 px for text.
        int actualShownHeight = visibleBottom - titleHeight - sendHeight - toolsHeight - photoHeight - DensityUtils.getStatusBarHeight(requireContext()) - paddingHeight;
        int inputMaxLines = 1;
        // Without a text layout the estimate comes from font metrics and also reserves
        // notchHeight; with a layout, the measured average line height is used.
        if(editText.getLayout() == null)
        {
            inputMaxLines = calcMaxLines(editText, actualShownHeight - notchHeight);
        }
        else
        {
            // With 5 lines in a 300 px layout the line height is 60, so 1322 / 60 = 22 lines;
            // lineCount is at least 1 to avoid dividing by zero on empty text.
            int lineCount = Math.max(1, editText.getLayout().getLineCount());
            Logger2.debug(TAG,"lineCount = " + editText.getLayout().getLineCount() + ",getHeight = " + editText.getLayout().getHeight());
            inputMaxLines = Math.max(1, actualShownHeight / (editText.getLayout().getHeight() / lineCount));
        }
        Logger2.debug(TAG,"setInputTextMaxLines: " + inputMaxLines);
        editText.setMaxLines(Math.max(1, inputMaxLines));
    }

    /**
     * Converts a pixel height into a line count from the text paint's ascent and descent and the
     * view's line spacing; null views and non-positive heights give 1.
     */
    public static int calcMaxLines(TextView textView, int availableHeight)
    {
        if(textView == null || availableHeight <= 0)
        {
            return 1;
        }
        // 获取文本测量工具和字体度量信息
        Paint textPaint = textView.getPaint();
        float textSize = textView.getTextSize();
        float lineSpacingExtra = textView.getLineSpacingExtra(); // 额外行间距
        float lineSpacingMultiplier = textView.getLineSpacingMultiplier(); // 行间距倍数
        Logger2.debug(TAG,"lineSpacingExtra= " + lineSpacingExtra + ",lineSpacingMultiplier = " + lineSpacingMultiplier);
        // 计算单行文本的实际占用高度
        float ascent = textPaint.ascent();
        float descent = textPaint.descent();
        float textHeight = (descent - ascent);
        float singleLineHeight = textHeight * lineSpacingMultiplier + lineSpacingExtra;
        Logger2.debug(TAG,"singleLineHeight = " + singleLineHeight);
        // 计算可用高度（减去 padding）
        int availableHeightWithoutPadding = availableHeight - (textView.getPaddingTop() + textView.getPaddingBottom());
        // 避免负数或零的情况
        if(availableHeightWithoutPadding <= 0)
        {
            return 1;
        }
      // Example: 1052 px available, 40 px padding leaves 1012; with a 50 px line height at
      // multiplier 1 and no extra spacing, 1012 / 50 = 20.24, rounded up to 21.
      int lineCount = (int) Math.ceil(availableHeightWithoutPadding / singleLineHeight);

        return Math.max(lineCount, 1);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops an active recording so it does not outlive the fragment.
        if(voiceRecordView != null)
        {
            voiceRecordView.stopAndHide();
        }

        if(RxBus.getInstance().isRegistered(this))
        {
            RxBus.getInstance().unregister(this);
        }

        // Drops every delayed keyboard or @-list runnable still queued, so none runs against a
        // destroyed view.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onFragmentBackPressed()
    {
        // While the recorder is visible, back cancels recording and is consumed instead of closing
        // the composer.
        if(voiceRecordView != null && voiceRecordView.isViewVisible())
        {
            voiceRecordView.cancelRecording();
            return true;
        }
        return super.onFragmentBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A restored instance is removed from its manager rather than rebuilt; only a fresh
        // instance inflates and binds the layout.
        if(savedInstanceState != null)
        {
            removeFromManager();
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        else
        {
            // Inflation uses a cloned inflater themed with TimeLineDialog, so the layout resolves
            // attributes from that style instead of the activity's theme.
            ViewGroup rootView = generateRootView(inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.TimeLineDialog)), container);
            keyboardResizeLayout = rootView.findViewById(R.id.rootView);
            this.container = rootView.findViewById(R.id.container);
            listContainer = rootView.findViewById(R.id.list_container);
            panelContainer = rootView.findViewById(R.id.panel_container);
            floatingPhotoView = rootView.findViewById(R.id.cfpv_floating_photo);
            voiceBarView = rootView.findViewById(R.id.comment_voice_bar);
            editText = rootView.findViewById(R.id.at_face_edit_text);
            toolsContainer = rootView.findViewById(R.id.tools_container);
            atButton = rootView.findViewById(R.id.iv_at);
            faceButton = rootView.findViewById(R.id.iv_face);
            stickerButton = rootView.findViewById(R.id.iv_sticker);
            stickerRedPoint = rootView.findViewById(R.id.red_point_sticker);
            photoButton = rootView.findViewById(R.id.iv_photo);
            voiceButton = rootView.findViewById(R.id.iv_voice);
            voiceRecordView = rootView.findViewById(R.id.comment_voice_record_half);
            leftButton = rootView.findViewById(R.id.btn_left);
            sendButton = rootView.findViewById(R.id.btn_send);
            tipView = rootView.findViewById(R.id.tv_tip);
            redPoint = rootView.findViewById(R.id.red_point);
            facePanel = rootView.findViewById(R.id.face_panel);
            recyclerView = rootView.findViewById(R.id.fast_recycler);
            fullCover = rootView.findViewById(R.id.full_cover);
            blankPage = rootView.findViewById(R.id.blank_page);
            stickerPannel = rootView.findViewById(R.id.sticker_panel);
            stickerContainer = rootView.findViewById(R.id.fl_sticker);
            scrollView = rootView.findViewById(R.id.scrollview);
            toolsTabLayout = rootView.findViewById(R.id.ll_tools_tab);
            titleView = rootView.findViewById(R.id.tv_title);
            sendContainer = rootView.findViewById(R.id.rl_send_container);
            commentContainer = rootView.findViewById(R.id.fl_container_comment);
            switchUserView = rootView.findViewById(R.id.iv_switch_user);
            switchUserView.setVisibility(View.GONE);
            // The inflated view is stored as the fragment's root before returning it.
            this.rootView = rootView;
            return rootView;
        }
    }

    /**
     * 子类在这里加入自己的附加view 可以为null
     */
    public abstract View createExtraView();

    /**
     * Reads all sticker groups from the database on an IO thread and handles them on the main
     * thread; no groups hides the sticker entry and panel entirely.
     */
    public final void loadStickerHistory()
    {
        Observable.create(new ObservableOnSubscribe<ArrayList>()
        {
            @Override
            public void subscribe(ObservableEmitter<ArrayList> emitter)
            {
                emitter.onNext((ArrayList) HyDatabase.getInstance(mContext).stickerGroupDao().getAll());
                emitter.onComplete();
            }
        })
                .compose(RxSchedulers.ioToMain()).subscribe(new Consumer<ArrayList>()
        {
            @Override
            public void accept(ArrayList stickerGroups)
            {

                if(stickerGroups != null && !stickerGroups.isEmpty())
                {
                    // The persisted flag picks the red-point mode: 1 when new stickers are
                    // flagged, 0 otherwise; setStickerPanelState clears it when the panel is
                    // opened.
                    boolean hasNewData = SpUtilMigrations.getInstance().getBoolean("sticker_has_new");
                    Logger2.debug(TAG, "has new data：" + hasNewData);
                    stickerContainer.setVisibility(View.VISIBLE);
                    if(hasNewData)
                    {
                        stickerRedPoint.setmEmptyMode(1);
                    }
                    else
                    {
                        stickerRedPoint.setmEmptyMode(0);
                    }
                    stickerRedPoint.setShowCount(0);
                    // Groups are loaded into the panel while it stays hidden until the sticker
                    // button toggles it.
                    stickerPannel.loadGroups(stickerGroups);
                    stickerPannel.hide();
                }
                else
                {
                    Logger2.debug(TAG, "hasnot data");
                    stickerContainer.setVisibility(View.GONE);
                    stickerPannel.setVisibility(View.GONE);
                }
            }
        });

    }

    public LifecycleOwner asHost()
    {
        return this;
    }

    public static class SoftInputShowListener implements SoftInputUtils.SoftInputListener
    {
        /**
         * A weak reference so a pending keyboard callback does not keep a closed fragment alive.
         */
        public WeakReference fragmentRef;
        public SoftInputShowListener(Fragment fragment)
        {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void onPrepare()
        {

        }


        @Override
        public void onShown()
        {
            if(fragmentRef != null && fragmentRef.get() != null)
            {
                BaseEditTextHalfScreenFragment dialog = ((BaseEditTextHalfScreenFragment) fragmentRef.get());
                // Returns when the activity is gone or KeyboardVisibilityEvent already reports the
                // keyboard open, in which case onKeyboardVisibilityChanged handles that opening.
                if(dialog.getActivity()==null || KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(dialog.getActivity())) return;
                if(dialog.visibleBottom <= 0)
                {
                    dialog.updateScreenHeight();
                }
                // Mirrors the keyboard-open branch of onKeyboardVisibilityChanged: a visible panel
                // is handed back to the keyboard and the entrance animation is started if needed.
                if(dialog.facePanel.isPanelVisible())
                {
                    dialog.setFacePanelState(dialog.stickerPannel.isShowing());
                }
                else if(dialog.stickerPannel.isShowing())
                {
                    dialog.setStickerPanelState(dialog.facePanel.isPanelVisible());
                }
                dialog.updatePanelForKeyboard(true);
            }
        }
    }

    private void setupInputEditText()
    {
        // With editing disabled no focus, text watcher or @ listener is installed, so the send
        // state is only what initView set.
        if(!editEnabled)
        {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setEnabled(true);
        editText.requestFocus();
        // Returning false leaves pre-IME key events, such as back while the keyboard is up,
        // unconsumed.
        editText.setOnKePreImeListener((keyCode, event) -> false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // A first quick decision from raw text; afterTextChanged refines it in
                // updateInputState, e.g. text of only spaces is enabled here and disabled there
                // unless an attachment exists.
                setSendEnabled(s!=null && s.toString().length() > 0);
                if(TextUtils.isEmpty(s))
                {
                    // Subclasses reset their own input state whenever the field becomes empty.
                    clearInputState();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateInputState(s);
            }
        });
        // Typing @ in the field opens the same selector as the @ button.
        editText.setOnAtInputListener(()-> openAtSelector());
    }

    public void updateInputState(CharSequence content) {
        // Shows the remaining count; more than 10 left is grey, 10 or fewer red, e.g. 495 of 500
        // characters leaves 5 and turns red.
        tipView.setText(String.format(Locale.CHINA, "%d", editText.getSurplusInputCount()));
        int count = editText.getSurplusInputCount();
        if(count > 10)
        {
            tipView.setTextColor(hostActivity.getResources().getColor(R.color.Blk_4));
        }
        else
        {
            tipView.setTextColor(hostActivity.getResources().getColor(R.color.Red_1));
        }
        // Over the limit the button gets the filled style without reaching setSendEnabled;
        // otherwise sending needs trimmed text, a photo, a sticker or a voice draft.
        if(editText.getSurplusInputCount() < 0)
        {
            sendButton.applyFilledStyle();
        }
        else {
            boolean hasTxt = content!=null && !TextUtils.isEmpty(content.toString().trim());
            boolean hasPhoto = !photoList.isEmpty();
            boolean hasSticker = !stickerList.isEmpty();
            boolean hasVoice = hasVoiceDraft();
            boolean canSend = hasTxt || hasPhoto || hasSticker || hasVoice;
            setSendEnabled(canSend);
        }
    }

    public final void setupStickerListeners()
    {
        stickerButton.setOnClickListener(view -> onStickerClick(view));
        stickerPannel.setMOnItemClickListener(bean->onStickerSelected(bean));
    }

    private void onAtClick(View view) {
        openAtSelector();
    }

    public final void openAtSelector() {
        // At most 6 mentions: with 6 already present the selector is not opened.
        if(editText.getAtCount() >= 6)
        {
            ToastUtil.showToastText(HyApp.getAppContext(), "您@好友数量已达上限");
            return;
        }
        // The keyboard is hidden on purpose here, so the flags stop that close from dismissing the
        // composer; onResume clears atPending and restores the keyboard afterwards.
        canShowPanel = false;
        atPending = true;
        hideSoftInput();
        // The 100 ms delay lets the keyboard start hiding before the list opens.
        uiHandler.postDelayed(()-> openAtList(),100);
    }


    public final void openAtList() {
        AtList.create(getActivity())
                .setSelectedListener(new AtListCallback(){
                    @Override
                    public void onSelected(Object o) {
                       addAtUsers((List<UserDataBean>) o);
                    }

                    @Override
                    public void onCancel() {
                        // On cancel, when the last input was an @, insertAtSymbol is called on the
                        // edit text.
                        if(editText.isRecentInputIsAt())
                        {
                            editText.insertAtSymbol();
                        }
                    }
                })
                .setTitle("@列表")
                .setCount(editText.getAtCount())
                .setMaxSelect(6)
                .show();
    }

    public void addAtUsers(List<UserDataBean> users)
    {
        // 插入 @ 信息
        if (!users.isEmpty())
        {
            // The whole selection is rejected when it would exceed 6: with 4 present, choosing 3
            // gives 7, shows the toast and inserts none.
            if (editText.getAtCount() + users.size()> 6)
            {
                ToastUtil.showToastText(HyApp.getAppContext(), "您@好友数量已达上限");
                return;
            }
            for(UserDataBean user: users)
            {
                editText.insertAtUser(user, R.color.Blu_1);
            }
        }
    }

    private void onFaceClick(View view) {
        toggleFacePanel();
    }

    public final void onStickerClick(View view) {
        toggleStickerPanel();
    }

    private void onPhotoClick(View view) {
        openPhotoPicker();
    }

    private void onVoiceClick(View view) {
        startVoiceRecord();
    }

    public final void onStickerSelected(StickerBean bean)
    {
        // A sticker is always a single-item list, so choosing another replaces the previous one.
        List<StickerBean> list = new ArrayList<>();
        list.add(bean);
        setStickerList(list);
    }

    private void onLeftClick(View view) {
        restorePanel();
    }

    /**
     * Clears the gate and runs showPanel, which animates the composer out and closes it.
     */
    private void restorePanel() {
        canShowPanel = true;
        showPanel();
    }

    private void onMediaSendClick(View view)
    {
        // The floating view holds photos or a sticker, never both, so whichever list is filled is
        // emptied; an empty list resets operationState to NORMAL.
        if(photoList.isEmpty())
        {

            setStickerList(new ArrayList<StickerBean>());
        }
        else
        {
            setPhotoList(new ArrayList<MediaFileBean>());
        }

    }

    private void onVoiceCloseClick(View view)
    {
        clearVoiceDraft();
    }

    /**
     * Any touch on the list area is consumed; lifting the finger closes the composer through
     * showPanel.
     */
    public final boolean onInputTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            canShowPanel=true;
            showPanel();
        }
        return true;
    }


    public final void setTouchListener(View view)
    {
        view.setOnTouchListener((v, event) -> onInputTouch(v, event));
    }

    public void setupTouch()
    {
        setTouchListener(listContainer);
    }

    public final void onMediaEvent(MediaSelectionState event) {
        Logger2.debug("zf___","event = " + event.getPosition());
        // Events carry the tag of the activity that opened the picker, compared with this
        // activity's toString, so selections from other screens are ignored.
        if(!event.getTag().equals(getActivity().toString()))
        {
            return;
        }
        // Position 1 carries one media item and position 4 a list; any other position is ignored.
        if(event.getPosition() == 1)
        {
            List<MediaFileBean> list = new ArrayList<>();
            list.add(event.getMedia());
            setPhotoList(list);
        }else if(event.getPosition() == 4){
            setPhotoList(event.getMediaList());
        }
    }

    public final void openPhotoPicker()
    {
        if(ClickGuard.isFastClick())
        {
            return;
        }
        // A voice draft excludes photos, and a sticker already attached (STICKER_ONLY) blocks the
        // picker too.
        if(hasVoiceDraft())
        {
            ToastUtil.showToastText(getContext(),getString(R.string.comment_voice_exclusive_media));
            return;
        }
        if(operationState!=OperationState.NORMAL && operationState!=OperationState.PHOTO_ONLY)
        {
            ToastUtil.showToastText(getContext(),"不能同时添加贴纸和图片哦");
            return;
        }
        // The picker hides the keyboard, so these flags keep that close from dismissing the
        // composer until onResume.
        photoPending = true;
        canShowPanel = false;
        // Captured before launching so onAllow can tell a fresh grant, which triggers an extra
        // resume from the permission dialog, from one already held.
        boolean permissionAlreadyGrant = PermissionUtils.hasStoragePermission(getContext());
        // Single-photo picker with camera; its result listener is empty because the chosen media
        // comes back through the MediaSelectionState bus.
        PhotoWall.create(getActivity()).setMediaType(MediaType.PHOTO).setMultipleSelect(false).setMaxCount(1).setShowCamera(true).setShowOriginal(false).setNextStepText(getString(R.string.finish)).setCanEnterPhotoPreview(false).setOnMediaResourceListener2(new ListResultListener<MediaFileBean>() {
            @Override
            public void onProgress(List<? extends MediaFileBean> list) {}


            @Override
            public void onComplete(List<? extends MediaFileBean> list) {
            }

            @Override
            public void onCancel() {
            }
        }).setPermissionListener(new PermissionUtils.PermissionCallback() {
            @Override
            public void onAllow() {
                if(!permissionAlreadyGrant)
                {
                    pendingResume = true;
                }
            }

            @Override
            public void onDeny() {
                // On denial the picker never opens, so the keyboard is shown again right away.
                scheduleShowInput();
            }
        }).checkAndLaunch();
    }

    public void animateFadeIn()
    {

        // Fades the whole layout from 0 to 1 over 300 ms, accelerating.
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        fadeAnimator.addUpdateListener(animation -> onFadeInUpdate(animation));
        fadeAnimator.setInterpolator(new AccelerateInterpolator());
        fadeAnimator.start();
    }

    public final void onFadeInUpdate(final ValueAnimator animation)
    {
        keyboardResizeLayout.setAlpha((float) animation.getAnimatedValue());
    }

    private void animateContainerIn()
    {
        container.setAlpha(1.0f);
        // Before the first measure the container reports 0, so 80 dp is used as the slide
        // distance.
        int measuredHeight=container.getMeasuredHeight();//尚未测量高度时使用默认高度
        if(measuredHeight==0){
            measuredHeight= DensityUtils.dp2px(hostActivity,80);
        }
        // Slides the container from one height below its resting place up to 0 in 360 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", measuredHeight, 0).setDuration(360);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports the panel's screen position only when the @ button is clickable;
                // containerShown is set in every case.
                if(atButton.isClickable())
                    reportInputPosition();
                containerShown = true;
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

    public final void reportInputPosition()
    {
        int[] pos = new int[2];
        panelContainer.getLocationOnScreen(pos);
        final int y = pos[1];
        // Positions at or below the screen height are not reported, since the panel would be off
        // screen.
        if(y < DensityUtils.getScreenHeight(hostActivity))
        {
            if(scrollListener != null)
            {
                scrollListener.onLocationChanged(y);
            }
        }
    }

    public void attachToActivity()
    {
        // hostActivity must be set before this call; the fragment is tagged with its simple class
        // name.
        hostActivity.getSupportFragmentManager().beginTransaction().add(containerId, this, this.getClass().getSimpleName()).show(this)
                .commitAllowingStateLoss();
    }

    private void removeFromManager()
    {
        // Used for a restored instance, removing it with a state-loss-tolerant commit.
        if(getActivity() != null && getActivity().getSupportFragmentManager() != null)
        {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // While the recorder is open, resumes keep all flags so a closed keyboard cannot dismiss
        // the composer.
        if(voicePending)
        {
            return;
        }
        // Returning from the @ list, photo picker or similar: the keyboard is reopened and the
        // pending flags cleared.
        if(atPending || photoPending || mediaPending || stickerPending)
        {
            scheduleShowInput();
            atPending = false;
            stickerPending = false;
            // After a fresh storage grant, the resume from the permission dialog keeps
            // photoPending and canShowPanel as they are and only clears pendingResume; the resume
            // after the picker closes then resets them.
            if(photoPending && !pendingResume)
            {
                photoPending = false;
            }
            if(!pendingResume)
            {
                canShowPanel = true;
            }
            else
            {
                pendingResume = false;
            }
        }
    }

    public void scheduleHideSoftInput(int delayMs)
    {
        uiHandler.postDelayed(() -> hideSoftInput(), delayMs);
    }

    public void scheduleShowInput()
    {
        // An 80 ms delay before opening the keyboard gives the view time to regain focus after
        // resume or attach.
        final int SHOW_DELAY = 80;
        postShowSoftInput(SHOW_DELAY);
    }

    private void postShowSoftInput(int delayMs)
    {
        uiHandler.postDelayed(() -> showSoftInput(), delayMs);
    }

    private void showSoftInput()
    {
        SoftInputUtils.showSoftInput(editText, new BaseEditTextHalfScreenFragment.SoftInputShowListener(this));
    }

    private void hideSoftInput()
    {
        SoftInputUtils.hideSoftInput(editText, null);
    }

    public final void toggleFacePanel()
    {
        if(!ClickGuard.isFastClick())
        {
            // canShowPanel becomes the current visibility: opening the panel (was hidden) sets it
            // false so the coming keyboard close does not dismiss, closing it sets it true.
            canShowPanel = facePanel.isPanelVisible();
            stickerCloseNeeded = false;
            setFacePanelState(stickerPannel.isShowing());
            // Switching from the sticker panel also closes that panel; passing true there leaves
            // the keyboard alone.
            if(stickerPannel.isShowing())
            {
                setStickerPanelState(true);
            }
        }
    }

    public final void toggleStickerPanel()
    {
        if(!ClickGuard.isFastClick())
        {
            // Stickers exclude a voice draft and any attached photo (PHOTO_ONLY).
            if(hasVoiceDraft())
            {
                ToastUtil.showToastText(getContext(),getString(R.string.comment_voice_exclusive_media));
                return;
            }
            if(operationState!=OperationState.NORMAL && operationState!=OperationState.STICKER_ONLY)
            {
                ToastUtil.showToastText(getContext(),"不能同时添加贴纸和图片哦");
                return;
            }
            canShowPanel = stickerPannel.isShowing();
            faceCloseNeeded = false;
            setStickerPanelState(facePanel.isPanelVisible());
            if(facePanel.isPanelVisible())
            {
                setFacePanelState(true);
            }
        }
    }

    public final void startVoiceRecord()
    {
        // Does nothing when the layout has no voice button or recorder, or on a repeated fast
        // click.
        if(ClickGuard.isFastClick() || voiceButton == null || voiceRecordView == null)
        {
            return;
        }
        // A photo or sticker already attached blocks recording; both cases show the same
        // exclusive-media toast.
        if(operationState == OperationState.PHOTO_ONLY)
        {
            ToastUtil.showToastText(getContext(),getString(R.string.comment_voice_exclusive_media));
            return;
        }
        if(operationState == OperationState.STICKER_ONLY)
        {
            ToastUtil.showToastText(getContext(),getString(R.string.comment_voice_exclusive_media));
            return;
        }
        voicePending = true;
        canShowPanel = false;
        hideSoftInput();
        PermissionUtils.requestRecordAudio(hostActivity, new PermissionUtils.PermissionCallback()
        {
            @Override
            public void onAllow()
            {
                // Before recording, voice playback stops and any face or sticker panel closes,
                // resetting the face icon.
                if(voiceBarView != null)
                {
                    voiceBarView.stopPlayback();
                }
                if(facePanel != null && facePanel.isPanelVisible())
                {
                    facePanel.hide();
                    faceButton.setImageResource(R.drawable.ic_look_black_normal);
                }
                if(stickerPannel != null && stickerPannel.isShowing())
                {
                    stickerPannel.hide();
                }
                if(voiceRecordView != null)
                {
                    voiceRecordView.startRecording();
                }
            }

            @Override
            public void onDeny()
            {
                // Without permission the recorder never opens, so the flags reset and the keyboard
                // returns.
                voicePending = false;
                canShowPanel = true;
                scheduleShowInput();
            }
        });
    }

    public void onVoiceRecorded(String path, long durationSeconds)
    {
        if(voiceBarView == null || TextUtils.isEmpty(path))
        {
            return;
        }
        // A new recording replaces the old one: the earlier file is deleted only when its path
        // differs from the new one.
        if(!TextUtils.isEmpty(voicePath) && !voicePath.equals(path))
        {
            voiceBarView.stopPlayback();
            VoiceRecordSession.deleteFile(voicePath);
        }
        voicePath = path;
        voiceDuration = durationSeconds;
        voiceBarView.bindVoice(path, durationSeconds);
        // Scrolling is posted so it runs after the voice bar's new content has been laid out.
        mHandler.post(() -> scrollToBottom());
        updateInputState(editText.getText());
    }

    public boolean hasVoiceDraft()
    {
        // The draft exists exactly while voicePath is non-empty; clearVoiceDraft nulls it.
        return !TextUtils.isEmpty(voicePath);
    }

    public final void scrollToBottom()
    {
        if(scrollView != null)
        {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    public void clearVoiceDraft()
    {
        // The file is deleted before the path is cleared, because the path is the only reference
        // to it.
        VoiceRecordSession.deleteFile(voicePath);
        voicePath = null;
        voiceDuration = 0;
        if(voiceBarView != null)
        {
            voiceBarView.stopPlayback();
            voiceBarView.setVisibility(View.GONE);
        }
        if(editText != null)
        {
            updateInputState(editText.getText());
        }
    }

    public final void updateRedPoint()
    {
        // Red-point mode mirrors the face panel's checked flag: 0 when checked, 1 when not.
        if(facePanel.isRedPointChecked())
        {
            redPoint.setmEmptyMode(0);
            redPoint.setShowCount(0);
        }
        else
        {
            redPoint.setmEmptyMode(1);
            redPoint.setShowCount(0);
        }
    }

    /**
     * Toggles the face panel. The argument says the sticker panel is showing: then this is a swap
     * and the keyboard is neither shown nor hidden, otherwise closing the face panel shows the
     * keyboard and opening it hides the keyboard.
     */
    public final void setFacePanelState(boolean isShowStickerPanel) {
        // Opening or closing the face panel clears its red point while it is still unchecked.
        if(!facePanel.isRedPointChecked())
        {
            redPoint.setmEmptyMode(0);
            redPoint.setShowCount(0);
        }
        if(facePanel.isPanelVisible())
        {
            faceButton.setImageResource(R.drawable.ic_look_black_normal);
            // The emoji grid returns with the keyboard only when recyclerVisible allows it.
            if(!isShowStickerPanel)
            {
                showSoftInput();
                if(recyclerVisible)
                {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            facePanel.hide();
        }
        else
        {
            faceButton.setImageResource(R.drawable.ic_keyboard_black_normal);
            // Lets the keyboard-close event show the panel again if the hide arrives after show
            // below.
            faceCloseNeeded = true;
            if(!isShowStickerPanel)
            {
                // The resize layout is flagged before the keyboard hides, so it treats the change
                // as a swap to a panel.
                keyboardResizeLayout.setKeyboardFlag();
                hideSoftInput();
            }
            recyclerView.setVisibility(View.GONE);
            facePanel.show();
        }
    }

    /**
     * Sticker-panel twin of setFacePanelState, with the argument saying the face panel is showing.
     */
    public final void setStickerPanelState(boolean isShowFacePanel)
    {
        // The new-sticker dot (mode 1, last count 0) is cleared once the panel is toggled, and the
        // persisted flag is reset so it stays cleared on later loads.
        if(stickerRedPoint.getmEmptyMode() == 1 && stickerRedPoint.getLastShowCount() == 0)
        {
            stickerRedPoint.setmEmptyMode(0);
            stickerRedPoint.setShowCount(0);
            SpUtilMigrations.getInstance().putBoolean("sticker_has_new",false);
        }

        if(stickerPannel.isShowing())
        {
            stickerButton.setImageResource(R.drawable.ic_tiezhi_blk_normal);
            if(!isShowFacePanel)
            {
                showSoftInput();
                if(recyclerVisible)
                {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            stickerPannel.hide();
        }
        else
        {
            stickerButton.setImageResource(R.drawable.ic_keyboard_black_normal);
            stickerCloseNeeded = true;
            if(!isShowFacePanel)
            {
                keyboardResizeLayout.setKeyboardFlag();
                hideSoftInput();
            }
            recyclerView.setVisibility(View.GONE);
            stickerPannel.show();
        }
    }

    public void showPanel() {
        // Runs once per instance; despite the name it starts the exit: a cover blocks touches, the
        // container slides out, and the keyboard hides 10 ms later.
        if(!panelShowing && canShowPanel)
        {
            panelShowing = true;
            fullCover.setVisibility(View.VISIBLE);
            fullCover.setClickable(true);
            animatePanelHide();
            scheduleHideSoftInput(10);
        }
    }

    private void animatePanelHide() {
        // Slides down by the container's measured height while the layout fades from 1 to 0, both
        // over 300 ms.
        int translateY = container.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", 0, translateY).setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If a handler turned canShowPanel off during the animation, it and containerShown
                // are reset so hideAndClose still closes.
                if(canShowPanel == false){
                    containerShown = false;
                    canShowPanel = true;
                }
                hideAndClose();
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
        ValueAnimator fadeanim = ValueAnimator.ofFloat(1, 0).setDuration(300);
        fadeanim.addUpdateListener(animation -> onFadeOutUpdate(animation));
        fadeanim.setInterpolator(new AccelerateInterpolator());
        fadeanim.start();
    }

    public final void onFadeOutUpdate(final ValueAnimator animation)
    {
        keyboardResizeLayout.setAlpha((float) animation.getAnimatedValue());
    }

    public void setStickerList(List<StickerBean> list) {
        stickerList.clear();
        stickerList.addAll(list);
        if(stickerList.isEmpty())
        {
            floatingPhotoView.clearImage(true);
            operationState = OperationState.NORMAL;
        }
        else
        {
            // Prefers the local small image and falls back to the remote small URL when the local
            // one is empty.
            String localImageUrl = stickerList.get(0).getLocalSmallUrl();
            if(TextUtils.isEmpty(localImageUrl))
            {
                localImageUrl = stickerList.get(0).getSmallUrl();
            }
            floatingPhotoView.showImage(localImageUrl, false,true);
            operationState = OperationState.STICKER_ONLY;
            // Scrolling is posted so it runs after the preview has been laid out.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        updateInputState(editText.getText());
    }

    public void setPhotoList(List<MediaFileBean> list)
    {
        photoList.clear();
        photoList.addAll(list);
        // Unless a subclass returns true from isStaticPhotoMode, treatAsStaticPhoto is called on
        // each selected item.
        if(!isStaticPhotoMode())
        {
            for(MediaFileBean it : photoList)
            {
                it.treatAsStaticPhoto();
            }
        }
        if(photoList.isEmpty())
        {
            floatingPhotoView.clearImage(true);
            operationState = OperationState.NORMAL;

        }
        else
        {
            // Only the first item is previewed; the picker allows one.
            floatingPhotoView.showMedia(photoList.get(0), true);
            operationState = OperationState.PHOTO_ONLY;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        updateInputState(editText.getText());
    }

    private void hideAndClose() {
        fullCover.setVisibility(View.GONE);
        // Closes only when attached and canShowPanel holds: keyboard events stop, the listener is
        // told, then the activity finishes or the fragment at containerId is removed.
        if (canShowPanel && isAdded()) {
            keyboardSubscription.unregister();
            if (scrollListener != null) {
                scrollListener.onHalfScreenClose();
            }
            if (closeByFinish) {
                hostActivity.finish();
            } else {
                FragmentManager fm = hostActivity.getSupportFragmentManager();
                Fragment f = fm.findFragmentById(containerId);
                if (f != null) {
                    fm.beginTransaction().remove(f).commitAllowingStateLoss();
                }
            }
        }
    }

    private void setSendEnabled(boolean enabled)
    {
        // Enabling goes through the button's default style; disabling sets enabled false directly.
        if(enabled)
        {
            sendButton.applyDefaultStyle();
        }
        else
        {
            sendButton.setEnabled(false);
        }
    }

    abstract public void clearInputState();

    abstract public void onSend();

    public void setupSendButton()
    {
        // Starts disabled; initView and text changes enable it once there is content.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(v->onSendClick(v));
    }

    public final void onSendClick(View view) {
        onSend();
    }

    /**
     * Fills the recycler view with the built-in emoji set in a 7-column grid, inserting into the
     * edit text.
     */
    public void setupAtGrid() {
        EmojiAdapter emojiAdapter = new EmojiAdapter(mContext);
        emojiAdapter.setup(editText, false,true);
        emojiAdapter.setData(Arrays.asList(EmojiData.originEmojis));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 7);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(emojiAdapter);
    }

    public boolean isStaticPhotoMode()
    {
        return false;
    }

    /**
     * Attachment kind for the current draft; photo and sticker exclude each other, and voice is
     * blocked unless the state is NORMAL.
     */
    public enum OperationState
    {
        NORMAL,
        STICKER_ONLY,
        PHOTO_ONLY;
    }
}
