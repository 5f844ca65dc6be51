/*
 * Shows the sign-up information page inside ApplyActivity. It inflates a fixed layout, looks up
 * its labels, icons, tips and dividers, themes each of them and wires up the submit button.
 * Theming is applied once in onCreateView through ThemeUtility, which gets a light and a night
 * resource for every view. The button is the only action and asks the host activity to move one
 * page forward; when the host is not an ApplyActivity, a click does nothing.
 */
package officialaccounts.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import officialaccounts.activity.ApplyActivity;

/**
 * 申请入驻信息
 */

public class SignUpFragment extends Fragment {

    /**
     * Labels for the four applicant kinds. applyTheme gives the personal label a different color
     * pair from the other three.
     */
    private TextView mTvPersonal;
    private TextView mTvMedia;
    private TextView mTvCompany;
    private TextView mTvGovernment;
    private TextView mTvTips1;
    private TextView mTvTips2;
    private TextView mTvTips3;

    private ImageView mImgPersonal;
    private ImageView mImgMedia;
    private ImageView mImgCompany;
    private ImageView mImgGovernment;

    private View mDivider1;
    private View mDivider2;
    private View mDivider3;
    private View mDivider4;
    private View mDivider5;

    private View mRootView;

    private NormalButton mBtnNext;

    /**
     * Host activity, set in onAttach only when it is an ApplyActivity and null otherwise.
     */
    private ApplyActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A failed instanceof check leaves mActivity null, and the click handler checks for that
        // before using it.
        if (context instanceof ApplyActivity) mActivity = (ApplyActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        // findViews must run first, because initListeners and applyTheme read the fields it fills
        // and would otherwise hit null views.
        findViews(view);
        initViews();
        initDatas();
        initListeners();
        applyTheme();
        return view;
    }


    private void findViews(View root) {
        mRootView = root.findViewById(R.id.rl_root);

        mTvPersonal = (TextView) root.findViewById(R.id.tv_personal);
        mTvMedia = (TextView) root.findViewById(R.id.tv_media);
        mTvCompany = (TextView) root.findViewById(R.id.tv_company);
        mTvGovernment = (TextView) root.findViewById(R.id.tv_government);

        mImgPersonal = (ImageView) root.findViewById(R.id.img_personal);
        mImgMedia = (ImageView) root.findViewById(R.id.img_media);
        mImgCompany = (ImageView) root.findViewById(R.id.img_company);
        mImgGovernment = (ImageView) root.findViewById(R.id.img_government);

        mTvTips1 = (TextView) root.findViewById(R.id.tv_tips1);
        mTvTips2 = (TextView) root.findViewById(R.id.tv_tips2);
        mTvTips3 = (TextView) root.findViewById(R.id.tv_tips3);

        mBtnNext = (NormalButton) root.findViewById(R.id.btn_submit);

        mDivider1 = root.findViewById(R.id.divider_left1);
        mDivider2 = root.findViewById(R.id.divider_left2);
        mDivider3 = root.findViewById(R.id.divider_right1);
        mDivider4 = root.findViewById(R.id.divider_right2);
        mDivider5 = root.findViewById(R.id.divider_middle);
    }

    private void initViews() {

    }

    private void initDatas() {

    }

    private void initListeners() {
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: on page 0 the click calls setNextPage(1). The page is read from the
                // activity on every click, so repeated clicks keep moving forward.
                if (mActivity != null) mActivity.setNextPage(mActivity.getPage() + 1);
            }
        });
    }

    private void applyTheme() {
        // The root background is white in the light theme and Blk_11_night in the night theme.
        ThemeUtility.setColorBackground(mRootView, R.color.white, R.color.Blk_11_night);

        ThemeUtility.setTextViewColor(mTvPersonal, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(mTvMedia, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvCompany, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvGovernment, R.color.Blk_5, R.color.Blk_5_night);

        ThemeUtility.setImageViewSrc(mImgPersonal, R.drawable.icon_personal_light, R.drawable.icon_personal_night);
        ThemeUtility.setImageViewSrc(mImgMedia, R.drawable.icon_media_light, R.drawable.icon_media_night);
        ThemeUtility.setImageViewSrc(mImgCompany, R.drawable.icon_company_light, R.drawable.icon_company_night);
        ThemeUtility.setImageViewSrc(mImgGovernment, R.drawable.icon_government_light, R.drawable.icon_government_light);

        // Tips 1 and 3 use the personal label's color pair, while tip 2 uses a red pair.
        ThemeUtility.setTextViewColor(mTvTips1, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(mTvTips2, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility.setTextViewColor(mTvTips3, R.color.Blk_1, R.color.Blk_1_night);

        // All five dividers share one color pair.
        ThemeUtility.setColorBackground(mDivider1, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setColorBackground(mDivider2, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setColorBackground(mDivider3, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setColorBackground(mDivider4, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setColorBackground(mDivider5, R.color.Blk_7, R.color.Blk_7_night);
    }
}
