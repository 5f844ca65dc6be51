/*
 * Routes a share-feed link to the in-app post composer. execute runs the base dispatcher and then
 * takes one of three paths: when sourcePage is 68 it opens the composer at once. When the context
 * can own ViewModels and circleId is set, it loads the circle's details through CircleViewModel
 * and passes a CircleBean on. Otherwise it goes on with no circle. jumpToShareFeed is the exit for
 * the last two paths: a logged-in user gets the composer with the tag fields and circle, and a
 * logged-out user is sent to login with the original link.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.util.ArrayList;

import unnamed.BrowserView;
import unnamed.Logger2;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import hy.sohu.com.report_module.ReportManager;
import unnamed.UserManager2;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import unnamed.StatEvent;

public class ToShareFeedDispatcher extends PushBaseDispatcher {
    /**
     * Tag, circle and source fields are public and are read by execute and jumpToShareFeed, so
     * they must be set before execute runs.
     */
    public String tagId;
    public String tagName;
    public boolean tagWithAward;
    public String circleId;
    public String circleName;

    public int sourcePage;

    private CircleViewModel circleViewModel;

    @Override
    public void execute(final Context mContext, BrowserView ai, final String link) {
        super.execute(mContext, ai, link);
        // This path skips the login check, the circle lookup and the tag fields, and passes an
        // empty media list.
        if (sourcePage == 68) {
            ActivityModel.toInnerShareFeedActivity(mContext, 68, new ArrayList<MediaFileBean>());
            return;
        }
        Logger2.log("zf", "ToShareFeedDispatcher execute webViewAdapter = " + ai);
        if (mContext instanceof ViewModelStoreOwner && !TextUtils.isEmpty(circleId)) {
            // The bean starts with only the id and, if present, the name, so failed or board-less
            // responses still carry the circle through.
            CircleBean circleBean = new CircleBean();
            circleBean.setCircleId(circleId);
            if(!TextUtils.isEmpty(circleName)){
                circleBean.setCircleName(circleName);
            }
            // ViewModelProvider returns the instance kept in the context's ViewModelStore, so
            // repeated calls on one screen reuse one view model.
            circleViewModel = new ViewModelProvider((ViewModelStoreOwner) mContext).get(CircleViewModel.class);
            circleViewModel.loadCircleDetail(circleId, 1, false, new Function1<BaseResponse<CircleBean>, Unit>() {
                @Override
                public Unit invoke(BaseResponse<CircleBean> response) {
                    if (response.isSuccessful){
                        // Board list, anonymity, board requirement and bilateral flag are copied
                        // only when the response lists at least one board; bump is copied only
                        // when it is also non-null.
                        if (response.data != null && response.data.getBoardList() != null && !response.data.getBoardList().isEmpty()) {
                            circleBean.setBoardList(response.data.getBoardList());
                            circleBean.setAnonymous(response.data.getAnonymous());
                            circleBean.setCircleBoardRequired(response.data.getCircleBoardRequired());
                            if (response.data.getBump() != null){
                                circleBean.setBump(response.data.getBump());
                            }
                            circleBean.setCircleBilateral(response.data.getCircleBilateral());
                        }
                        jumpToShareFeed(mContext, link, circleBean);
                    }else{
                        jumpToShareFeed(mContext, link, circleBean);
                    }
                    return null;
                }
            },false);
        } else {
            jumpToShareFeed(mContext, link, null);
        }
    }

    private void jumpToShareFeed(Context context, String link, CircleBean circleBean){
        if (UserManager2.getInstance().isLoggedIn()) {
            Logger2.log("zf", "ToShareFeedDispatcher isLoginSns toInnerShareFeedActivity" + sourcePage);
            if (sourcePage == 105) {
                StatEvent statEvent = new StatEvent();
                statEvent.setSourceId(303);
                statEvent.setSourcePage(105);
                statEvent.setClickType("SINGLE_CLICK");
                statEvent.setContentType("FEED");
                ReportManager.getInstance().report(statEvent);
            }

            ActivityModel.toInnerShareFeedActivity(context, sourcePage, circleBean, tagId, tagName, tagWithAward, new ArrayList<MediaFileBean>());
        } else {
            Logger2.log("zf", "ToShareFeedDispatcher no Login toInnerShareFeedActivity");
            ActivityModel.toLoginActivity(context, Uri.parse(link));
        }
    }
}
