/*
 * Lets the user pick an account category from a list and returns the choice to the caller through
 * the activity result. The list starts from InfoBuilder's cached categories. Only when that is
 * null or empty does it request the statement from the server and refill the same list object in
 * place, so the adapter shows the new rows. A tap puts the chosen Category into the result Intent
 * under "accountType" with RESULT_OK and finishes.
 */
package officialaccounts.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.adapter.AccountTypeAdapter;
import officialaccounts.util.InfoBuilder;

public class AccountTypeListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private View loadingLayout, footerDivider;

    private ListView listView;

    private TextView title;

    private ImageView goBack;

    private AccountTypeAdapter adapter;

    /**
     * Shared with the adapter, and possibly InfoBuilder's own list. It is only changed in place so
     * the adapter keeps seeing the same rows.
     */
    private List<ApiBeans.SohuStatement.Category> list;

    private View rootView, footerRootView, titleLayout, baseTitleRoot, titleUnderline, titleUnderlineGray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accounttype_list);

        initView();

        initEvent();

        // A non-empty cached list is shown as is and never refreshed from the server.
        if (list == null || list.size() == 0) {
            getServerData();
        }
    }

    private void initView() {
        loadingLayout = findViewById(R.id.net_err_layout);
        listView = (ListView) findViewById(R.id.listView);
        title = (TextView) findViewById(R.id.tv_title);
        goBack = (ImageView) findViewById(R.id.base_header_bar_left_image);

        footerDivider = findViewById(R.id.footer_divider);
        footerRootView = findViewById(R.id.footerRootView);
        rootView = findViewById(R.id.rootView);
        titleLayout = findViewById(R.id.title_layout);
        baseTitleRoot = findViewById(R.id.base_title_root);
        titleUnderline = findViewById(R.id.ll_title_underline);
        titleUnderlineGray = findViewById(R.id.ll_title_underline_gray);

        title.setText("选择帐号领域");

        loadingLayout.setVisibility(View.GONE);
        list = InfoBuilder.getInstance().getCategoryList();
        // A null cache gets a new empty list so the adapter and the later clear/addAll have an
        // object to work on.
        if (list == null) {
            list = new ArrayList<ApiBeans.SohuStatement.Category>();
        }

        adapter = new AccountTypeAdapter(this, list);
        listView.setAdapter(adapter);

        // The shimmer must be set up here, before getServerData starts it from onCreate.
        initShimmer();

        applyTheme();

    }

    private void applyTheme() {

        // The list divider is set from a parsed color and not through ThemeUtility, so the theme
        // is checked directly; both themes use a 2-pixel divider.
        if(InfoBuilder.getInstance().isLightTheme()) {
            listView.setDivider(new ColorDrawable(Color.parseColor("#dadada")));
            listView.setDividerHeight(2);
        }else {
            listView.setDivider(new ColorDrawable(Color.parseColor("#343434")));
            listView.setDividerHeight(2);
        }

        ThemeUtility.setTextViewColor(title, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility.setColorBackground(rootView, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(footerRootView, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(footerDivider, R.color.Blk_9, R.color.Blk_9_night);
        ThemeUtility.setColorBackground(baseTitleRoot, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(titleLayout, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(titleUnderline, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility.setColorBackground(titleUnderlineGray, R.color.Blk_9, R.color.Blk_9_night);
        ThemeUtility.setImageViewSrc(goBack, R.drawable.go_back_src_light, R.drawable.go_back_src_night);

    }

    private void initEvent() {
        goBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);

    }

    private void getServerData() {
        loadingLayout.setVisibility(View.VISIBLE);
        startShimmerAnim();

        ApiRequest.getStatement(InfoBuilder.getInstance().getUid(), new RequestCallBackListener<ApiBeans.SohuStatement>() {

            @Override
            public void onResponse(ApiBeans.SohuStatement response, String oriData) {

                // Rows are replaced only for an OK status with a non-null category list; otherwise
                // the current rows stay. The list is cleared and refilled rather than reassigned,
                // since the adapter holds this reference.
                if (response != null && response.isStatusOk()) {
                    if (response.data != null && response.data.categoryListInfo != null) {
                        list.clear();
                        list.addAll(response.data.categoryListInfo);
                        adapter.notifyDataSetChanged();
                    }
                }

                // Both callbacks hide the loading layout and stop the shimmer, so a failed request
                // ends with the current, possibly empty, list.
                loadingLayout.setVisibility(View.GONE);
                stopShimmerAnim();
            }

            @Override
            public void onErrorResponse(Exception error) {
                loadingLayout.setVisibility(View.GONE);
                stopShimmerAnim();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_header_bar_left_image:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the same list the adapter shows, so the tapped row matches the
        // returned Category; putExtra needs it to be Serializable or Parcelable.
        ApiBeans.SohuStatement.Category accountType = list.get(position);
        Intent intent = new Intent();
        intent.putExtra("accountType", accountType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shimmer in case the activity closes while the request is still pending.
        stopShimmerAnim();
    }



}
