/*
 * Guide screen that loads interest tags, lays them out in rows of two and three, and saves the
 * user's picks before moving on to the next guide step. initData and setListener rely on blankPage
 * and viewModel, which initView assigns. Tag results arrive in the callback registered by
 * loadTagList and are grouped by showTagData, while the next button follows the selection count
 * the adapter reports. Submitting saves the tag ids and, on success, saves GUIDE_NEW_TAG as the
 * step; skipping saves that step directly. Step responses handled in onSaveResponse open the page
 * named by nextStep, passing on the launch Uri.
 */
package hy.sohu.com.app.userguide.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.ad.SplashAdStackedObserver;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.userguide.bean.GuideStep;
import hy.sohu.com.app.userguide.bean.InttResultBean;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResultCallback;
import unnamed.HyAdManager;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ToastUtil;
import unnamed.SaveGuideViewModel;
import unnamed.FragmentWrappers;
import unnamed.StatEvent;

/**
 * @brief 注册完成后或引导时的选标签页面
 */
public class CloudTagActivity extends BaseActivity implements CloudTagAdapter.OnCountChangedListener, View.OnClickListener {
    public TextView jumpView;
    public TextView titleView;
    public TextView tipView;
    public ImageView nextView;
    public HyBlankPage blankPage;
    public HyRecyclerView tagRecyclerView;
    public CloudTagAdapter adapter;
    public SaveGuideViewModel viewModel;
    /**
     * Data Uri from the launching intent, kept so onSaveResponse can forward it to the next guide
     * page; it stays null when the intent carried none.
     */
    public Uri dataUri = null;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_tagcloud;
    }

    @Override
    public int getReportPageEnumId() {
        return 8;
    }

    @Override
    public void setListener() {
        // Step-save responses, from both the skip button and a successful tag save, are handled in
        // onSaveResponse while this activity's lifecycle is active.
        viewModel.saveResult.observe(this, this::onSaveResponse);
    }

    @Override
    public void registerSplashAdObserver() {
        // The stacked splash observer is attached only when splash ad data is present.
        if (HyAdManager.INSTANCE.getSplashData() != null) getLifecycle().addObserver(new SplashAdStackedObserver());
    }

    @Override
    public void initData() {
        if (getIntent().getData() != null) dataUri = getIntent().getData();
        // The white overlay covers the list until the tag callback replaces it with data or an
        // error status; the network button retries through the same method.
        showLoadingPage();
        loadTagList();
        blankPage.setNetButtonClickListener(v -> loadTagList());
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        jumpView = findViewById(R.id.jump);
        titleView = findViewById(R.id.title);
        tipView = findViewById(R.id.tip);
        nextView = findViewById(R.id.img_next);
        blankPage = findViewById(R.id.mBlankPage);
        tagRecyclerView = findViewById(R.id.rv_interesting_tag_list);

        jumpView.setOnClickListener(this);
        nextView.setOnClickListener(this);

        viewModel = FragmentWrappers.wrapActivity(this).get(SaveGuideViewModel.class);

        adapter = new CloudTagAdapter(this);
        adapter.setOnCountChangedListener(this);
        tagRecyclerView.setLoadEnable(false);
        tagRecyclerView.setRefreshEnable(false);
        tagRecyclerView.setAdapter(adapter);
        // Disabled until onCountChanged reports at least one selected tag.
        nextView.setEnabled(false);

        // Dense layouts push the next button up with a 60dp bottom margin.
        if (adapter.isDenseLayout()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nextView.getLayoutParams();
            params.bottomMargin = DensityUtils.dp2px(mContext, 60);
        }

        blankPage.setStatus(11);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Skipping reports a click and saves GUIDE_NEW_TAG as the step without saving any tags;
        // onSaveResponse then navigates.
        if (id == R.id.jump) {
            showLoadingPage();
            ReportManager.getInstance().reportClick(284);
            viewModel.saveStep(GuideStep.GUIDE_NEW_TAG);
        } else if (id == R.id.img_next) {
            submitSelectedTags();
        }
    }

    @Override
    public void onCountChanged(int count) {
        // Any count above zero enables next; zero or a negative count disables it, so an empty
        // selection cannot be submitted from the button.
        if (count > 0) {
            nextView.setEnabled(true);
        } else {
            nextView.setEnabled(false);
        }
    }

    /**
     * On success, opens the page for the server's nextStep with the saved Uri and closes this
     * screen; on failure only a toast with the response message is shown.
     */
    private void onSaveResponse(BaseResponse<GuideStep> response) {
        if (response.isStatusOk()) {
            ActivityModel.gotoPageByUserGuide(mContext, response.data.nextStep, dataUri, true, 100);
            finish();
        } else {
            ToastUtil.showToastText(mContext, response.getShowMessage());
        }
    }

    /**
     * An empty response, an error, or any status callback all set the blank page to status -1.
     * Data hides the overlay and builds the tag rows.
     */
    public void loadTagList() {
        viewModel.addCallback(new ResultCallback<BaseResponse<InttResultBean>>() {
            @Override
            public void onSuccess(BaseResponse<InttResultBean> response) {
                if (response == null || response.data == null) {
                    setBlankStatus(-1);
                } else {
                    hideBlankPage();
                    showTagData(response.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                setBlankStatus(-1);
            }

            @Override
            public void onStatus(int status, String msg) {
                setBlankStatus(-1);
            }
        });
    }

    /**
     * description: 记录选中的tag并跳转到下一步
     */
    public void submitSelectedTags() {
        // A transparent overlay with status 12 is shown while saving.
        showSavingPage();
        String tags = "";
        String tagsAndNames = "";
        // For selected tags a and b this builds a,b and a|||b, trimming the last separator. With
        // no selection the substring call throws, the exception is caught, and both strings stay
        // empty.
        try {
            StringBuilder tagStringBuilder = new StringBuilder();
            StringBuilder tagsAndNamesBilder = new StringBuilder();
            for (InttResultBean.InttData data : adapter.getSelectedTags()) {
                tagStringBuilder.append(data.tag + ",");
                tagsAndNamesBilder.append(data.tag + "|||");
            }
            tags = tagStringBuilder.toString().substring(0, tagStringBuilder.length() - 1);
            tagsAndNames = tagsAndNamesBilder.toString().substring(0, tagsAndNamesBilder.length() - 3);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        // The selection string is reported before the save request is sent.
        StatEvent se = new StatEvent();
        se.setActivityInfo(tagsAndNames);
        se.setSourceId(285);

        ReportManager.getInstance().reportStat(se);
        // Success hides the overlay and goes on to save the step. On error the overlay is hidden
        // and the user stays on this page to try again.
        viewModel.saveTags(tags, new ResultCallback<BaseResponse<GuideStep>>() {
            @Override
            public void onSuccess(BaseResponse<GuideStep> response) {
                hideBlankPage();
                onTagsSaved(true);
            }

            @Override
            public void onError(Throwable e) {
                onTagsSaved(false);
                hideBlankPage();
            }
        });
    }

    /**
     * A failed save does nothing here; only success continues to skipTagStep.
     */
    public void onTagsSaved(boolean success) {
        if (success) skipTagStep();
    }

    @Override
    public int getOpenEnterAnim() {
        return 0;
    }

    @Override
    public int getOpenExitAnim() {
        return 0;
    }

    @Override
    public int getCloseEnterAnim() {
        return 0;
    }

    @Override
    public int getCloseExitAnim() {
        return 0;
    }

    public void setBlankStatus(final int status) {
        blankPage.setStatus(status);
    }

    /**
     * Opaque white overlay with status 11, used for the first load, retries and the skip button.
     */
    public void showLoadingPage() {
        blankPage.setBackgroundColor(Color.WHITE);
        blankPage.setStatus(11);
    }

    public void showSavingPage() {
        blankPage.setBackgroundColor(Color.TRANSPARENT);
        blankPage.setStatus(12);

    }

    /**
     * Runs after tags are saved; the step result arrives in onSaveResponse.
     */
    public void skipTagStep() {
        showSavingPage();
        viewModel.saveStep(GuideStep.GUIDE_NEW_TAG);
    }

    public void hideBlankPage() {
        blankPage.setStatus(-3);
    }

    /**
     * Consumes bean.tagList, removing tags one by one into row beans, so the list is empty
     * afterwards. A null or empty list returns early and leaves the title, subtitle and adapter
     * untouched.
     */
    public void showTagData(InttResultBean bean) {
        if (bean == null || bean.tagList == null || bean.tagList.size() == 0) {
            return;
        }

        //用于上报
        StringBuilder showTags = new StringBuilder();
        for (InttResultBean.InttData data : bean.tagList) {
            showTags.append(data.tag + "|||");
        }
        String activityInfo = showTags.toString().substring(0, showTags.length() - 3);
        StatEvent re = new StatEvent();
        re.setEventId(49);
        re.setContent(activityInfo);
        ReportManager.getInstance().reportEvent(re);

        List<Object> tags = new ArrayList<>();
        int count = 0;
        InttResultBean tmp;
        InttResultBean.InttData data;

        // Rows alternate between two and three tags: even-numbered rows take two and odd rows take
        // a third. Seven tags give rows of 2, 3, 2. Six give 2, 3, 1, because a row stops when no
        // tag is left.
        while (bean.tagList.size() != 0) {
            tmp = new InttResultBean();
            tmp.tagList = new ArrayList<>();
            // Never null here, because the loop condition guarantees at least one remaining tag.
            data = takeNextTag(bean);
            tmp.tagList.add(data);

            data = takeNextTag(bean);
            if (data == null) {
                tags.add(tmp);
                break;
            } else {
                tmp.tagList.add(data);
            }

            if (count % 2 != 0) {
                data = takeNextTag(bean);
                if (data == null) {
                    tags.add(tmp);
                    break;
                } else {
                    tmp.tagList.add(data);
                }
            }
            tags.add(tmp);
            count++;
        }

        adapter.setData(tags);

        titleView.setText(bean.title);
        tipView.setText(bean.subtitle);
    }

    /**
     * Pops the head of the list, or returns null when the list is null or empty, which ends the
     * row loop.
     */
    public InttResultBean.InttData takeNextTag(InttResultBean bean) {
        if (bean.tagList == null || bean.tagList.size() == 0) return null;
        return bean.tagList.remove(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen and consumes the key, leaving this activity in
        // place. If starting home throws SecurityException, default key handling runs instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                Intent it = new Intent(Intent.ACTION_MAIN);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.addCategory(Intent.CATEGORY_HOME);
                startActivity(it);
                return true;
            } catch (SecurityException e) {

            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
