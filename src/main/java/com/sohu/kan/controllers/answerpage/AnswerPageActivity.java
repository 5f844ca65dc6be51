/*
 * Shows answer tags in a four-column grid and opens a browser page for a tapped tag. Every
 * onResume requests the tag lists and flattens the response into answerTagModels. Each section of
 * the response starts with a type 1 header, followed by one type 0 item per tag, with a type 2
 * item after every fourth tag and after the last one. The span lookup reads the same list, giving
 * tags one column and types 1 and 2 the full row. A tap builds a browser URL from the stored
 * response's url plus the tag.
 */
package com.sohu.kan.controllers.answerpage;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GoNewUrlDispatcher;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.UriUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.FailLoadingViewSns;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.answerpage.adapter.AnswerPageAdapter;
import com.sohu.kan.controllers.answerpage.adapter.AnswerPageItemListener;
import com.sohu.kan.controllers.answerpage.model.AnswerPageData;
import com.sohu.kan.controllers.answerpage.model.AnswerTagModel;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class AnswerPageActivity extends BaseActivity implements AnswerPageItemListener {
    @BindView(R.id.imgGoBack)
    ImageView imgGoBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_loading_view)
    LoadingViewSns rlLoadingView;
    @BindView(R.id.loadfailed_layout_sns)
    FailLoadingViewSns loadfailedLayoutSns;
    private GridLayoutManager gridLayoutManager;
    private AnswerPageAdapter answerPageAdapter;//显示的Adapter
    /**
     * The span lookup indexes this list by adapter position and it is handed to the adapter, so it
     * is changed in place with clear and add rather than replaced.
     */
    private List<AnswerTagModel> answerTagModels = new ArrayList<AnswerTagModel>();//显示的Bean Mode
    /**
     * Holds the last response that passed the status check; toH5QuestionPage reads its url when a
     * tag is tapped.
     */
    private AnswerPageData responseData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_page);
        ButterKnife.bind(this);
        initView();
        initEvent();
    }


    private void initEvent() {
        loadfailedLayoutSns.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on the failure view reruns the same request, showing the
                // loading view again.
                initData();
            }
        });

    }

    private void initRecycleView() {
        gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position maps straight to an entry here, so this list must match what the
                // adapter is showing.
                AnswerTagModel answerTagModel = answerTagModels.get(position);
                // Tags take one of the four columns. Headers (type 1) and row ends (type 2) take
                // all four, which also closes an unfinished row of tags.
                if (answerTagModel.getItemType() == 0) {
                    return 1;
                }
                if (answerTagModel.getItemType() == 1) {
                    return 4;
                }
                if (answerTagModel.getItemType() == 2) {
                    return 4;
                }
                return 0;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        answerPageAdapter = new AnswerPageAdapter(mContext, answerTagModels);
        answerPageAdapter.setAnswerPageItemListener(this);
        recyclerView.setAdapter(answerPageAdapter);
    }


    private void initData() {
        // On any response, success or not, this is dismissed and the failure view is hidden.
        rlLoadingView.showLoadingViewDelay();
        ApiRequest.getAnswerTagsList(new RequestCallBackListener<AnswerPageData>() {
            @Override
            public void onResponse(AnswerPageData response, String msg) {
                rlLoadingView.dismissLoadingView();
                ViewUtils.dismiss(loadfailedLayoutSns);
                // If this check fails, the old list is kept, but notifyDataSetChanged below still
                // runs.
                if (response != null && response.isStatusOk() && response.data != null) {
                    responseData = response;
                    // Clearing first keeps repeated loads from onResume from stacking duplicate
                    // items.
                    answerTagModels.clear();
                    if ((response.data.list != null && response.data.list.size() != 0)) {
                        // The boolean marks items as belonging to the first section, built from
                        // list; items from list1 get false.
                        answerTagModels.add(AnswerTagModel.getAnswerTagItem(1, true, null, null));
                        int position=0;
                        for (position = 0; position < response.data.list.size(); position++) {
                            answerTagModels.add(AnswerTagModel.getAnswerTagItem(0, true, response.data.list.get(position), null));
                            // A type 2 item follows every fourth tag and the last tag, carrying
                            // that tag. For example, six tags give: header, tags 0 to 3, a row end
                            // after position 3 (because (3+1) % 4 == 0), tags 4 and 5, and a row
                            // end after position 5 as the last.
                            if ((position + 1) % 4 == 0 || position == response.data.list.size() - 1) {
                                answerTagModels.add(AnswerTagModel.getAnswerTagItem(2, true, response.data.list.get(position), null));
                            }
                        }
                        // Whenever list is non-empty, the second header is added even if list1
                        // turns out to be empty.
                        answerTagModels.add(AnswerTagModel.getAnswerTagItem(1, false, null, null));
                        if ((response.data.list1 != null && response.data.list1.size() != 0)) {
                            for (position = 0; position < response.data.list1.size(); position++) {
                                answerTagModels.add(AnswerTagModel.getAnswerTagItem(0, false, null, response.data.list1.get(position)));
                                if ((position + 1) % 4 == 0 || position == response.data.list1.size() - 1) {
                                    answerTagModels.add(AnswerTagModel.getAnswerTagItem(2, false, null, response.data.list1.get(position)));
                                }
                            }
                        }
                    } else if ((response.data.list1 != null && response.data.list1.size() != 0)) {
                        answerTagModels.add(AnswerTagModel.getAnswerTagItem(1, false, null, null));
                        for (int position = 0; position < response.data.list1.size(); position++) {
                            answerTagModels.add(AnswerTagModel.getAnswerTagItem(0, false, null, response.data.list1.get(position)));
                            if ((position + 1) % 4 == 0 || position == response.data.list1.size() - 1) {
                                answerTagModels.add(AnswerTagModel.getAnswerTagItem(2, false, null, response.data.list1.get(position)));
                            }
                        }
                    }

                }
                answerPageAdapter.notifyDataSetChanged();

            }

            @Override
            public void onErrorResponse(Exception error) {
                rlLoadingView.dismissLoadingView();
                // The list is not touched on error, so any items from an earlier load stay behind
                // the failure view.
                ViewUtils.show(loadfailedLayoutSns);
            }
        });
    }


    private void initView() {
        initRecycleView();
        imgGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerPageActivity.this.finish();
            }
        });
    }


    @Override
    public void onItemClick(int position, AnswerTagModel answerTagModel) {
        // Taps that the guard treats as fast double clicks are ignored, so one tap opens only one
        // page.
        if (!SnsUtil.isFastDoubleClick()) {
            MixPanelBIAgent.app_answer_tag_click();
            toH5QuestionPage(answerTagModel.tag);
        }
    }

    private void toH5QuestionPage(String tag) {
        GoNewUrlDispatcher newUrlDispatcher = new GoNewUrlDispatcher();
        // Before any successful load, or if the response has no url, the dispatcher's url stays
        // unset.
        if (responseData != null && responseData.data != null && responseData.data.url != null) {
            newUrlDispatcher.url = UriUtils.addUrlValue(responseData.data.url, "tag", tag);
        }
        newUrlDispatcher.isImmerse = 2;
        newUrlDispatcher.openNewBrowser = "1";
        String url = "sns://browser/goto/" + JsonUtils.objToStr(newUrlDispatcher);
        Bundle bundle = new Bundle();
        ActivityModel.toHUYOUBrowser(this, url, SnsBiPages.QUESTION_PAGE);
    }


    @Override
    protected void setImmersiveStatusBar() {
        ScreenUtils.setImmersiveStatusBar(this, true, 23);
        setStatusBarTransparent();
    }

    private void setStatusBarTransparent() {
        // Only on API 23 and above does the layout extend under a transparent status bar. Older
        // versions keep only the call above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs here rather than in onCreate, so the tags reload each time the screen
        // comes back, such as after returning from the browser page.
        initData();
        MixPanelBIAgent.app_answer_exposure();
    }
}
