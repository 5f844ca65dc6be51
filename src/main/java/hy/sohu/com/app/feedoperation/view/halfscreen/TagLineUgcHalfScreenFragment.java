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
import hy.sohu.com.app.tagline.view.widgets.VoteCompareView;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Checks;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ListUtils;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.PublishManager;
import unnamed.StringUtil2;
import unnamed.ServiceLocator;
import unnamed.TagLineModel;
import unnamed.TextPublishManager;
import unnamed.TextPublishRequest;
import unnamed.TimeUtils;
import unnamed.TimeUtils2;
import unnamed.ToastUtil;
import unnamed.UserManager2;
import unnamed.VotePublishRequest;
import unnamed.VoteBean;

public final class TagLineUgcHalfScreenFragment extends BaseEditTextHalfScreenFragment {
    public TagLineModel.Tag tagBean = new TagLineModel.Tag();
    public VoteBean voteBean;
    public String pageId = "";

    public static final String BEAN_KEY = "tag_bean";
    public static final String VOTE_BEAN_KEY = "tag_vote_bean";

    public static final Companion Companion = new Companion();
    /**
     * Keys for the fragment arguments that initView reads back.
     */
    public static final class Companion {
        @NotNull
        public final String getBeanKey() {
            return TagLineUgcHalfScreenFragment.BEAN_KEY;
        }

        @NotNull
        public final String getVoteBeanKey() {
            return TagLineUgcHalfScreenFragment.VOTE_BEAN_KEY;
        }

        @NotNull
        public final TagLineUgcHalfScreenFragment newInstance(@NotNull TagLineModel.Tag tagBean, @NotNull VoteBean voteBean) {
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
    public void onInputChanged(@Nullable CharSequence text) {
        super.onInputChanged(text);
        int surplusInputCount = this.inputEditText.getSurplusInputCount();
        // A negative surplus means the text is over the limit. Example: -3 shows "已超3字".
        if (surplusInputCount >= 0) {
            countTipView.setVisibility(View.GONE);
        } else {
            countTipView.setVisibility(View.VISIBLE);
            countTipView.setTextColor(HyApp.getContext().getResources().getColor(R.color.Red_1));

            StringBuilder tip = new StringBuilder();
            tip.append("已超").append(Math.abs(inputEditText.getSurplusInputCount())).append("字");
            countTipView.setText(tip.toString());
        }
    }

    @Override
    public void onSubmit() {

        // When any picture is attached, only the first one, as a copy, is published with a vote
        // request. Otherwise the text is published.
        if (!pictureList.isEmpty()) {
            MediaFileBean picInfo = pictureList.get(0).copy();
            publishVote(picInfo);
        } else {
            publishText();
        }

        // Set, and the sheet dismissed, even when publishText returned early on a duplicate.
        submitted = true;
        pictureList.clear();
        this.dismiss();
    }

    public final void publishVote(MediaFileBean picInfo) {
        HyAtFaceEditText.Content content = inputEditText.getContent();
        VotePublishRequest request = new VotePublishRequest();
        // init() runs before the fields are filled in.
        request.init();
        request.user_id = UserManager2.getInstance().getUserId();
        request.content = content.text != null ? content.text : "";
        request.atList = content.atList;
        request.imageFiles = ListUtils.listOf(new MediaFileBean[]{picInfo});
        request.fromType = 272;
        request.biContent = String.valueOf(inputEditText.getText());
        request.frompageId = pageId;
        PublishManager.publish(request);
    }

    public final void publishText() {
        HyAtFaceEditText.Content content = inputEditText.getContent();

        TextPublishRequest textRequest = new TextPublishRequest();
        textRequest.frompageId = pageId;
        textRequest.user_id = UserManager2.getInstance().getUserId();
        textRequest.init();
        textRequest.content = content.text != null ? content.text : "";
        textRequest.atList = content.atList;
        textRequest.biContent = String.valueOf(inputEditText.getText());

        //记录下刚发feed的信息，用来做重复提交弹窗判断。
        long lastFeedTime = ServiceLocator.getPreferences().getLong("sp_key_text_feed_time");
        String lastText = ServiceLocator.getPreferences().getString("sp_key_text_feed_text");
        // The same non-empty text posted again within the recent window only shows a toast.
        // Nothing is published and the stored time and text are left as they were.
        if (!TextUtils.isEmpty(lastText) && Checks.areEqual(textRequest.content, lastText) && TimeUtils.isRecent(lastFeedTime)) {
            ToastUtil.show(context, StringUtil2.getString(R.string.textfeed_repeat_publish_tips));
            return;
        }
        // Time and text are stored before publishing, so the next submit is checked against this
        // one.
        ServiceLocator.getPreferences().putLong("sp_key_text_feed_time", TimeUtils2.currentTimeMillis());
        ServiceLocator.getPreferences().putString("sp_key_text_feed_text", textRequest.content);

        TextPublishManager.publish(textRequest);

    }

    @NotNull
    public final VoteBean getVoteBean() {
        return voteBean;
    }

    public final void setVoteBean(@NotNull VoteBean voteBean) {
        this.voteBean = voteBean;
    }

    @NotNull
    public final TagLineModel.Tag getTagBean() {
        return tagBean;
    }

    public final void setTagBean(@NotNull TagLineModel.Tag tagBean) {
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
        // voteBean must already be set by initView. The prefilled text names the option the user
        // chose.
        String option = getVoteBean().chooseRedOption() ? getVoteBean().getRedOption() : getVoteBean().getBlueOption();
        inputEditText.insertTag(tagBean, " 我投给了“" + option + "”");
        // Example: tagId "12" gives "TagLineActivity12".
        pageId = TagLineActivity.class.getSimpleName() + tagBean.tagId;
    }

    @Override
    public void onBeforeSubmit() {
    }

    @Override
    public void onViewInitialized() {
        super.onViewInitialized();
        // Refreshes the count tip for the prefilled tag text. Submit starts disabled.
        onInputChanged(String.valueOf(inputEditText.getText()));
        submitButton.setEnabled(false);
    }

    @Override
    public void initView() {

        // Throws if newInstance was not used to supply the arguments.
        tagBean = (TagLineModel.Tag) Objects.requireNonNull(getArguments().getSerializable(BEAN_KEY));
        setVoteBean((VoteBean) Objects.requireNonNull(Objects.requireNonNull(getArguments()).getSerializable(VOTE_BEAN_KEY)));

        enableAt = false;
        enableEmoji = false;
        enableTopic = false;
        minContentHeight = DensityUtils.dp2px(context, 100.0F);
        autoShowKeyboard = true;
        super.initView();
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(View.GONE);
        }
        countTipView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);


        // Runs 300 ms later, after layout. Example: a 1300 px panel on a 2000 px screen is 0.65 >
        // 0.6, so the bottom bar gets a 78 dp minimum height.
        rootLayout.postDelayed(() -> {
            this.updatePanelHeight();
            if ((double) this.panelHeight / (double) DensityUtils.getScreenHeight(this.context) > 0.6D) {
                this.bottomLayout.setMinimumHeight(DensityUtils.dp2px(this.context, 78.0F));
            }

        }, 300L);


    }

    @NotNull
    @Override
    public View onCreateContentView() {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_vote_ugc_with_title, null);

        View view = root.findViewById(R.id.tv_vote_title);
        TextView textView = (TextView) view;
        VoteCompareView compareView = root.findViewById(R.id.vote_compare_view);

        // tagBean and voteBean come from initView, so that must have run first.
        VoteBean bean = getVoteBean();
        String tagId = this.tagBean.tagId;
        String tagName = this.tagBean.tagName;
        compareView.bind(bean, tagId, tagName);

        textView.setText(getVoteBean().getTitle());

        return root;
    }

}
