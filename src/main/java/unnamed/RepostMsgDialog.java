/*
 * Shows a confirmation dialog for reposting a chat message, feed, link, circle or comment to the
 * listed users and groups, with a typed note. onCreateView inflates the layout, looks up views,
 * hands the serialized "data" argument to the view model and binds listeners. The view model's
 * LiveData then sets the title, the avatars and which ViewStub is inflated for the content type.
 * Keyboard events post LayoutAdjustRunnable or LayoutRestoreRunnable, which share keyboardShown,
 * savedWidth and several views with the dialog. The send button reads the note, passes it to the
 * view model, notifies the SendListener and dismisses.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.comm_lib.utils.DensityUtils;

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

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatRepostBean;
import hy.sohu.com.app.common.widget.OfficialMarkView;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.ugc.face.HyFacePanel;
import hy.sohu.com.app.ugc.share.view.RecordAudioView;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.wraplayout.WrapLayout;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

public class RepostMsgDialog extends BaseDialogFragment {
    /**
     * Last visibility value passed to onKeyboardVisibilityChanged.
     */
    public boolean keyboardVisible;
    /**
     * Fragment-scoped view model created in initData; it holds the repost data, tells whether this
     * is a comment repost and performs the send.
     */
    public ChatRepostViewModel mViewModel;

    public TextView titleText;
    /**
     * The View and child fields that follow each ViewStub stay null until the LiveData observer,
     * or renderAvatarsFor for the avatar stub, inflates that stub.
     */
    public ViewStub singleAvatarStub;
    public View singleAvatarView;
    public ImageView singleAvatar;
    public TextView singleName;
    public WrapLayout multiAvatarLayout;
    public ViewStub simpleTextStub;
    public View simpleTextView;
    public TextView simpleText;
    public ViewStub mediaStub;
    public View simpleImageView;
    public ImageView simpleImage;
    public ViewStub feedStub;
    public View feedView;
    public ImageView feedImage;
    public ImageView feedLogo;
    public TextView feedContent;
    public TextView feedUsername;
    public ViewStub commentStub;
    public View commentView;
    public TextView commentText;

    public ImageView commentImage;
    /**
     * Assigned only for type 19 comment reposts; readInputAndSubmit falls back to an empty note
     * while it is null.
     */
    public EditText commentExtraEdit;

    /**
     * Note field for non-comment reposts; the TextWatcher caps it at 2000 characters and initView
     * links it to facePanel as the insert target.
     */
    public HyAtFaceEditText atFaceEditText;
    public ImageView faceButton;

    /**
     * Cancel button, which also serves as the reference point LayoutAdjustRunnable measures
     * against the visible window frame.
     */
    public TextView leftButton;
    public View rightButton;
    public LinearLayout rlContentLayout;
    public View dividerBottom;

    public ViewStub feedTextStub;
    public View feedTextView;
    public TextView feedText;
    public TextView textFeedUsername;
    public TextView textFeedContent;

    public ViewStub feedVoiceStub;
    public View feedVoiceView;
    public RecordAudioView recordAudioView;
    public TextView feedVoiceUsername;
    public TextView feedVoiceContent;

    public ViewStub h5PicFeedStub;
    public View h5PicFeedView;
    public ImageView h5Image;
    public TextView h5Username;
    public TextView h5Content;
    public TextView h5Title;

    public ViewStub circleStub;
    public View circleView;
    public ImageView circleLogo;
    public TextView circleTitle;

    public TextView commentContent;
    public View commentContentLayout;
    public ImageView logoImage;
    public View logoLayout;

    /**
     * Root inflated in onCreateView; initView finds every other view inside it.
     */
    public View contentView;

    /**
     * Optional callback run after the note is submitted and before the dialog dismisses.
     */
    public SendListener mSendListener;

    public View rootLayout;

    /**
     * Padding view that LayoutAdjustRunnable sizes and shows; it is hidden again when the keyboard
     * closes.
     */
    public View emptyView;

    /**
     * Scrolled to its bottom by ScrollToBottomRunnable once the padding has been added.
     */
    public ScrollView scrollView;

    /**
     * The order matters: initView fills the view fields that both initData's observer and
     * bindListeners dereference.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_repost_msg, container, false);
        initView();

        // getArguments is null unless setArguments was called, as newInstance does; initData then
        // skips preparing the view model but still observes it.
        Bundle bundle = getArguments();
        initData(bundle);
        bindListeners();

        return contentView;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        rootLayout = contentView.findViewById(R.id.rootLayout);
        emptyView = contentView.findViewById(R.id.emptyView);
        scrollView = contentView.findViewById(com.sohu.scad.R.id.scrollView);

        titleText = contentView.findViewById(com.sohu.scad.R.id.title);
        singleAvatarStub = contentView.findViewById(R.id.vsSingleAvatar);
        multiAvatarLayout = contentView.findViewById(R.id.multiAvatarLayout);

        simpleTextStub = contentView.findViewById(R.id.vsSimpleText);
        mediaStub = contentView.findViewById(R.id.vsMedia);

        feedStub = contentView.findViewById(R.id.vsFeed);
        commentStub = contentView.findViewById(R.id.vsComment);

        feedTextStub = contentView.findViewById(R.id.vsFeedText);
        feedVoiceStub = contentView.findViewById(R.id.vsFeedVoice);
        h5PicFeedStub = contentView.findViewById(R.id.vsH5PicFeed);
        circleStub = contentView.findViewById(R.id.vsCircle);

        atFaceEditText = contentView.findViewById(R.id.at_face_edit_text);
        faceButton = contentView.findViewById(R.id.iv_face);
        // inputLayout, facePanel and contentLayout are declared further down the class but are
        // looked up here with the other views.
        inputLayout = contentView.findViewById(R.id.inputLayout);
        rlContentLayout = contentView.findViewById(R.id.rl_content);
        dividerBottom = contentView.findViewById(R.id.divider_bottom);
        leftButton = contentView.findViewById(R.id.tv_leftBtn);
        rightButton = contentView.findViewById(R.id.tv_rightBtn);
        ll_pop_select_dialog_bottom = contentView.findViewById(R.id.pop_select_dialog_bottom);
        facePanel = contentView.findViewById(R.id.face_panel);
        contentLayout = contentView.findViewById(R.id.contentLayout);
        // Turns off the face panel's long-click handling and makes it insert into the note field.
        facePanel.setMLongClickEnable(false);
        facePanel.setEditText(atFaceEditText);
    }

    /**
     * Binds the two buttons, the face toggle, the keyboard listener and the note length limit; the
     * keyboard registration needs getActivity to return the host activity.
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
                // The note is sent before the listener runs, and the dialog dismisses whether or
                // not a listener is set.
                readInputAndSubmit();
                if (mSendListener != null) {
                    mSendListener.onSend();
                }
                dismiss();
            }
        });

        // The Unregistrar returned here is kept in keyboardListener so onDestroyView can remove
        // this callback.
        keyboardListener = KeyboardVisibilityEvent.INSTANCE.registerEventListener(getActivity(),
                visible -> onKeyboardVisibilityChanged(visible));

        faceButton.setOnClickListener(new View.OnClickListener() {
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
                // The limit tests the trimmed length but cuts the raw text: 2001 characters with
                // no surrounding spaces become the first 2000, and the setText call fires this
                // watcher again, which finds 2000 and stops.
                String content = s.toString().trim();
                if (content.length() > 2000) {
                    atFaceEditText.setText(s.toString().substring(0, 2000));
                    ToastUtil.showToastText(getContext(), "最多能输入2000个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Gets the view model, passes it the RepostMsgData argument and, unless the feed check
     * dismisses the dialog, observes its repost LiveData to fill in the dialog.
     */
    public final void initData(Bundle bundle) {
        mViewModel = new ViewModelProvider(this).get(ChatRepostViewModel.class);

        if (bundle != null) {
            // Reads back the Serializable that newInstance stored under "data".
            ChatRepostBean.RepostMsgData repostData = (ChatRepostBean.RepostMsgData) bundle.getSerializable("data");
            mViewModel.prepareRepost(repostData);

            // 分享动态需要做动态是否被删除的校验
            if (repostData.feed != null && FeedBeanUtils.isSourceAvailable(repostData.feed)) {
                // When FeedBeanUtils.isSourceAvailable returns true for an attached feed, the
                // deleted-feed toast is shown and the return skips the observer, so no content is
                // rendered; bindListeners still runs afterwards in onCreateView.
                ToastUtil.showToastByResId(getContext(), R.string.timeline_feed_deleted);
                dismiss();
                return;
            }
        }

        // The dialog's view is the lifecycle owner, so this observer is removed when the view is
        // destroyed.
        mViewModel.getRepostLiveData().observe(getViewLifecycleOwner(), new BaseResponseObserver<ChatRepostBean>() {
            @Override
            public void onChanged(ChatRepostBean chatRepostBean) {
                // A null bean leaves the dialog as inflated.
                if (chatRepostBean != null) {
                    // groupCount adds users and groups, each counted only when its list is
                    // non-empty; for example, 2 users and 1 group give 3, which picks the first
                    // title and the multi-avatar row.
                    int groupCount = 0;

                    if (!CollectionUtils2.isEmpty(chatRepostBean.mUsers)) {
                        groupCount = chatRepostBean.mUsers.size();
                    }
                    if (!CollectionUtils2.isEmpty(chatRepostBean.mGroups)) {
                        groupCount += chatRepostBean.mGroups.size();
                    }

                    if (groupCount > 1) {
                        titleText.setText("分别发送给");
                    } else {
                        titleText.setText("发送给");
                    }
                    // Receives the count just computed and does nothing when it is 0.
                    renderAvatarsFor(chatRepostBean, groupCount);

                    // type picks the preview: 0 plain text, 1 and 8 image, 3 feed by feed_type, 4
                    // link text, 7 feed card without image, 17 circle and 19 comment. Any other
                    // value inflates no stub.
                    switch (chatRepostBean.type) {
                        case 0:
                            // Plain messages show at most 3 lines.
                            simpleTextView = simpleTextStub.inflate();
                            simpleText = simpleTextView.findViewById(R.id.simpleText);
                            simpleText.setMaxLines(3);
                            simpleText.setText(chatRepostBean.message);
                            break;

                        case 1:
                        case 8:
                            simpleImageView = mediaStub.inflate();
                            simpleImage = simpleImageView.findViewById(R.id.simpleImage);
                            // img_small_w and img_small_h are strings that are parsed for the
                            // resize, so a non-numeric value throws NumberFormatException.
                            ImageLoadUtils.loadGlideUrlResized(simpleImage, ChatImageUrlLoader.instance.buildGlideUrl(chatRepostBean.img_small_url, chatRepostBean.msgBean.image.img_perm_type), null, Integer.parseInt(chatRepostBean.img_small_w),
                                    Integer.parseInt(chatRepostBean.img_small_h));
                            break;

                        case 3:
                            // feed_type is a numeric string: 4 and 14 use the text layout, 9 the
                            // voice layout, 3, 7 and 12 the image card, and anything else the
                            // generic feed card.
                            switch (Integer.parseInt(chatRepostBean.feed_type)) {
                                case 4:
                                case 14:
                                    feedTextView = feedTextStub.inflate();
                                    feedText = feedTextView.findViewById(R.id.feedText);
                                    textFeedUsername = feedTextView.findViewById(R.id.textFeedUsername);
                                    textFeedContent = feedTextView.findViewById(R.id.textFeedContent);
                                    feedText.setText(chatRepostBean.feed_content);
                                    textFeedUsername.setText(getResources().getString(R.string.repost_msg_sign_at, chatRepostBean.feed_user_name));
                                    // The title line is shown only for a non-empty feed_title and
                                    // is removed from layout otherwise.
                                    if (!TextUtils.isEmpty(chatRepostBean.feed_title)) {
                                        textFeedContent.setText(chatRepostBean.feed_title);
                                        textFeedContent.setVisibility(View.VISIBLE);
                                    } else {
                                        textFeedContent.setVisibility(View.GONE);
                                    }
                                    break;

                                case 9:
                                    feedVoiceView = feedVoiceStub.inflate();
                                    recordAudioView = feedVoiceView.findViewById(R.id.recordAudioView);
                                    feedVoiceUsername = feedVoiceView.findViewById(R.id.textFeedVoiceUsername);
                                    feedVoiceContent = feedVoiceView.findViewById(R.id.textFeedVoiceContent);
                                    feedVoiceUsername.setText(getResources().getString(R.string.repost_msg_sign_at, chatRepostBean.feed_user_name));
                                    // The voice view gets feed_content; the title line below
                                    // follows the same non-empty rule as the text layout.
                                    recordAudioView.setAudioSource(0L, chatRepostBean.feed_content, false);
                                    if (!TextUtils.isEmpty(chatRepostBean.feed_title)) {
                                        feedVoiceContent.setText(chatRepostBean.feed_title);
                                        feedVoiceContent.setVisibility(View.VISIBLE);
                                    } else {
                                        feedVoiceContent.setVisibility(View.GONE);
                                    }
                                    break;

                                case 3:
                                case 7:
                                case 12:
                                    h5PicFeedView = h5PicFeedStub.inflate();
                                    h5Image = h5PicFeedView.findViewById(R.id.h5Image);
                                    h5Content = h5PicFeedView.findViewById(R.id.h5Content);
                                    h5Username = h5PicFeedView.findViewById(R.id.h5Username);
                                    h5Title = h5PicFeedView.findViewById(R.id.h5Title);
                                    h5Username.setText(getResources().getString(R.string.repost_msg_sign_at, chatRepostBean.feed_user_name));
                                    h5Title.setText(chatRepostBean.feed_content);
                                    h5Content.setText(chatRepostBean.feed_title);
                                    // The first feed image is loaded only when extra equals 1;
                                    // otherwise h5Image keeps what the inflated layout gives it.
                                    if (chatRepostBean.extra.intValue() == 1) {
                                        ImageLoadUtils.loadImageLogError(h5Image, chatRepostBean.feed_imgs.get(0).getUrl());
                                    }
                                    break;

                                default:
                                    feedView = feedStub.inflate();
                                    feedImage = feedView.findViewById(R.id.feedImage);
                                    feedLogo = feedView.findViewById(R.id.feedLogo);
                                    feedContent = feedView.findViewById(R.id.feedContent);
                                    feedUsername = feedView.findViewById(R.id.feedUsername);
                                    feedUsername.setText(getResources().getString(R.string.repost_msg_sign_at, chatRepostBean.feed_user_name));

                                    // A non-empty title wins. Otherwise types 1, 2 and 16 get a
                                    // fixed label, and other types leave feedContent as inflated.
                                    if (!TextUtils.isEmpty(chatRepostBean.feed_title)) {
                                        feedContent.setText(chatRepostBean.feed_title);
                                    } else {
                                        if (Integer.parseInt(chatRepostBean.feed_type) == 1) {
                                            feedContent.setText("分享图片");
                                        } else if (Integer.parseInt(chatRepostBean.feed_type) == 2) {
                                            feedContent.setText("分享视频");
                                        } else if (Integer.parseInt(chatRepostBean.feed_type) == 16) {
                                            feedContent.setText("分享投票");
                                        }
                                    }

                                    // Parsed once here and reused after the trimming Runnable has
                                    // been scheduled.
                                    final int feedType = Integer.parseInt(chatRepostBean.feed_type);
                                    // Trims the last visible line so the appended "..." fits
                                    feedContent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs 100 ms after posting so the TextView has had a
                                            // chance to lay out; while getLayout is still null,
                                            // the trim is skipped.
                                            Layout layoutIN = feedContent.getLayout();
                                            if (layoutIN != null) {
                                                List<String> lines = new ArrayList<>();
                                                String text = feedContent.getText().toString();
                                                // Widths are measured with a new Paint that carries
                                                // only the TextView's text size.
                                                Paint paintIN = new Paint();
                                                paintIN.setTextSize(feedContent.getTextSize());

                                                // Cuts the displayed text into its laid-out lines
                                                // using each line's start and end offsets.
                                                for (int i = 0; i < feedContent.getLineCount(); i++) {
                                                    int start = layoutIN.getLineStart(i);
                                                    int end = layoutIN.getLineEnd(i);
                                                    String lineStr = text.substring(start, end);
                                                    lines.add(lineStr);
                                                }

                                                int parachuteWidth = (int) paintIN.measureText("...");

                                                int maxLines = feedContent.getMaxLines();
                                                // Trimming applies only when the text fills exactly
                                                // maxLines lines.
                                                if (lines.size() == maxLines) {
                                                    int firstLineWidth = (int) paintIN.measureText(lines.get(0));
                                                    int lastLineWidth = (int) paintIN.measureText(lines.get(maxLines - 1));
                                                    boolean needChange;
                                                    // Example: with the first line at 300 px and "..."
                                                    // at 20 px, a 330 px last line sets needChange, and
                                                    // the loop drops trailing characters until the last
                                                    // line measures under 320 px.
                                                    if (lastLineWidth > firstLineWidth + parachuteWidth) {
                                                        needChange = true;
                                                    } else {
                                                        needChange = false;
                                                    }
                                                    while (lastLineWidth >= firstLineWidth + parachuteWidth) {
                                                        String content = lines.get(maxLines - 1);
                                                        content = content.substring(0, content.length() - 1);
                                                        lines.set(maxLines - 1, content);

                                                        lastLineWidth = (int) paintIN.measureText(lines.get(maxLines - 1));
                                                    }
                                                    if (needChange) {
                                                        // Joins all lines, including the shortened last one,
                                                        // and appends the ellipsis before replacing the
                                                        // text.
                                                        StringBuilder realText = new StringBuilder();
                                                        for (String line : lines) {
                                                            realText.append(line);
                                                        }
                                                        realText.append("...");
                                                        feedContent.setText(realText.toString());
                                                    }
                                                }
                                            }
                                        }
                                    }, 100);

                                    // The logo shows only for type 2. Type 16 uses a fixed vote
                                    // drawable, and other types load the first feed image when the
                                    // list is non-empty.
                                    if (feedType == 2) {
                                        feedLogo.setVisibility(View.VISIBLE);
                                    } else {
                                        feedLogo.setVisibility(View.GONE);
                                    }
                                    if (feedType == 16) {
                                        feedImage.setImageResource(R.drawable.img_vote_normal);
                                    } else if (chatRepostBean.feed_imgs != null && chatRepostBean.feed_imgs.size() > 0) {
                                        ImageLoadUtils.loadImageLogError(feedImage, chatRepostBean.feed_imgs.get(0).getUrl());
                                    }
                                    break;
                            }
                            break;

                        case 4:
                            simpleTextView = simpleTextStub.inflate();
                            simpleText = simpleTextView.findViewById(R.id.simpleText);
                            // Link reposts show the title after a link tag, limited to 2 lines.
                            simpleText.setMaxLines(2);
                            simpleText.setText("[链接]" + chatRepostBean.feed_title);
                            break;
                        case 7:
                            feedView = feedStub.inflate();
                            feedImage = feedView.findViewById(R.id.feedImage);
                            feedContent = feedView.findViewById(R.id.feedContent);
                            feedUsername = feedView.findViewById(R.id.feedUsername);
                            feedImage.setVisibility(View.GONE);
                            // Type 7 reuses the feed card with its image hidden, putting
                            // feed_title into the signature string and feed_content below it.
                            feedUsername.setText(getResources().getString(R.string.repost_msg_sign_well, chatRepostBean.feed_title));
                            feedContent.setText(chatRepostBean.feed_content);
                            break;
                        case 17:
                            circleView = circleStub.inflate();
                            circleLogo = circleView.findViewById(R.id.circleLogo);
                            circleTitle = circleView.findViewById(R.id.circleTitle);
                            // Circle reposts show the circle logo and its name after a fixed
                            // prefix.
                            ImageLoadUtils.loadImageLogError(circleLogo, chatRepostBean.circleBean.getCircleLogo().url);
                            circleTitle.setText("【推荐圈子】" + chatRepostBean.circleBean.getCircleName());
                            break;
                        case 19:
                            // Comment reposts hide the regular note input; their note comes from
                            // commentExtraEdit, which readInputAndSubmit reads when the view model
                            // reports a comment repost.
                            inputLayout.setVisibility(View.GONE);
                            commentView = commentStub.inflate();
                            commentImage = commentView.findViewById(R.id.img);
                            logoImage = commentView.findViewById(R.id.logo);
                            logoLayout = commentView.findViewById(R.id.logoLayout);
                            commentText = commentView.findViewById(com.sohu.scad.R.id.text);
                            commentContent = commentView.findViewById(com.sohu.scad.R.id.content);
                            commentContentLayout = commentView.findViewById(R.id.contentLayout);
                            commentExtraEdit = commentView.findViewById(R.id.feedCommentExtraMsg);

                            // A non-original template shows the comment as plain text on the grey
                            // background; this break leaves the outer type switch, so
                            // commentFeedStpl is not consulted.
                            if (!FeedBeanUtils.isOriginalTpl(chatRepostBean.commentFeedTpl)) {
                                commentContentLayout.setBackgroundResource(R.drawable.bg_gray_repost_text);
                                commentContent.setVisibility(View.INVISIBLE);
                                commentText.setVisibility(View.VISIBLE);
                                commentText.setText(TextFormatUtils.insertAtTagText(chatRepostBean.commentFeedContent, chatRepostBean.feedAt));
                                break;
                            }
                            // For original templates, commentFeedStpl picks the preview: 4 and 14
                            // text, 3, 7 and 12 an image with one icon overlay, 2 an image with
                            // another overlay, 1 an image plus text, 16 the vote image plus text
                            // and 9 a voice icon. Other values keep the stub's defaults.
                            switch (chatRepostBean.commentFeedStpl) {
                                case 4:
                                case 14:
                                    commentContentLayout.setBackgroundResource(R.drawable.bg_gray_repost_text);
                                    commentContent.setVisibility(View.INVISIBLE);
                                    commentText.setVisibility(View.VISIBLE);
                                    commentText.setText(TextFormatUtils.insertAtTagText(chatRepostBean.commentFeedContent, chatRepostBean.feedAt));
                                    break;

                                case 3:
                                case 7:
                                case 12:
                                    commentImage.setVisibility(View.VISIBLE);
                                    ImageLoadUtils.loadImageWithPlaceholder(commentImage, chatRepostBean.commentFeedImageUrl, R.color.Bg_1);
                                    logoImage.setVisibility(View.VISIBLE);
                                    logoLayout.setVisibility(View.VISIBLE);
                                    logoImage.setImageBitmap(IconBitmapFactory.createIconBitmap(com.sohu.sohuhy.R.string.ic_lianjie_1, 27, R.color.Blk_12));
                                    break;

                                case 2:
                                    commentImage.setVisibility(View.VISIBLE);
                                    ImageLoadUtils.loadImageWithPlaceholder(commentImage, chatRepostBean.commentFeedImageUrl, R.color.Bg_1);
                                    logoImage.setVisibility(View.VISIBLE);
                                    logoLayout.setVisibility(View.VISIBLE);
                                    logoImage.setImageBitmap(IconBitmapFactory.createIconBitmap(com.sohu.sohuhy.R.string.ic_zanting_1, 27, R.color.Blk_12));
                                    break;

                                case 1:
                                    commentImage.setVisibility(View.VISIBLE);
                                    ImageLoadUtils.loadImageWithPlaceholder(commentImage, chatRepostBean.commentFeedImageUrl, R.color.Bg_1);
                                    commentContent.setVisibility(View.VISIBLE);
                                    commentContent.setText(TextFormatUtils.insertAtTagText(chatRepostBean.commentFeedContent, chatRepostBean.feedAt));
                                    break;

                                case 16:
                                    commentImage.setVisibility(View.VISIBLE);
                                    commentImage.setImageResource(R.drawable.img_vote_normal);
                                    commentContent.setVisibility(View.VISIBLE);
                                    commentContent.setText(TextFormatUtils.insertAtTagText(chatRepostBean.commentFeedContent, chatRepostBean.feedAt));
                                    break;

                                case 9:
                                    commentImage.setVisibility(View.VISIBLE);
                                    commentImage.setImageResource(R.drawable.ic_voice_normal_small);
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Returns early when bean is null or groupCount is 0. With exactly one target, it inflates the
     * single-avatar stub and shows that target's avatar, name and official mark. Otherwise it adds
     * one avatar per user and then per group to multiAvatarLayout.
     */
    public final void renderAvatarsFor(ChatRepostBean bean, int groupCount) {
        if (bean == null || groupCount == 0) {
            return;
        }

        if (groupCount == 1) {
            multiAvatarLayout.setVisibility(View.GONE);
            singleAvatarView = singleAvatarStub.inflate();
            singleAvatar = singleAvatarView.findViewById(R.id.singleAvatar);
            singleName = singleAvatarView.findViewById(R.id.singleName);
            // Users take precedence: when the user list is empty, the single target comes from
            // mGroups.
            List<ChatRepostBean.SendTargetData> targetList = (CollectionUtils2.isEmpty(bean.mUsers)) ? bean.mGroups : bean.mUsers;
            if (targetList != null && targetList.size() > 0) {
                ImageLoadUtils.loadImageLogError(singleAvatar, targetList.get(0).avatar);
                singleName.setText(targetList.get(0).name);
                OfficialMarkView official_mark_view = singleAvatarView.findViewById(R.id.official_mark_view);
                official_mark_view.setData(targetList.get(0).officialMark, false);
            }
        } else {
            multiAvatarLayout.setVisibility(View.VISIBLE);
            List<ChatRepostBean.SendTargetData> targetList = new ArrayList<>();
            if (!CollectionUtils2.isEmpty(bean.mUsers)) {
                targetList.addAll(bean.mUsers);
            }
            if (!CollectionUtils2.isEmpty(bean.mGroups)) {
                targetList.addAll(bean.mGroups);
            }
            for (ChatRepostBean.SendTargetData sendMsgData : targetList) {
                HyAvatarView avatarView = new HyAvatarView(getContext());
                // Each avatar is a 34 dp square, converted to pixels with the application context.
                avatarView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp2px(HyApp.getAppContext(), 34), DensityUtils.dp2px(HyApp.getAppContext(), 34)));
                ImageLoadUtils.loadImageLogError(avatarView, sendMsgData.avatar);
                multiAvatarLayout.addView(avatarView);
            }
        }
    }

    /**
     * Replaces any earlier listener; with null, sending still works but nothing is notified.
     */
    public void setSendListener(SendListener listener) {
        mSendListener = listener;
    }

    /**
     * Invoked from the send button after the note has been handed to the view model and before
     * dismiss.
     */
    public interface SendListener {
        void onSend();
    }

    /**
     * Picks the note field by repost kind: commentExtraEdit for comment reposts and atFaceEditText
     * otherwise. A field that is still null gives an empty note, and the trimmed note is sent even
     * when empty.
     */
    public final void readInputAndSubmit() {
        String content = "";
        if (mViewModel.isCommentRepost()) {
            if (commentExtraEdit != null)
                content = commentExtraEdit.getText().toString().trim();
        } else {
            if (atFaceEditText != null)
                content = atFaceEditText.getText().toString().trim();
        }
        mViewModel.sendRepost(content);
    }

    /**
     * Set by LayoutAdjustRunnable when it resized the content and cleared by
     * LayoutRestoreRunnable, so a restore only acts after an adjust.
     */
    public boolean keyboardShown = false;
    public HyFacePanel facePanel;
    public RelativeLayout contentLayout;
    public LinearLayout ll_pop_select_dialog_bottom;
    /**
     * Handle from registerEventListener, released in onDestroyView.
     */
    public Unregistrar keyboardListener;
    public RelativeLayout inputLayout;
    /**
     * Content width saved by LayoutAdjustRunnable and written back by LayoutRestoreRunnable.
     */
    public int savedWidth = 0;

    /**
     * Switches between the face panel and the keyboard, swapping the button icon each time.
     * Opening the panel hides the keyboard first; closing it hides the panel and shows the
     * keyboard 100 ms later.
     */
    private void toggleFacePanel() {
        if (facePanel.isPanelVisible()) {
            faceButton.setImageResource(R.drawable.ic_look_black_normal);
            facePanel.hide();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoftInputUtils.showSoftInput2(atFaceEditText, null);
                }
            }, 100);
        } else {
            faceButton.setImageResource(R.drawable.ic_keyboard_black_normal);
            SoftInputUtils.hideSoftInputForEditText(atFaceEditText,null);
            facePanel.show();
        }
    }

    /**
     * Acts only while inputLayout is visible, so type 19 comment reposts ignore keyboard changes.
     * On show, it closes the face panel, focuses the note and runs LayoutAdjustRunnable after 100
     * ms; on hide, it removes the padding at once and posts LayoutRestoreRunnable.
     */
    public final void onKeyboardVisibilityChanged(boolean visible) {
        keyboardVisible = visible;
        if (inputLayout.getVisibility() == View.VISIBLE) {
            if (visible) {
                faceButton.setImageResource(R.drawable.ic_look_black_normal);
                atFaceEditText.requestFocus();
                facePanel.hide();
                new Handler().postDelayed(new LayoutAdjustRunnable(this), 100);
            } else {
                emptyView.setVisibility(View.GONE);
                new Handler().post(new LayoutRestoreRunnable(this));
            }
        }
    }

    /**
     * Removes the keyboard listener registered in bindListeners; a null handle is skipped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
    }

    /**
     * Sets the dialog window to the screen width, using getActivity only when mActivity is null,
     * and makes contentLayout 90 dp narrower. For example, on a 1080 px screen at density 3, it
     * gets 1080 − 270 = 810 px. The soft input mode pans the window instead of resizing it.
     */
    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes(); // 获取对话框当前的参数值

        if (mActivity == null && getActivity() != null) {
            p.width = DensityUtils.getScreenWidth(getActivity());
        } else {
            p.width = DensityUtils.getScreenWidth(mActivity);
        }
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.width = p.width - DensityUtils.dp2px(getContext(), 90);
        contentLayout.setLayoutParams(params);

        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getDialog().getWindow().setAttributes(p);
    }

    /**
     * Stores the repost data under "data", the key initData reads back, so the Bundle carries it
     * as a Serializable.
     */
    public static RepostMsgDialog newInstance(ChatRepostBean.RepostMsgData repostMsgData) {
        RepostMsgDialog sendMsgDialog = new RepostMsgDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", repostMsgData);
        sendMsgDialog.setArguments(bundle);
        return sendMsgDialog;
    }
}
