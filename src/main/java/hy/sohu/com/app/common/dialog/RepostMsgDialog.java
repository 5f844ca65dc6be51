/*
 * Confirmation dialog shown before content is sent to one or more users or groups. newInstance
 * stores a RepostMsgBean.Request in the arguments; onCreateView inflates the layout, binds views,
 * passes the request to RepostMsgViewModel and then attaches listeners. Each RepostMsgBean the
 * view model emits sets the title and avatars and inflates the preview ViewStub that matches its
 * type and, for transfers, its feed_type. While the input row is visible, keyboard events post
 * KeyboardShownTask or KeyboardHiddenTask, which share layoutAdjusted and savedContentWidth.
 * Confirming sends the trimmed comment through the view model, notifies the listener and
 * dismisses.
 */
package hy.sohu.com.app.common.dialog;

import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import unnamed.FeedBeanUtils;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.model.RepostMsgViewModel;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.ugc.face.HyFacePanel;
import hy.sohu.com.app.ugc.share.view.RecordAudioView;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.wraplayout.WrapLayout;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import unnamed.ToastUtil;
import unnamed.GlideUrlFactory;
import unnamed.ImageLoader;
import unnamed.RepostMsgBean;
import unnamed.BitmapUtil;
import unnamed.AppSwitches;
import unnamed.CollectionUtils2;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 将内容发送给用户或群组时的确认弹窗
 */
public class RepostMsgDialog extends BaseDialog {
    /**
     * Values compared with RepostMsgBean.type in the preview switch; only TRANSFER branches a
     * second time, on feed_type.
     */
    public static final int SINGLEMSG = 0;
    public static final int TRANSFER = 3;
    public static final int FEED_TYPE_ATLAS = 1;
    public static final int FEED_TYPE_H5PIC = 4;
    public static final int FEED_TYPE_TXT = 7;
    public static final int FEED_TYPE_VIDEO = 8;
    public static final int COMMENT_FEED_STPL_CIRCLE = 17;
    public static final int COMMENT_REPOST_TYPE = 19;


    public View rootView;
    public View rootLayout;
    public View emptyView;
    public ScrollView scrollView;
    public TextView titleText;

    /**
     * Each ViewStub field is paired with the view it inflates and that view's children; those stay
     * null until their stub is inflated by bindAvatars or the preview switch.
     */
    public ViewStub singleAvatarStub;
    public View singleAvatarView;
    public ImageView singleAvatarImage;
    public TextView singleNameText;

    public WrapLayout multiAvatarLayout;

    public ViewStub simpleTextStub;
    public View simpleTextView;
    public TextView simpleText;

    public ViewStub mediaStub;
    public View mediaView;
    public ImageView simpleImage;


    public ViewStub feedStub;
    public View feedView;
    public ImageView feedImage;
    public ImageView feedLogo;
    public TextView feedUsername;
    public TextView feedContent;

    public ViewStub feedTextStub;
    public View feedTextView;
    public TextView feedText;
    public TextView textFeedUsername;
    public TextView textFeedContent;
    public ViewStub feedVoiceStub;
    public View feedVoiceView;
    public RecordAudioView recordAudioView;
    public TextView voiceUsername;
    public TextView voiceContent;

    public ViewStub h5PicFeedStub;
    public View h5FeedView;
    public ImageView h5Image;
    public TextView h5Content;
    public TextView h5Username;
    public TextView h5Title;


    public ViewStub circleStub;
    public View circleView;
    public ImageView circleLogo;
    public TextView circleTitle;



    public ViewStub commentStub;
    public View commentView;


    public ImageView commentImage;
    public ImageView commentLogo;
    public View commentLogoLayout;
    public TextView commentText;
    public TextView commentContent;
    public View commentContentLayout;
    /**
     * Set only in the comment-repost branch; collectAndSend reads it in place of atFaceEditText
     * when the view model reports a comment repost.
     */
    public EditText commentExtraEditText;

    public View dividerBottom;
    public TextView leftButton;
    public View rightButton;
    public RelativeLayout inputLayout;
    public HyAtFaceEditText atFaceEditText;
    public ImageView faceIcon;

    public LinearLayout popSelectDialogBottom;
    public HyFacePanel facePanel;
    public RelativeLayout contentLayout;
    public LinearLayout rlContent;

    /**
     * Created in initViewModel through ViewModelProvider with this dialog as owner; it receives
     * the request through loadRepostData and exposes the data observed there.
     */
    public RepostMsgViewModel viewModel;

    public ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Callback for a confirmed send; it runs after collectAndSend and before dismiss, so the
     * dialog is still showing when it fires.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /****
     * 资源回收
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener registered in bindListeners is detached here so keyboard events stop
        // reaching views that are being destroyed.
        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
    }


    /**
     * Looks up the fixed views from rootView, so it must run after rootView is inflated and before
     * initViewModel or bindListeners use these fields; views inside the stubs are looked up later,
     * when they are inflated.
     */
    private void bindViews() {
        rootLayout = rootView.findViewById(R.id.rootLayout);
        emptyView = rootView.findViewById(R.id.emptyView);
        scrollView = rootView.findViewById(R.id.scrollView);
        titleText = rootView.findViewById(R.id.title);

        singleAvatarStub = rootView.findViewById(R.id.vsSingleAvatar);
        multiAvatarLayout = rootView.findViewById(R.id.multiAvatarLayout);

        simpleTextStub = rootView.findViewById(R.id.vsSimpleText);
        mediaStub = rootView.findViewById(R.id.vsMedia);
        feedStub = rootView.findViewById(R.id.vsFeed);
        commentStub = rootView.findViewById(R.id.vsComment);

        feedTextStub = rootView.findViewById(R.id.vsFeedText);
        feedVoiceStub = rootView.findViewById(R.id.vsFeedVoice);

        h5PicFeedStub = rootView.findViewById(R.id.vsH5PicFeed);
        circleStub = rootView.findViewById(R.id.vsCircle);
        atFaceEditText = rootView.findViewById(R.id.at_face_edit_text);
        faceIcon = rootView.findViewById(R.id.iv_face);
        inputLayout = rootView.findViewById(R.id.inputLayout);
        rlContent = rootView.findViewById(R.id.rl_content);
        dividerBottom = rootView.findViewById(R.id.divider_bottom);
        leftButton = rootView.findViewById(R.id.tv_leftBtn);
        rightButton = rootView.findViewById(R.id.tv_rightBtn);
        popSelectDialogBottom = rootView.findViewById(R.id.pop_select_dialog_bottom);
        facePanel = rootView.findViewById(R.id.face_panel);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        // The face panel gets atFaceEditText as its target edit text, with long click turned off.
        facePanel.setMLongClickEnable(false);
        facePanel.setEditText(atFaceEditText);
    }

    /**
     * The left button dismisses without sending; the right button sends first, then notifies the
     * listener, then dismisses.
     */
    private void bindListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectAndSend();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            }
        });

        // The returned Unregistrar is kept so onDestroyView can detach it; each visibility change
        // goes to onKeyboardVisibilityChanged.
        keyboardListener = KeyboardVisibilityEvent.INSTANCE.registerEventListener(getActivity(),
                this::onKeyboardVisibilityChanged);

        faceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFacePanel();
            }
        });
        atFaceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps input at 2000 characters: the test uses the trimmed text, while the cut
                // keeps the first 2000 characters of the untrimmed text, and a toast is shown.
                if (s.toString().trim().length() > 2000) {
                    // setText fires this watcher again, but the cut text is at most 2000
                    // characters, so the second pass changes nothing.
                    atFaceEditText.setText(s.toString().substring(0, 2000));
                    ToastUtil.showText(getContext(), "最多能输入2000个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 新建一个转发弹窗
     */
    public static RepostMsgDialog newInstance(RepostMsgBean.Request data) {
        // The request is stored under "data", the key initViewModel reads back in onCreateView;
        // fragment arguments are kept when the fragment is recreated.
        RepostMsgDialog dialog = new RepostMsgDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * Switches between the face panel and the soft keyboard; the icon is set to the input that a
     * tap would switch to.
     */
    private void toggleFacePanel() {
        if (facePanel.isPanelShowing()) {
            faceIcon.setImageResource(R.drawable.ic_look_black_normal);
            facePanel.hidePanel();
            // The keyboard is asked for 100 ms after the panel is hidden, giving the panel time to
            // close first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoftInputUtils.showSoftInput(atFaceEditText, null);
                }
            }, 100);
        } else {
            faceIcon.setImageResource(R.drawable.ic_keyboard_black_normal);
            // In this direction the keyboard is hidden before the panel is shown, the reverse of
            // the branch above.
            SoftInputUtils.hideSoftInput(atFaceEditText, null);
            facePanel.showPanel();
        }
    }

    public boolean keyboardShown;
    /**
     * Shared with the two keyboard tasks: KeyboardShownTask sets the flag and saves the width, and
     * KeyboardHiddenTask restores that width only while the flag is set.
     */
    public boolean layoutAdjusted = false;
    public int savedContentWidth = 0;

    /**
     * Records the new state, then returns early when the input row is not visible, which is the
     * case for comment reposts after the preview switch hides inputLayout.
     */
    public final void onKeyboardVisibilityChanged(boolean isVisible) {
        keyboardShown = isVisible;
        if (inputLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (isVisible) {//显示键盘
            faceIcon.setImageResource(R.drawable.ic_look_black_normal);
            atFaceEditText.requestFocus();
            facePanel.hidePanel();
            // Runs 100 ms later so the window's visible frame already reflects the keyboard when
            // KeyboardShownTask compares the button against it.
            new Handler().postDelayed(new KeyboardShownTask(this), 100);
        } else {//隐藏键盘
            // The spacer is hidden at once; restoring the content layout is posted to run after
            // this event returns.
            emptyView.setVisibility(View.GONE);
            new Handler().post(new KeyboardHiddenTask(this));
        }
    }

    public Unregistrar keyboardListener;

    /**
     * Widens the dialog window to the screen width and sets the content card to that width minus
     * 90 dp, e.g. 1080 px at 3x density gives 1080 − 270 = 810 px; KeyboardShownTask saves this
     * width and KeyboardHiddenTask puts it back.
     */
    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams dialogParams = getDialog().getWindow().getAttributes();
        // The activity's screen width is used only when mContext is null and an activity is
        // attached; in every other case mContext is used.
        if (mContext == null && getActivity() != null) {
            dialogParams.width = DensityUtils.getScreenWidth(getActivity());
        } else {
            dialogParams.width = DensityUtils.getScreenWidth(mContext);
        }
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.width = dialogParams.width - DensityUtils.dp2px(getContext(), 90);
        contentLayout.setLayoutParams(params);

        // With ADJUST_PAN the window is not resized for the keyboard, which is why the buttons are
        // moved clear of it by KeyboardShownTask.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The attributes were changed on the object returned by getAttributes, and they are
        // written back here so the window applies the new width.
        getDialog().getWindow().setAttributes(dialogParams);
    }

    /**
     * Shows one target as a large avatar with its name from a stub, or several targets as small
     * avatars in multiAvatarLayout; null data or a zero count leaves both areas as laid out.
     */
    public final void bindAvatars(RepostMsgBean avatarsData, int userCount) {
        if (avatarsData == null || userCount  == 0) {
            return;
        }
        if (userCount == 1) {
            multiAvatarLayout.setVisibility(View.GONE);
            singleAvatarView = singleAvatarStub.inflate();
            singleAvatarImage =  singleAvatarView.findViewById(R.id.singleAvatar);
            singleNameText = singleAvatarView.findViewById(R.id.singleName);
            // With a single target it comes from mUsers when that list has entries, otherwise from
            // mGroups.
            List<RepostMsgBean.Target> users = CollectionUtils2.isEmpty(avatarsData.mUsers) ? avatarsData.mGroups : avatarsData.mUsers;
            if (users != null && users.size() > 0) {
                ImageLoader.load(singleAvatarImage, users.get(0).avatar);
                singleNameText.setText(users.get(0).name);
            }
        } else {
            multiAvatarLayout.setVisibility(View.VISIBLE);
            List<RepostMsgBean.Target> avatars = new ArrayList<>();
            if (!CollectionUtils2.isEmpty(avatarsData.mUsers)) {
                avatars.addAll(avatarsData.mUsers);
            }
            if (!CollectionUtils2.isEmpty(avatarsData.mGroups)) {
                avatars.addAll(avatarsData.mGroups);
            }
            // Users come first, then groups; each target gets a new HyAvatarView appended to the
            // wrap layout.
            for(RepostMsgBean.Target avatar : avatars) {
                HyAvatarView avatarView = new HyAvatarView(getContext());
                // 34 dp square, e.g. 102 × 102 px at 3x density.
                RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(HyApp.getAppContext(), 34),DensityUtils.dp2px(HyApp.getAppContext(), 34));
                avatarView.setLayoutParams(avatarParams);
                ImageLoader.load(avatarView, avatar.avatar);
                multiAvatarLayout.addView(avatarView);
            }
        }
    }

    /**
     * Passes the request from the arguments to the view model, and if the request carries a feed
     * that FeedBeanUtils reports invalid or missing, shows a toast and dismisses before any
     * observer is attached.
     */
    public final void initViewModel(Bundle bundle) {
        viewModel = new ViewModelProvider(this).get(RepostMsgViewModel.class);
        if (bundle != null) {
            RepostMsgBean.Request data = (RepostMsgBean.Request) bundle.getSerializable("data");
            viewModel.loadRepostData(data);
            if (data.feed != null && FeedBeanUtils.isFeedInvalidOrMissing(data.feed)) {
                ToastUtil.showTextRes(getContext(), R.string.timeline_feed_deleted);
                dismiss();
                return;
            }
        }

        // Bound to the view lifecycle owner, so updates stop with the view; each non-null emission
        // fills the title, the avatars and one preview.
        viewModel.getRepostData().observe(getViewLifecycleOwner(), new Observer<RepostMsgBean>() {
            @Override
            public void onChanged(RepostMsgBean avatarsData) {
                if (avatarsData == null) {
                    return;
                }
                // Counts users plus groups, e.g. 2 users and 1 group give 3, which picks the
                // plural title and the multi-avatar layout.
                int userNumber = 0;
                if (!CollectionUtils2.isEmpty(avatarsData.mUsers)) {
                    userNumber += avatarsData.mUsers.size();
                }
                if (!CollectionUtils2.isEmpty(avatarsData.mGroups)) {
                    userNumber += avatarsData.mGroups.size();
                }

                if (userNumber > 1) {
                    titleText.setText("分别发送给");
                } else {
                    titleText.setText("发送给");
                }

                bindAvatars(avatarsData, userNumber);
                // Selects one preview stub by type; a type with no case inflates no preview.
                switch (avatarsData.type) {
                    case SINGLEMSG:
                        simpleTextView = simpleTextStub.inflate();
                        simpleText = simpleTextView.findViewById(R.id.simpleText);
                        simpleText.setMaxLines(3);
                        simpleText.setText(avatarsData.message);
                        break;
                    case TRANSFER:
                        // feed_type must hold a decimal integer, since parseInt throws
                        // NumberFormatException otherwise.
                        int transferType = Integer.parseInt(avatarsData.feed_type);
                        switch (transferType) {
                            // Default transfer preview, used for any feed_type without its own
                            // case, including 1, 2 and 16.
                            default:
                                feedView = feedStub.inflate();
                                feedImage = feedView.findViewById(R.id.feedImage);
                                feedLogo = feedView.findViewById(R.id.feedLogo);
                                feedContent = feedView.findViewById(R.id.feedContent);
                                feedUsername = feedView.findViewById(R.id.feedUsername);
                                feedUsername.setText(getResources().getString(R.string.repost_msg_sign_at, avatarsData.feed_user_name));

                                // A non-empty feed_title wins; without one, only types 1, 2 and 16
                                // get stock captions and the others leave the content empty.
                                if (!TextUtils.isEmpty(avatarsData.feed_title)) {
                                    feedContent.setText(avatarsData.feed_title);
                                } else {
                                    if (transferType == 1) {
                                        feedContent.setText("分享图片");
                                    } else if (transferType == 2) {
                                        feedContent.setText("分享视频");
                                    } else if (transferType == 16) {
                                        feedContent.setText("分享投票");
                                    }
                                }

                                // Runs 100 ms later so the TextView has a Layout; it splits the
                                // text into its laid-out lines and, only when the line count
                                // equals the max line count, may shorten the last line and append
                                // "...".
                                feedContent.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // getLayout returns null until the view has been laid out,
                                        // in which case the text is left unchanged.
                                        Layout layout = feedContent.getLayout();
                                        if (layout != null) {
                                            List<String> strings = new ArrayList<>();
                                            int index = 0;
                                            CharSequence sss = feedContent.getText();// 原始字符串。
                                            String mString = sss.toString();
                                            Paint mPaint = new Paint();
                                            mPaint.setTextSize(feedContent.getTextSize());
                                            // Each entry is the substring between a line's start
                                            // and end offsets, so joining the entries rebuilds the
                                            // full text.
                                            for (index = 0; index < feedContent.getLineCount(); ++index) {
                                                // 第n行
                                                int line_start = layout.getLineStart(index); // 行首字符串索引
                                                int line_end = layout.getLineEnd(index); // 行尾字符串索引
                                                String line_str = mString.substring(
                                                        line_start, line_end);
                                                strings.add(line_str);
                                            }
                                            // The ellipsis width is measured with a Paint that
                                            // carries only the TextView's text size.
                                            String ddd = "...";
                                            int width = (int) mPaint.measureText(ddd);
                                            boolean hasAdd = false;
                                            int sreenWidth = feedContent
                                                    .getMaxLines();
                                            if (strings.size() == sreenWidth) {// 行数达到最大行数时才截断末行并补省略号
                                                int sWidth = (int) mPaint.measureText(strings.get(0));
                                                int eWidth = (int) mPaint.measureText(strings.get(sreenWidth - 1));
                                                // hasAdd is true only when the last line is wider
                                                // than the first line plus the ellipsis, e.g. 700 >
                                                // 600 + 30; only then is the text replaced.
                                                if (eWidth > sWidth + width) {
                                                    hasAdd = true;
                                                } else {
                                                    hasAdd = false;
                                                }
                                                // Drops one trailing character at a time until the
                                                // last line measures under the first line's width
                                                // plus the ellipsis, e.g. from 700 px down to below
                                                // 630 px.
                                                while ((eWidth = (int) mPaint.measureText(strings.get(sreenWidth - 1))) >= sWidth + width) {
                                                    String string = strings.get(sreenWidth - 1);
                                                    string = string.substring(0, string.length() - 1);
                                                    strings.set(sreenWidth - 1, string);
                                                }
                                                // The shortened lines are joined in order and "..."
                                                // is appended, replacing the original text.
                                                if (hasAdd) {
                                                    StringBuilder sb = new StringBuilder();
                                                    for (String s : strings) {
                                                        sb.append(s);
                                                    }
                                                    sb.append(ddd);
                                                    feedContent.setText(sb.toString());
                                                }
                                            }
                                        }
                                    }
                                }, 100);

                                // Only feed type 2 shows the logo over the image.
                                if (transferType == 2) {
                                    feedLogo.setVisibility(View.VISIBLE);
                                } else {
                                    feedLogo.setVisibility(View.GONE);
                                }
                                // Type 16 gets a fixed vote image; other types load the first feed
                                // image if the list has one.
                                if (transferType == 16) {
                                    feedImage.setImageResource(R.drawable.img_vote_normal);
                                } else {
                                    if (avatarsData.feed_imgs != null && avatarsData.feed_imgs.size() > 0) {
                                        ImageLoader.load(feedImage, avatarsData.feed_imgs.get(0).getUrl());
                                    }
                                }
                                break;
                            // Types 4 and 14: text preview with feed_content as the body.
                            case 4:
                            case 14:
                                feedTextView = feedTextStub.inflate();
                                feedText = feedTextView.findViewById(R.id.feedText);
                                textFeedUsername = feedTextView.findViewById(R.id.textFeedUsername);
                                textFeedContent = feedTextView.findViewById(R.id.textFeedContent);

                                feedText.setText(avatarsData.feed_content);
                                textFeedUsername.setText(getResources().getString(R.string.repost_msg_sign_at, avatarsData.feed_user_name));

                                // The title row is shown only when a title exists; otherwise it is
                                // GONE and takes no space.
                                if (!TextUtils.isEmpty(avatarsData.feed_title)) {
                                    textFeedContent.setText(avatarsData.feed_title);
                                    textFeedContent.setVisibility(View.VISIBLE);
                                } else {
                                    textFeedContent.setVisibility(View.GONE);
                                }
                                break;
                            // Type 9: audio preview; feed_content is handed to RecordAudioView as
                            // its audio data.
                            case 9:
                                feedVoiceView = feedVoiceStub.inflate();
                                recordAudioView = feedVoiceView.findViewById(R.id.recordAudioView);
                                voiceUsername = feedVoiceView.findViewById(R.id.textFeedVoiceUsername);
                                voiceContent = feedVoiceView.findViewById(R.id.textFeedVoiceContent);
                                voiceUsername.setText(getResources().getString(R.string.repost_msg_sign_at, avatarsData.feed_user_name));
                                recordAudioView.setAudioData(avatarsData.feed_content);
                                if (!TextUtils.isEmpty(avatarsData.feed_title)) {
                                    voiceContent.setText(avatarsData.feed_title);
                                    voiceContent.setVisibility(View.VISIBLE);
                                } else {
                                    voiceContent.setVisibility(View.GONE);
                                }

                                break;
                            // Types 3, 7 and 12: link preview with feed_content as the title and
                            // feed_title as the content.
                            case 3:
                            case 7:
                            case 12:
                                h5FeedView = h5PicFeedStub.inflate();
                                h5Image = h5FeedView.findViewById(R.id.h5Image);
                                h5Content = h5FeedView.findViewById(R.id.h5Content);
                                h5Username = h5FeedView.findViewById(R.id.h5Username);
                                h5Title = h5FeedView.findViewById(R.id.h5Title);
                                h5Username.setText(getResources().getString(R.string.repost_msg_sign_at, avatarsData.feed_user_name));
                                h5Title.setText(avatarsData.feed_content);
                                h5Content.setText(avatarsData.feed_title);
                                // extra is unboxed here, so it must be non-null for these types;
                                // the first image loads only when extra is 1 and an image exists.
                                if (avatarsData.extra.intValue() == 1 && avatarsData.feed_imgs != null && avatarsData.feed_imgs.size() > 0) {
                                    ImageLoader.load(h5Image,avatarsData.feed_imgs.get(0).getUrl());
                                }
                                break;
                        }
                        break;
                    // Text feed type reuses the transfer feed stub with the image hidden,
                    // feed_title in the signature line and feed_content as the body.
                    case FEED_TYPE_TXT:
                        feedView = feedStub.inflate();
                        feedImage = feedView.findViewById(R.id.feedImage);
                        feedContent = feedView.findViewById(R.id.feedContent);
                        feedUsername = feedView.findViewById(R.id.feedUsername);
                        feedImage.setVisibility(View.GONE);
                        feedUsername.setText(getResources().getString(R.string.repost_msg_sign_well, avatarsData.feed_title));
                        feedContent.setText(avatarsData.feed_content);
                        break;
                    // Atlas and video: the image is loaded at img_small_w by img_small_h, both of
                    // which must parse as integers, and msgBean.image must be non-null because it
                    // supplies the permission type for the URL.
                    case FEED_TYPE_ATLAS:
                    case FEED_TYPE_VIDEO:
                        mediaView  = mediaStub.inflate();
                        simpleImage = mediaView.findViewById(R.id.simpleImage);
                        ImageLoader.loadSized(simpleImage,
                                GlideUrlFactory.INSTANCE.build(avatarsData.img_small_url,avatarsData.msgBean.image.img_perm_type), null,
                                Integer.parseInt(avatarsData.img_small_w), Integer.parseInt(avatarsData.img_small_h));
                        break;
                    // Link message: two lines at most, prefixed with the link marker.
                    case FEED_TYPE_H5PIC:
                        simpleTextView = simpleTextStub.inflate();
                        simpleText = simpleTextView.findViewById(R.id.simpleText);
                        simpleText.setMaxLines(2);
                        simpleText.setText("[链接]"+avatarsData.feed_title);
                        break;
                    // Circle recommendation; circleBean and its logo must be non-null here.
                    case COMMENT_FEED_STPL_CIRCLE:
                        circleView = circleStub.inflate();
                        circleLogo = circleView.findViewById(R.id.circleLogo);
                        circleTitle = circleView.findViewById(R.id.circleTitle);
                        ImageLoader.load(circleLogo,avatarsData.circleBean.getCircleLogo().url);
                        circleTitle.setText("【推荐圈子】"+avatarsData.circleBean.getCircleName());
                        break;
                    // Comment repost: hiding inputLayout also makes onKeyboardVisibilityChanged
                    // return early, and the comment is typed into the stub's own edit text.
                    case COMMENT_REPOST_TYPE:
                        inputLayout.setVisibility(View.GONE);
                        commentView = commentStub.inflate();
                        commentImage = commentView.findViewById(R.id.img);
                        commentLogo = commentView.findViewById(R.id.logo);
                        commentLogoLayout = commentView.findViewById(R.id.logoLayout);
                        commentText = commentView.findViewById(R.id.text);
                        commentContent = commentView.findViewById(R.id.content);
                        commentContentLayout = commentView.findViewById(R.id.contentLayout);
                        commentExtraEditText = commentView.findViewById(R.id.feedCommentExtraMsg);

                        // Non-media templates show the text in commentText on a gray background;
                        // commentContent is made INVISIBLE, so it still takes up its space.
                        if (!FeedBeanUtils.isMediaTemplate(avatarsData.commentFeedTpl)) {
                            commentContentLayout.setBackgroundResource(R.drawable.bg_gray_repost_text);
                            commentContent.setVisibility(View.INVISIBLE);
                            commentText.setVisibility(View.VISIBLE);
                            commentText.setText(AppSwitches.buildAtContent(avatarsData.commentFeedContent,avatarsData.feedAt));
                        } else {
                            // Media templates choose the thumbnail and badge by commentFeedStpl;
                            // values without a case leave the inflated stub unchanged.
                            switch (avatarsData.commentFeedStpl)
                            {
                                case 1:
                                    commentImage.setVisibility(View.VISIBLE);
                                    ImageLoader.loadWithPlaceholder(commentImage, avatarsData.commentFeedImageUrl, R.color.Bg_1);
                                    commentContent.setVisibility(View.VISIBLE);
                                    commentContent.setText(AppSwitches.buildAtContent(avatarsData.commentFeedContent,avatarsData.feedAt));
                                    break;
                                // Template 2 and templates 3, 7 and 12 differ only in the icon
                                // string passed to createIconBitmap at size 27.
                                case 2:
                                    commentImage.setVisibility(View.VISIBLE);
                                    ImageLoader.loadWithPlaceholder(commentImage, avatarsData.commentFeedImageUrl,R.color.Bg_1);
                                    commentLogo.setVisibility(View.VISIBLE);
                                    commentLogoLayout.setVisibility(View.VISIBLE);
                                    commentLogo.setImageBitmap(BitmapUtil.createIconBitmap(R.string.ic_zanting_1, 27, R.color.Blk_12));
                                    break;
                                case 3:
                                case 7:
                                case 12:
                                    commentImage.setVisibility(View.VISIBLE);
                                    ImageLoader.loadWithPlaceholder(commentImage, avatarsData.commentFeedImageUrl,R.color.Bg_1);
                                    commentLogo.setVisibility(View.VISIBLE);
                                    commentLogoLayout.setVisibility(View.VISIBLE);
                                    commentLogo.setImageBitmap(BitmapUtil.createIconBitmap(R.string.ic_lianjie_1, 27, R.color.Blk_12));
                                    break;
                                // Templates 4 and 14 use the same text-only look as non-media
                                // templates.
                                case 4:
                                case 14:
                                    commentContentLayout.setBackgroundResource(R.drawable.bg_gray_repost_text);
                                    commentContent.setVisibility(View.INVISIBLE);
                                    commentText.setVisibility(View.VISIBLE);
                                    commentText.setText(AppSwitches.buildAtContent(avatarsData.commentFeedContent,avatarsData.feedAt));
                                    break;
                                // Template 16 uses the fixed vote image instead of loading a URL.
                                case 16:
                                    commentImage.setVisibility(View.VISIBLE);
                                    commentImage.setImageResource(R.drawable.img_vote_normal);
                                    commentContent.setVisibility(View.VISIBLE);
                                    commentContent.setText(AppSwitches.buildAtContent(avatarsData.commentFeedContent,avatarsData.feedAt));
                                    break;
                                // Template 9 shows only the fixed voice icon and sets no text.
                                case 9:
                                    commentImage.setVisibility(View.VISIBLE);
                                    commentImage.setImageResource(R.drawable.ic_voice_normal_small);
                                    break;
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Order matters: views are bound before initViewModel, whose observer writes into them, and
     * listeners come last; if initViewModel dismisses for a deleted feed, listeners are still
     * bound and the view is still returned.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_repost_msg, container, false);
        bindViews();
        initViewModel(getArguments());
        bindListeners();
        return rootView;
    }

    /**
     * 提交转发请求
     */
    public final void collectAndSend() {
        // An empty string is sent when the chosen field does not exist; otherwise the comment
        // comes from commentExtraEditText for comment reposts or from atFaceEditText, trimmed.
        String comment = "";
        if (viewModel.isCommentRepost()) {
            if (commentExtraEditText != null) {
                comment = commentExtraEditText.getText().toString().trim();
            }
        } else {
            if (atFaceEditText != null) {
                comment = atFaceEditText.getText().toString().trim();
            }
        }
        viewModel.sendRepost(comment);
    }
}
