/*
 * Shows one diary read-only in a full-screen preview that clip-animates open from, and closed back
 * to, the on-screen vertical band of the view that launched it. A launch method stores the diary
 * bean and that view's top and bottom y in the Intent. onCreate reads them back and starts the
 * open animation, and only after it ends does the page render. It renders the bean it was given,
 * or fetches the published diary by id when the bean has no segments, or shows an error view. A
 * follow button reflects the author relation and stays in step with RelationDataManager, which it
 * observes from onCreate until onDestroy.
 */
package com.sohu.kan.controllers.diary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.clip_anima.ClipAnimatorUtil;
import com.sohu.kan.common.utils.clip_anima.ClipableRelativeLayout;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.diary.api.DiaryApiBeans;
import com.sohu.kan.controllers.diary.api.DiaryApiRequest;
import com.sohu.kan.controllers.diary.editor.DiaryRichEditor;
import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import officialaccounts.editor.GlideImageLoader;
import officialaccounts.editor.bean.PartBean;
import officialaccounts.editor.bean.SegmentBean;

/**
 * Observes RelationDataManager so that a follow change made anywhere for this diary's author
 * updates the button here; it handles its own view clicks as well.
 */
public class DiaryPreviewActivity extends BaseActivity implements View.OnClickListener, Observer {
    private static final String TAG = "DiaryPreviewActivity";

    /**动画相关*/
    private int mWindowAnimationStartY1, mWindowAnimationStartY2;

    private LoadingBarSns mLoadingView;
    private View mFailLoadingView;
    private TextView mTvErrView;
    private Button mBtnReload;

    private ImageView mImgAvatar;
    private TextView mTvUsername;
    private ImageView mImgClose;

    private DiaryRichEditor mRichEditor;

    private LinearLayout mLlUserRelation;
    private TextView mTvUserRelation;
    /**
     * The shared RelationDataManager instance. It is held so onDestroy can remove this activity as
     * an observer of that object.
     */
    public RelationDataManager mRelationDataManager;

    private ClipableRelativeLayout mClipRlLayout;

    /**
     * Intent extra key used by both launch methods to pass the serialized DiaryBean and by
     * initDatas to read it back.
     */
    private static final String DIARY_BEAN = "diary_bean";
    /**
     * Current diary. It starts as the Intent's bean and is replaced by the server copy after a
     * successful fetch. Most handlers dereference it without a null check, so it must be set
     * before they run.
     */
    private DiaryBean mDiaryBean;

    /**
     *
     * @param targetView 用于获取其在屏幕中位于y坐标(计算出顶部和底部) 【屏幕顶部为0】
     */
    public static void launch(Context context, Feed feed, final View targetView) {
        // A feed without a sourceFeed or with an empty feedId is rejected here, so no activity
        // starts and only an error is logged.
        if(!isFeedValid(feed)){
            LogUtils.e(TAG, "feed is not valid");
            return;
        }

        Rect rect = new Rect();
        // Global coordinates have the screen top at 0. For example, a list item spanning y 300 to
        // 520 passes 300 and 520 as the animation's start band.
        targetView.getGlobalVisibleRect(rect);
        int windowAnimationStartY1 = rect.top;
        int windowAnimationStartY2 = rect.bottom;

        Intent intent = new Intent(context, DiaryPreviewActivity.class);

        // 转成时候DiaryBean
        DiaryBean diaryBean = DiaryBean.newInstance(feed);
        intent.putExtra(DIARY_BEAN, diaryBean);

        intent.putExtra("intent_key_windowanimationstarty1", windowAnimationStartY1);
        intent.putExtra("intent_key_windowanimationstarty2", windowAnimationStartY2);

        // Starting from an Activity lets the default window transition be switched off, so only
        // the clip animation is seen. Any other context is handed to ActivityModel.goTo.
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
            ((Activity) context).overridePendingTransition(0,0);
        } else {
            ActivityModel.goTo(context, intent);
        }
    }

    /**
     * Same as the Feed overload but takes a ready DiaryBean and applies no validity check, so any
     * null check falls to the caller.
     */
    public static void launch(Context context, DiaryBean diaryBean, final View targetView) {

        Intent intent = new Intent(context, DiaryPreviewActivity.class);

        intent.putExtra(DIARY_BEAN, diaryBean);

        Rect rect = new Rect();
        targetView.getGlobalVisibleRect(rect);
        int windowAnimationStartY1 = rect.top;
        int windowAnimationStartY2 = rect.bottom;
        intent.putExtra("intent_key_windowanimationstarty1", windowAnimationStartY1);
        intent.putExtra("intent_key_windowanimationstarty2", windowAnimationStartY2);

        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
            ((Activity) context).overridePendingTransition(0,0);
        } else {
            ActivityModel.goTo(context, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_preview);
        // Sets the inherited closeSlide flag before the rest of the setup.
        closeSlide = true;

        // Order matters: views must be found before applyTheme touches the relation layout. The
        // bean must be loaded before doOpenAnim renders it.
        findViews();
        initDatas();
        applyTheme();
        doOpenAnim();
    }

    @Override
    protected void onDestroy() {
        // Detaching prevents the shared observable from holding and calling back into a destroyed
        // activity.
        if(mRelationDataManager!=null) {
            mRelationDataManager.deleteObserver(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // A back press plays the closing clip animation and returns true. The default back
        // handling in super never runs, so closing is left to closeActivityAnimation.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            ClipAnimatorUtil.closeActivityAnimation(this, mClipRlLayout,
                    mWindowAnimationStartY1,  mWindowAnimationStartY2);
            flag = true;
        }else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    private void doOpenAnim() {
        // A missing extra reads as 0. A launching view whose top sits exactly at y 0 also skips
        // the animation and renders immediately.
        mWindowAnimationStartY1 = getIntent().getIntExtra("intent_key_windowanimationstarty1",0);
        mWindowAnimationStartY2 = getIntent().getIntExtra("intent_key_windowanimationstarty2",0);
        LogUtils.e(TAG, "windowAnimationStartY1: " + mWindowAnimationStartY1);
        LogUtils.e(TAG, "windowAnimationStartY2: " + mWindowAnimationStartY2);
        // Loading the content and attaching click listeners both wait for the open animation to
        // end, so nothing reacts to taps while it plays. That callback is only registered when
        // both coordinates are non-zero; otherwise both run at once.
        if (mWindowAnimationStartY1 != 0 && mWindowAnimationStartY2 != 0) {
            ClipAnimatorUtil.setupNewsTabItemOpenActivityAnimation(this, mClipRlLayout,
                    mWindowAnimationStartY1, mWindowAnimationStartY2,
                    new ClipAnimatorUtil.ClipAnimatorListener() {
                        @Override
                        public void onAnimationFinished() {
                            initViews();
                            initListeners();
                        }
                    });
        } else {
            initViews();
            initListeners();
        }
    }

    @Override
    public void onClick(View view) {
        // The relation layout only receives this listener from updateRelationUI, in the
        // not-yet-followed cases 0 and 3.
        switch (view.getId()){
            case R.id.layout_net_error_button:
                onReloadBtnClick();
                break;
            case R.id.layout_user_relation:
                onCareBtnClick();
                break;
            case R.id.img_close:
                ClipAnimatorUtil.closeActivityAnimation(this, mClipRlLayout,
                        mWindowAnimationStartY1,  mWindowAnimationStartY2);
                break;
            case R.id.img_avatar:
                // Opens the author's profile using the current bean's id, name and avatar.
                ActivityModel.toProfileActivity(mContext, mDiaryBean.userId, mDiaryBean.userName, mDiaryBean.avatar, null);
                break;
            default:
                break;
        }
    }

    private void onCareBtnClick() {
        // When not logged in, the login screen is opened with a callback that re-fetches the diary
        // rather than following. The fresh bean's relation then redraws the button, so the user
        // taps follow again if still needed.
        if(Global.isLoginNews()){
            doCareAction();
        }else{
            LoginDataManager.CallBackListener listener  = new LoginDataManager.CallBackListener() {
                @Override
                public void onNewsCallBack() {
                    pullDiaryDetailFromNet();
                }
            };
            LoginDataManager.getInstance().gotoLoginActivity(mContext, listener, true, mContext.getResources().getString(R.string.screen_login_detail_care));
        }
    }

    private void doCareAction() {
        // Sends the current bilateral value with the follow request. On an OK status,
        // updateUIWhenCareSuccess uses that same pre-follow value to pick the new label. A non-OK
        // or null response changes nothing silently.
        RelationDataManager.getInstance().careOtherAsync(mContext,
                mDiaryBean.userId, mDiaryBean.bilateral, new RequestCallBackListener<ApiStatus>() {
                    @Override
                    public void onResponse(ApiStatus response , String UrlKey) {
                        try {
                            if (response != null) {
                                if(response.isStatusOk()) {
                                    updateUIWhenCareSuccess(mDiaryBean.bilateral);
                                }
                            }
                        } catch (Exception e) {
                            // An exception thrown while updating the UI is reported as a network
                            // error toast.
                            ToastModel.showRed(mContext, "请检查网络连接");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastModel.showRed(mContext, "请检查网络连接");
                        e.printStackTrace();
                    }
                });
    }

    private void onReloadBtnClick() {
        // Retries the same published-detail fetch used on first load, which either renders or
        // shows the error view again.
        pullDiaryDetailFromNet();
    }

    private void findViews(){
        mClipRlLayout = findViewById(R.id.rl_clip_root_layout);
        mRichEditor = (DiaryRichEditor) findViewById(R.id.editor);

        mTvUserRelation = findViewById(R.id.tv_user_relation);
        mLlUserRelation = findViewById(R.id.layout_user_relation);

        mFailLoadingView = findViewById(R.id.layout_net_error);
        mLoadingView = findViewById(R.id.loading_view);
        mTvErrView = findViewById(R.id.common_net_work_error_textview);
        mBtnReload = findViewById(R.id.layout_net_error_button);

        mImgAvatar = findViewById(R.id.img_avatar);
        mTvUsername = findViewById(R.id.tv_username);
        mImgClose = findViewById(R.id.img_close);
    }

    private void initDatas(){
        Intent intent = getIntent();
        if(null != intent) {
            // The bean stays null if the Intent is missing. initPageUIByDiaryBean then falls
            // through to the error view.
            mDiaryBean = (DiaryBean) intent.getSerializableExtra(DIARY_BEAN);
        }

        mRelationDataManager = RelationDataManager.getInstance();
        mRelationDataManager.addObserver(this);
    }

    private void showErrorView(){
        // The header is still filled from whatever bean exists, so the author shows even when the
        // content failed. The editor is hidden in favour of the error layout.
        updateHeaderUI();
        mLoadingView.dismissLoadingView();
        ViewUtils.show(mFailLoadingView);
        ViewUtils.dismiss(mRichEditor);
    }

    private void pullDiaryDetailFromNet(){
        // Requires a non-null mDiaryBean, since its id is read before the request is sent.
        DiaryApiRequest.diaryDetailQueryPublished(mDiaryBean.id,
                new RequestCallBackListener<DiaryApiBeans.DiaryDetailQueryResult>() {
                    @Override
                    public void onResponse(DiaryApiBeans.DiaryDetailQueryResult response, String UrlKey) {
                        try {
                            if (null != response && response.isStatusOk()) {
                                // The server bean replaces the local one wholesale. Name and
                                // avatar are copied first so they can be restored if the response
                                // leaves them empty. For example, a launch bean with a name plus a
                                // response with an empty name keeps the launch name.
                                String name = mDiaryBean.userName;
                                String avatar = mDiaryBean.avatar;
                                mDiaryBean = response.data;
                                if(TextUtils.isEmpty(mDiaryBean.userName)){
                                    mDiaryBean.userName = name;
                                }
                                if(TextUtils.isEmpty(mDiaryBean.avatar)){
                                    mDiaryBean.avatar = avatar;
                                }
                                updateUIByDiaryBean();
                            } else {
                                // A null response, a non-OK status, or any exception while
                                // applying the result all end in the same error view.
                                showErrorView();
                            }
                        } catch (Exception e) {
                            showErrorView();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        showErrorView();
                        e.printStackTrace();
                    }
                });
    }

    private void updateUIByDiaryBean(){
        mLoadingView.dismissLoadingView();
        ViewUtils.dismiss(mFailLoadingView);
        mRichEditor.loadData(mDiaryBean);
        // fromUpdate is false, so an author already followed (1) or mutual (2) hides the button on
        // first render instead of showing a disabled label.
        updateRelationUI(mDiaryBean.bilateral, false);
        updateHeaderUI();
    }

    private void initViews(){
        // 显示loading
        mLoadingView.showLoadingViewDelay();
        initEditorViews();
        initPageUIByDiaryBean();
    }

    private void initPageUIByDiaryBean() {
        // Three cases. Content already present renders with no network call. An id without content
        // triggers a fetch. A null bean or empty id shows the error view.
        if(mDiaryBean!=null  && mDiaryBean.segments!=null && mDiaryBean.segments.size()>0){
            updateUIByDiaryBean();
        }
        else{
            if(mDiaryBean!=null  && (!TextUtils.isEmpty(mDiaryBean.id))){
                pullDiaryDetailFromNet();
            }else {
                showErrorView();
            }

        }
    }

    private void initEditorViews(){
        // The shared rich editor is used in read-only mode here, with Glide loading its images.
        mRichEditor.setEditable(false);
        mRichEditor.setImageLoader(new GlideImageLoader(mContext));
    }

    private void initListeners(){
        // These three taps are wired only after the open animation, together with the page
        // content. The relation button is wired separately by updateRelationUI.
        mBtnReload.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mImgAvatar.setOnClickListener(this);
    }

    private void updateHeaderUI(){
        if(mDiaryBean!=null) {
            // An empty name leaves the header text unchanged, while the avatar is always passed to
            // Glide, even when empty.
            if (!TextUtils.isEmpty(mDiaryBean.userName)) {
                mTvUsername.setText(mDiaryBean.userName);
            }
            GlideUtils.setPortraitBmp(mDiaryBean.avatar, mImgAvatar);
        }
    }

    /**
     * Maps the relation before the follow to the label after it: 0 becomes followed, 3 becomes
     * mutual. Other values keep the old label. mDiaryBean.bilateral is not changed here. The
     * button is made unclickable in every case, so a second follow cannot be sent.
     */
    private void updateUIWhenCareSuccess(int preBilateral) {
        //显示
        ViewUtils.show(mLlUserRelation);

        //点击后设置
        if(preBilateral==0) {//之前是未关注，设置已关注
            mTvUserRelation.setText("已关注");
            mTvUserRelation.setTextColor(ThemeUtility.getColor(mContext, R.attr.Blk_5_theme));
            mLlUserRelation.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "white", "Blk_5", 0.5f, 4.0f, true));
        }else if(preBilateral==3){
            mTvUserRelation.setText("互关");
            mTvUserRelation.setTextColor(ThemeUtility.getColor(mContext, R.attr.Blk_5_theme));
            mLlUserRelation.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "white","Blk_5", 0.5f, 4.0f, true));
        }

        mLlUserRelation.setClickable(false);
    }

    private void updateRelationUI(int relation, boolean fromUpdate) {
        //显示
        ViewUtils.show(mLlUserRelation);

        // 0 and 3 both show the yellow follow label and accept taps. 1 and 2 show grey followed or
        // mutual labels that can't be tapped. Any other value hides the button.
        if(relation==0 || relation==3) {
            mTvUserRelation.setText("关注");
            mTvUserRelation.setTextColor(ThemeUtility.getColor(mContext, R.attr.Ylw_2_theme));
            mLlUserRelation.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "white","Ylw_2", 0.5f, 4.0f, true));
            mLlUserRelation.setOnClickListener(this);
        }else if(relation==1){
            mTvUserRelation.setText("已关注");
            mTvUserRelation.setTextColor(ThemeUtility.getColor(mContext, R.attr.Blk_5_theme));
            mLlUserRelation.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "white", "Blk_5", 0.5f, 4.0f, true));
            mLlUserRelation.setClickable(false);
            // Only an observer update keeps the followed label visible, so a follow made while
            // this page is open remains shown as confirmation.
            if(fromUpdate == false){
                ViewUtils.dismiss(mLlUserRelation);
            }
        }else if(relation==2){
            mTvUserRelation.setText("互关");
            mTvUserRelation.setTextColor(ThemeUtility.getColor(mContext, R.attr.Blk_5_theme));
            mLlUserRelation.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "white","Blk_5", 0.5f, 4.0f, true));
            mLlUserRelation.setClickable(false);
            if(fromUpdate == false){
                ViewUtils.dismiss(mLlUserRelation);
            }
        }else{
            ViewUtils.dismiss(mLlUserRelation);
            mLlUserRelation.setClickable(false);
        }
    }

    private void applyTheme() {
        // Gives the relation button a neutral grey-bordered background before any relation is
        // known. updateRelationUI replaces it once the bean is rendered.
        mLlUserRelation.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "white", "Blk_5", 0.5f, 4.0f, true));
    }

    private static boolean isFeedValid(Feed feed) {
        // Validity needs all three: a non-null feed, a non-null sourceFeed, and a non-empty
        // feedId.
        if (null == feed || null == feed.sourceFeed || TextUtils.isEmpty(feed.sourceFeed.feedId)) {
            return false;
        }
        return true;
    }

    /**MOCK 数据*/
    private DiaryBean buildMockData(){
        // Builds a local diary with three segments of text, image and text. The first text segment
        // appears at both the start and the end of the list.
        DiaryBean diaryBean = new DiaryBean();
        diaryBean.title = "我写日记";
        SegmentBean segmentBean = new SegmentBean();
        segmentBean.segmentType = 0;
        PartBean partBean1 = new PartBean();
        partBean1.content = "的时间里发";
        partBean1.partType = 0;
        PartBean partBean2 = new PartBean();
        partBean2.content = "我是正常的字";
        partBean2.partType = 0;
        PartBean partBean3 = new PartBean();
        partBean3.content = "啊啊是的发生的";
        partBean3.partType = 0;
        PartBean.ContentStyle contentStyle = new PartBean.ContentStyle();
        // Only the first part gets a style, with black set to 1. The long text part below gets a
        // style with black set to 0.
        contentStyle.black = 1;
        partBean1.contentStyle = contentStyle;
        segmentBean.parts = new ArrayList<>();
        segmentBean.parts.add(partBean1);
        segmentBean.parts.add(partBean2);
        segmentBean.parts.add(partBean3);

        SegmentBean segmentBean3 = new SegmentBean();
        segmentBean3.segmentType = 0;
        PartBean partBean4 = new PartBean();
        partBean4.content = "的时间就似懂非懂is金佛我奇偶覅偶三等奖覅of欧弟 ID是见覅殴打急死佛s就手动佛带上飞机董事局佛道三等奖佛四等奖o世纪东方奇偶三等奖偶发就欧舒丹囧都是奇偶发就手动里发";
        partBean4.partType = 0;
        segmentBean3.parts = new ArrayList<>();
        segmentBean3.parts.add(partBean4);
        PartBean.ContentStyle contentStyle1 = new PartBean.ContentStyle();
        contentStyle1.black = 0;
        partBean4.contentStyle = contentStyle1;

        SegmentBean segmentBean1 = new SegmentBean();
        segmentBean1.segmentType = 0;
        PartBean partBean5 = new PartBean();
        partBean5.content = "http://pic4.nipic.com/20091217/3885730_124701000519_2.jpg";
        // partType 2 marks this part's content as an image URL, while the text parts use 0.
        partBean5.partType = 2;
        segmentBean1.parts = new ArrayList<>();
        segmentBean1.parts.add(partBean5);
        diaryBean.segments =new ArrayList<>();
        diaryBean.segments.add(segmentBean);
        diaryBean.segments.add(segmentBean1);
        diaryBean.segments.add(segmentBean3);
        diaryBean.segments.add(segmentBean);
        return diaryBean;
    }

    @Override
    public void update(Observable observable, Object newValue) {
        LogUtils.d(TAG, "---update---");
        // Only valueType 0 is handled, and it carries a RelationData in value[0]. Other types are
        // logged and ignored.
        if (newValue instanceof RelationCallBackModel) {
            RelationCallBackModel model = (RelationCallBackModel) newValue;
            int valueType = model.valueType;
            Object keyUid = model.key;
            Object object = model.value[0];
            LogUtils.d(TAG, "valueType: " + valueType);
            switch (valueType) {
                case 0:
                    if (object != null) {
                        RelationCallBackModel.RelationData data = (RelationCallBackModel.RelationData) object;
                        LogUtils.d(TAG, "relation: " + data.relation);
                        // The author id is compared as a string against data.userId. The UI is
                        // touched only when the relation actually changed. For example, bilateral
                        // 0 followed by an update with relation 1 stores 1 and shows a visible,
                        // disabled followed label.
                        if(mDiaryBean!=null && String.valueOf(mDiaryBean.userId).equals(data.userId)
                                && mDiaryBean.bilateral != data.relation){
                            mDiaryBean.bilateral = data.relation;
                            updateRelationUI(data.relation, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
