/*
 * Acts as a gate in front of the share-feed screen while storage access is missing. After the
 * first draw it shows an explanation dialog. Agreeing requests storage permission, and a grant
 * forwards to a share-feed screen chosen by sourcePage and finishes this activity. The settings
 * button repeats that dialog-and-request path, and onResume forwards on its own once the
 * permission is present. LauncherService.bind fills the launcher fields at the top of initView,
 * ahead of every read of sourcePage, tagBean or circleBean.
 */
package hy.sohu.com.app.ugc.share.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sohu.hy.annotation.Launcher;
import com.sohu.hy.annotation.LauncherField;
import com.sohu.hy.api.LauncherService;

import hy.sohu.com.app.R;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HyNavigation;
import unnamed.DialogHelper2;
import unnamed.PermissionUtils;

import java.util.ArrayList;

@Launcher
public class UgcPermissionActivity extends BaseActivity {
    private String TAG = UgcPermissionActivity.class.getSimpleName();

    private HyNavigation titleBar;
    private HyNormalButton btnSetting;
    private TextView tvPermissionError;

    /**
     * Required launcher arguments: tagBean is forwarded only when sourcePage is 13, and circleBean
     * only when it is 32.
     */
    @LauncherField
    public TagSuggestBean.TagBean tagBean;
    @LauncherField
    public CircleBean circleBean;
    @LauncherField(required = false)
    public static String circleName = "";
    @LauncherField(required = false)
    public String frompageId;
    /**
     * Selects both the error text in initView and the target in goToUgcActivity; the default 0
     * takes the fallback branch of each.
     */
    @LauncherField(required = false)
    public int sourcePage = 0;
    /**
     * Forwarded only in the sourcePage 32 branch, as 272 when the caller supplies none.
     */
    @LauncherField(required = false)
    public int mFromType = 272;
    @LauncherField(required = false)
    public int flowName = 0;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_ugcpermission;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides the screen in from the bottom while the previous screen stays still, the same
        // entry animation getOpenEnterAnim reports.
        overridePendingTransition(R.anim.in_from_bottom, R.anim.anim_stay);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initDataAfterDrawView() {
        // Deferred until after the first draw; agreeing in the dialog runs
        // checkPermissionThenLaunch through the lambda.
        DialogHelper2.showPermissionDialog(this, getResources().getString(R.string.permission_storage_media), () -> checkPermissionThenLaunch());

    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        // Fills the @LauncherField members from the launch request, so it has to come before the
        // sourcePage checks below.
        LauncherService.bind(this);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setDefaultGoBackClickListener(this);
        titleBar.applyLayout();
        titleBar.setLeftText("取消");
        // The back arrow is hidden and a text button on the left takes its place.
        titleBar.setGoBackVisibility(View.GONE);
        titleBar.setTextLeftVisibility(View.VISIBLE);
        titleBar.setTextLeftClickListener(view -> {
            finish();
            // Closing plays a slide-down exit, the counterpart of the bottom entry used on open.
            overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
        });
        tvPermissionError = findViewById(R.id.tv_permission_error);
        // 32: 来自圈子, 13: 来自话题
        if (sourcePage == 32) {
            tvPermissionError.setText("\u672a\u5141\u8bb8\u72d0\u53cb\u83b7\u53d6\u5b58\u50a8\u7a7a\u95f4\u6743\u9650\uff0c\u65e0\u6cd5\u8bbf\u95ee\u76f8\u518c\u4e2d\u7684\u56fe\u7247\u548c\u89c6\u9891\uff0c\u5982\u9700\u53d1\u7eaf\u6587\u672c\u52a8\u6001\uff0c\u8bf7\u957f\u6309\u201c\u5708\u5b50\u52a8\u6001\uff08\u53d1\u5e03\u52a8\u6001\uff09\u201d\u9009\u9879");
        } else if (sourcePage == 13) {
            tvPermissionError.setText("\u672a\u5141\u8bb8\u72d0\u53cb\u83b7\u53d6\u5b58\u50a8\u7a7a\u95f4\u6743\u9650\uff0c\u65e0\u6cd5\u8bbf\u95ee\u76f8\u518c\u4e2d\u7684\u56fe\u7247\u548c\u89c6\u9891\uff0c\u5982\u9700\u53d1\u7eaf\u6587\u672c\u52a8\u6001\uff0c\u8bf7\u957f\u6309\u201c\u53c2\u4e0e\u8ba8\u8bba\u201d\u6309\u94ae");
        } else {
            tvPermissionError.setText("\u672a\u5141\u8bb8\u72d0\u53cb\u83b7\u53d6\u5b58\u50a8\u7a7a\u95f4\u6743\u9650\uff0c\u65e0\u6cd5\u8bbf\u95ee\u76f8\u518c\u4e2d\u7684\u56fe\u7247\u548c\u89c6\u9891\uff0c\u5982\u9700\u53d1\u7eaf\u6587\u672c\u52a8\u6001\uff0c\u8bf7\u957f\u6309\u76f8\u518c\u6309\u94ae");
        }
        btnSetting = findViewById(R.id.btn_setting);
        // Offers a second route to the same dialog and permission request as the automatic one; a
        // grant launches through launchUgc.
        btnSetting.setOnClickListener(view -> {
            DialogHelper2.showPermissionDialog(UgcPermissionActivity.this, getResources().getString(R.string.permission_storage_media), new PermissionUtils.AgreeListener() {
                @Override
                public void onAgree() {
                    PermissionUtils.requestStoragePermissionSimple(UgcPermissionActivity.this, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onAllow() {
                            launchUgc(UgcPermissionActivity.this);
                        }

                        @Override
                        public void onDeny() {

                        }
                    });
                }

                @Override
                public void onRefuse() {
                    // Refusal falls back to the interface's default handling.
                    PermissionUtils.AgreeListener.super.onRefuse();
                }
            });
        });
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PermissionUtils.hasStoragePermission(this)) {
            // With the permission already granted on resume, the launch is posted 100 ms later on
            // the base layout; goToUgcActivity finishes this activity, so it does not stay behind
            // the share screen.
            mBaseLayout.postDelayed(() -> {
                launchUgc(UgcPermissionActivity.this);
            }, 100);
        }
    }

    /**
     * Requests storage permission directly; only onAllow acts, by launching the share screen.
     */
    private void checkPermissionThenLaunch() {
        PermissionUtils.requestStoragePermissionSimple(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onAllow() {
                launchUgc(UgcPermissionActivity.this);
            }

            @Override
            public void onDeny() {

            }
        });
    }

    /**
     * Static bridge that the anonymous callbacks use to reach the private goToUgcActivity.
     */
    static void launchUgc(UgcPermissionActivity activity) {
        activity.goToUgcActivity();
    }

    /**
     * Routes by sourcePage: 32 forwards circleBean with mFromType, sourcePage, 0 and frompageId;
     * 13 forwards tagBean with an empty string; any other value forwards sourcePage and a new
     * empty list. finish() follows every branch, so this gate leaves the back stack.
     */
    private void goToUgcActivity() {
        if (sourcePage == 32) {
            ActivityModel.toInnerShareFeedActivity(this, circleBean, mFromType, sourcePage, 0, frompageId);
        } else if (sourcePage == 13) {
            ActivityModel.toInnerShareFeedActivity(this, tagBean, "");
        } else {
            ActivityModel.toInnerShareFeedActivity(this, sourcePage, new ArrayList<>());
        }
        finish();
    }

    /**
     * Matches the bottom entry applied in onCreate; closing uses out_from_top.
     */
    @Override
    public int getOpenEnterAnim() {
        return R.anim.in_from_bottom;
    }

    @Override
    public int getCloseExitAnim() {
        return R.anim.out_from_top;
    }

    @Override
    public boolean needSaveInstance() {
        return false;
    }
}
