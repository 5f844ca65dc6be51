/*
 * Posts a feed about a tag vote from a half-screen sheet. newInstance packs the tag and vote beans
 * into the arguments, and initView reads them back before super.initView. createExtraView shows
 * the vote title and comparison view. initData pre-fills the editor with the tag and the chosen
 * option and derives pageId. onSend publishes a picture feed when a photo is selected and a text
 * feed otherwise, then clears the photos and calls showPanel. updateInputState shows a red
 * over-limit tip whenever the remaining count is negative.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.tagline.view.TagLineActivity;
import hy.sohu.com.app.tagline.bean.TagVoteBean;
import hy.sohu.com.app.tagline.view.widgets.VoteCompareView;
import hy.sohu.com.app.ugc.share.bean.PictureFeedRequest;
import hy.sohu.com.app.ugc.share.bean.TextFeedRequest;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.comm_lib.utils.TimeAdjustManager;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.FeedPublishUtil;
import unnamed.PictureFeedTask;
import unnamed.StringUtil2;
import unnamed.SpUtilMigrations;
import unnamed.TimeUtils;
import unnamed.ToastUtil;
import unnamed.UserManager2;

public final class TagLineUgcHalfScreenFragment extends BaseEditTextHalfScreenFragment {
    /**
     * Replaced by the bean from the arguments in initView.
     */
    public TagSuggestBean.TagBean tagBean = new TagSuggestBean.TagBean();
    /**
     * Stays null until initView sets it; getVoteBean returns it unchecked, so createExtraView and
     * initData depend on initView running first.
     */
    public TagVoteBean voteBean;
    /**
     * Sent as frompageId on both publish paths; initData overwrites it.
     */
    public String pageId = "";

    public static final String BEAN_KEY = "tag_bean";
    public static final String VOTE_BEAN_KEY = "tag_vote_bean";

    public static final Companion Companion = new Companion();
    public static final class Companion {
        @NotNull
        public static String getBeanKey() {
            return TagLineUgcHalfScreenFragment.BEAN_KEY;
        }

        @NotNull
        public static String getVoteBeanKey() {
            return TagLineUgcHalfScreenFragment.VOTE_BEAN_KEY;
        }

        @NotNull
        public static TagLineUgcHalfScreenFragment newInstance(@NotNull TagSuggestBean.TagBean tagBean, @NotNull TagVoteBean voteBean) {
            TagLineUgcHalfScreenFragment fragment = new TagLineUgcHalfScreenFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable(getBeanKey(), tagBean);
            bundle.putSerializable(getVoteBeanKey(), voteBean);
            fragment.setArguments(bundle);

            return fragment;
        }
    }

    public TagLineUgcHalfScreenFragment() {
    }

    public final void setActivity(@NotNull FragmentActivity v) {
        this.hostActivity = v;
    }

    @Override
    public void updateInputState(@Nullable CharSequence text) {
        super.updateInputState(text);
        // A negative count means the text is over the limit. Example: -3 shows "已超3字" in red; 0 or
        // more hides the tip.
        int surplusInputCount = this.editText.getSurplusInputCount();
        if (surplusInputCount >= 0) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setTextColor(HyApp.getContext().getResources().getColor(R.color.Red_1));

            StringBuilder tip = new StringBuilder();
            tip.append("已超").append(Math.abs(editText.getSurplusInputCount())).append("字");
            tipView.setText(tip.toString());
        }
    }

    @Override
    public void onSend() {

        // Only the first selected photo is published.
        if (!photoList.isEmpty()) {
            MediaFileBean picInfo = photoList.get(0).copy();
            publishVote(picInfo);
        } else {
            publishText();
        }

        // The pictures are cleared and the sheet dismissed even when publishText returned early on a duplicate.
        photoList.clear();
        this.showPanel();
    }

    public final void publishVote(MediaFileBean picInfo) {
        HyAtFaceEditText.AtEditContent content = editText.getContent();
        PictureFeedRequest request = new PictureFeedRequest();
        request.init();
        request.user_id = UserManager2.getInstance().getUserId();
        // A null text from the editor is sent as an empty string.
        request.content = content.text != null ? content.text : "";
        request.atList = content.atList;
        request.imageFiles.add(picInfo);
        request.fromType = 272;
        // biContent holds the editor's full text as displayed, while content comes from
        // getContent.
        request.biContent = String.valueOf(editText.getText());
        request.frompageId = pageId;
        PictureFeedTask.submitPictureFeed(request);
    }

    public final void publishText() {
        HyAtFaceEditText.AtEditContent content = editText.getContent();

        TextFeedRequest textRequest = new TextFeedRequest();
        textRequest.frompageId = pageId;
        textRequest.user_id = UserManager2.getInstance().getUserId();
        textRequest.init();
        textRequest.content = content.text != null ? content.text : "";
        textRequest.atList = content.atList;
        textRequest.biContent = String.valueOf(editText.getText());

        //记录下刚发feed的信息，用来做重复提交弹窗判断。
        long lastFeedTime = SpUtilMigrations.getInstance().getLong("sp_key_text_feed_time");
        String lastText = SpUtilMigrations.getInstance().getString("sp_key_text_feed_text");
        // The post is blocked only when all three hold: a previous text exists, it equals this
        // one, and its time passes isWithinTenMinutes.
        if (!TextUtils.isEmpty(lastText) && Objects.equals(textRequest.content, lastText) && TimeUtils.isWithinTenMinutes(lastFeedTime)) {
            ToastUtil.show(mContext, StringUtil2.getString(R.string.textfeed_repeat_publish_tips));
            return;
        }
        // The time and text are stored before sending, so a repeat tap with the same text inside
        // the window is toasted and skipped.
        SpUtilMigrations.getInstance().putLong("sp_key_text_feed_time", TimeAdjustManager.getCurrentTimeInMillis());
        SpUtilMigrations.getInstance().putString("sp_key_text_feed_text", textRequest.content);

        FeedPublishUtil.sendTextFeed(textRequest);

    }

    @NotNull
    public final TagVoteBean getVoteBean() {
        return voteBean;
    }

    public final void setVoteBean(@NotNull TagVoteBean voteBean) {
        this.voteBean = voteBean;
    }

    @NotNull
    public final TagSuggestBean.TagBean getTagBean() {
        return tagBean;
    }

    public final void setTagBean(@NotNull TagSuggestBean.TagBean tagBean) {
        this.tagBean = tagBean;
    }

    @NotNull
    public final String getPageId() {
        return pageId;
    }

    public final void setPageId(@NotNull String pageId) {
        this.pageId = pageId;
    }

    @Override
    public void initData() {
        super.initData();
        // The red option is quoted when chooseRedOption is true, otherwise the blue one; the
        // editor then shows the tag followed by " 我投给了“option”".
        String option = getVoteBean().chooseRedOption() ? getVoteBean().getRedOption() : getVoteBean().getBlueOption();
        editText.insertTagWithText(tagBean, " 我投给了“" + option + "”");
        // Example: tagId "123" gives pageId "TagLineActivity123".
        pageId = TagLineActivity.class.getSimpleName() + tagBean.tagId;
    }

    @Override
    public void clearInputState() {
    }

    @Override
    public void setListener() {
        super.setListener();
        // Computes the tip state from the pre-filled text; the send button starts disabled.
        updateInputState(String.valueOf(editText.getText()));
        sendButton.setEnabled(false);
    }

    @Override
    public void initView() {

        // requireNonNull throws when the arguments lack either bean, so the fragment must come
        // from newInstance.
        tagBean = (TagSuggestBean.TagBean) Objects.requireNonNull(getArguments().getSerializable(BEAN_KEY));
        setVoteBean((TagVoteBean) Objects.requireNonNull(Objects.requireNonNull(getArguments()).getSerializable(VOTE_BEAN_KEY)));

        atVisible = false;
        editText.setMinHeight(DensityUtils.dp2px(mContext, 100.0F));
        showKeyboardOnOpen = true;
        super.initView();
        if (toolsContainer != null) {
            toolsContainer.setVisibility(View.GONE);
        }
        tipView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);


        // After 300 ms the layout has been measured; if the container exceeds 60% of the screen
        // height, the send area gets a minimum of 78dp. Example: 1400 px on a 2000 px screen gives
        // 0.7, so it applies.
        container.postDelayed(() -> {
            if ((double) this.container.getMeasuredHeight() / (double) DensityUtils.getScreenHeight(this.mContext) > 0.6D) {
                this.sendContainer.setMinimumHeight(DensityUtils.dp2px(this.mContext, 78.0F));
            }

        }, 300L);


    }

    @NotNull
    @Override
    public View createExtraView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_vote_ugc_with_title, null);

        View view = root.findViewById(R.id.tv_vote_title);
        TextView textView = (TextView) view;
        VoteCompareView compareView = root.findViewById(R.id.vote_compare_view);

        TagVoteBean bean = getVoteBean();
        // tagId and tagName come from the bean read in initView.
        String tagId = this.tagBean.tagId;
        String tagName = this.tagBean.tagName;
        compareView.bind(bean, tagId, tagName);

        textView.setText(getVoteBean().getTitle());

        return root;
    }

}
