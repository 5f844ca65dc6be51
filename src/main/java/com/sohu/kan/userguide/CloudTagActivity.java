/*
 * Onboarding step where the user picks interest tags from a square tag cloud. On creation the
 * views are built, then a presenter fetches options. Its result fills the adapter, title, tip,
 * selection cap and follow-up page URL. The next arrow stays dimmed until at least one tag is
 * chosen. With a selection it opens the question page in a browser with the chosen tag ids;
 * without one it shows a hint. Skipping goes straight to the main tabs.
 */
package com.sohu.kan.userguide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GoNewUrlDispatcher;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.UriUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.userguide.model.CloudTagData;
import com.sohu.kan.userguide.presenter.ICloudTagPresenterImpl;
import com.sohu.kan.userguide.view.ICloudTagView;
import com.sohu.kan.userguide.view.tagcloud.TagCloudView;

import java.util.ArrayList;
import java.util.List;

public class CloudTagActivity extends BaseActivity implements ICloudTagView , View.OnClickListener , TextTagsAdapter.OnTagSelectedListener{
    private TagCloudView tagCloudView;
    private ICloudTagPresenterImpl iCloudTagPresenter;
    private ImageView mImgNext ;
    private TextView title;
    private TextView tip;
    private TextView mTvJump;
    private TextTagsAdapter textTagsAdapter;
    private String questionH5Url;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagcloud_kan);
        closeSlide = true;
        initView();
        initListener();
        // Must come after initView: updateTagCloudView writes to the adapter, title and tip, which
        // would still be null if doUpdate delivered data earlier.
        iCloudTagPresenter = new ICloudTagPresenterImpl(this);
        iCloudTagPresenter.doUpdate();
    }

    public void initView(){
        tagCloudView = $(R.id.tagCloudView);
        mImgNext = $(R.id.img_next);
        title = $(R.id.title);
        tip = $(R.id.tip);
        mTvJump = $(R.id.jump);

        // The cloud is square: width is the screen width minus 36dp and height equals width, e.g.
        // a 1080px screen where 36dp is 108px gives 972px on each side.
        int width = getResources().getDisplayMetrics().widthPixels;
        // The cast expects the cloud's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tagCloudView.getLayoutParams();
        params.width = width - ScreenUtils.dp2Px(this,36);
        params.height = params.width;
        tagCloudView.setLayoutParams(params);
        // Starts dimmed to match the empty selection; onSelectedChanged brightens it once a tag is
        // picked.
        mImgNext.setAlpha(0.3f);
        // The adapter starts empty; updateData fills it when the presenter delivers options.
        textTagsAdapter = new TextTagsAdapter(new ArrayList<CloudTagData>());
        textTagsAdapter.setOnTagSelectedListener(this);
        tagCloudView.setAdapter(textTagsAdapter);
    }

    private void initListener(){
        mImgNext.setOnClickListener(this);
        mTvJump.setOnClickListener(this);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void updateTagCloudView(ApiBeans.InttOptions cloudTagData) {
        // Any failure while reading the response, such as a null data or interest list, is logged
        // and shown as a toast; steps that ran before the failure stay applied.
        try {
            List<CloudTagData> list = new ArrayList<>();
            for(int i=0; i< cloudTagData.data.interestList.size(); i++){
                CloudTagData item = new CloudTagData();
                item.id = cloudTagData.data.interestList.get(i).id;
                item.name = cloudTagData.data.interestList.get(i).name;
                list.add(item);
            }
            // MAX_SELECTED is static, so this cap applies to every TextTagsAdapter instance, not
            // only this screen's.
            TextTagsAdapter.MAX_SELECTED = cloudTagData.data.maxSelection;
            title.setText(cloudTagData.data.title);
            tip.setText(cloudTagData.data.desc);
            textTagsAdapter.updateData(list);
            // Stored last, so if anything above throws, questionH5Url keeps its previous value.
            questionH5Url = cloudTagData.data.questionUrl;
        } catch (Exception e) {
            LogUtils.d("CloudTagActivity", "updateTagCloudView failed: " + e);
            ToastModel.showError(this, "加载失败，请稍后重试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Skip path: records guide step 3 and finishes this screen, so back does not return
            // here.
            case R.id.jump:
                MixPanelBIAgent.app_guide_click_5();
                ActivityModel.toMainTabActivity(mContext);
                ApiRequest.saveUserGuideStep(3, null);
                finish();
                break;
            case R.id.img_next:
                // Only moves on with at least one tag selected; the analytics call below runs in
                // both branches with the current count, 0 included.
                if(textTagsAdapter.getSelectedSize() > 0){
                    toH5QuestionPage();
                }
                else{
                    ToastModel.showError(this,"请先选择标签");
                }
                MixPanelBIAgent.app_guide_click_4(textTagsAdapter.getSelectedSize());

                break;
        }
    }

    /**
     * Called only from onClick after the selected count is checked to be above 0.
     */
    private void toH5QuestionPage(){
        // 拼接url
        List<CloudTagData> list = textTagsAdapter.getSelectedData();
        // Each selected id is appended with a trailing comma and the last character is then cut:
        // ids 5 and 9 add "5,9," which becomes "5,9". Because the selection is non-empty, the cut
        // removes that trailing comma.
        StringBuilder tag = new StringBuilder(UriUtils.addUrlValue(questionH5Url, "tag", ""));
        String questionH5UrlTemp = questionH5Url;
        for(CloudTagData item : list){
            tag.append(item.id + ",");
        }
        String url = tag.toString().substring(0,tag.length()-1);
        // 打开新的browser
        GoNewUrlDispatcher goNewUrlDispatcher = new GoNewUrlDispatcher();
        goNewUrlDispatcher.url = url;
        goNewUrlDispatcher.isImmerse = 2;
        goNewUrlDispatcher.openNewBrowser = "1";
        String result = "sns://browser/goto/" +
                JsonUtils.objToStr(goNewUrlDispatcher);
        LogUtils.d("cx_url","result=" + result);
        ActivityModel.toHUYOUBrowser(this , result, null);
        // 更改步骤
        ApiRequest.saveUserGuideStep(2, null);
        finish();
    }


    @Override
    protected void setImmersiveStatusBar() {
        ScreenUtils.setImmersiveStatusBar(this, true,23);
        ScreenUtils.setStatusBarTransparent(this);
    }

    @Override
    public void onSelectedChanged(boolean isSelected) {
        if(textTagsAdapter.getSelectedSize() > 0){
            mImgNext.setAlpha(1.0f);
        }
        else{
            mImgNext.setAlpha(0.3f);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, including a return from the background, not only on first
        // display.
        MixPanelBIAgent.app_guide_exposure_3();
    }
}
