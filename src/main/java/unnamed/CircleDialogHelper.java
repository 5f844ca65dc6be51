/*
 * Drives the dialogs shown when a circle page opens: a level-up dialog, then a notice banner or a
 * notice check. showDialogSequence is the entry point. It takes the "circle_dialog_compute" block,
 * caches the first notice's content and version in static fields, and keeps a weak reference to
 * the activity's CircleViewModel, which later steps use to load and save the circle. A branch ends
 * either by showing a dialog whose dismiss callback releases the block, or by releasing it
 * directly and posting CircleDialogCompleteEvent on LiveDataBus. Each call to showDialogSequence
 * overwrites the static state, so the other methods depend on it having run first.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import hy.sohu.com.report_module.ReportManager;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.Unit;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleAdimCheckResp;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleUser;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * All state is static and shared by every caller, so only one sequence's notice and view model are
 * held at a time.
 */
public abstract class CircleDialogHelper {
    // 圈子ViewModel的弱引用
    public static WeakReference<CircleViewModel> presenterRef;
    /**
     * 此处用于存储最新公告版本
     */
    public static long noticeVersion;
    /**
     * Holds all the dialog logic. Its methods are static and read and write the outer class's
     * static fields.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * 此处用于存储最新公告内容
     */
    public static String noticeContent = "";

    public static final String getNoticeContent() {
        return noticeContent;
    }

    public static final long getNoticeVersion() {
        return noticeVersion;
    }

    public static final WeakReference<CircleViewModel> getPresenterRef() {
        return presenterRef;
    }

    public static final void setNoticeContent(String content) {
        noticeContent = content;
    }

    public static final void setNoticeVersion(long version) {
        noticeVersion = version;
    }

    public static final void setPresenterRef(WeakReference<CircleViewModel> ref) {
        presenterRef = ref;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static void onNoticeCircleLoaded(Function1 callback, CircleBean circleBean) {
            // Reports true only when the cached version is strictly greater than the loaded
            // circle's stored version: cached 5 and stored 4 gives true, while 5 and 5 gives
            // false.
            callback.invoke(getNoticeVersion() > circleBean.getOldNoticeVersion());
        }

        public static Unit onNoticeChecked(FragmentActivity activity, CircleBean circleBean, boolean isUpdateVersion) {
            Logger2.d("cx_unlock_badge", "showDialog if isUpdateVersion " + isUpdateVersion);
            // True shows the banner, which also marks the notice read. False reloads the circle
            // and goes on to the level-up check.
            if (isUpdateVersion) {
                // A mask of 8 makes the helper pass type 0, so closing the banner does not finish
                // the activity.
                showMasterBanner$default(CircleDialogHelper.Companion, activity, circleBean, "圈子公告更新啦！", 0, 8, null);
            } else {
                CircleDialogHelper.Companion.showNoticeDialog(activity, circleBean);
            }
            return Unit.INSTANCE;
        }

        public static CircleBean markLevelUp(CircleBean circleBean) {
            // Sets the flag that showLevelUpIfNeeded later tests on the reloaded circle.
            circleBean.setLevelUp(1);
            return circleBean;
        }

        public static void showLevelUpIfNeeded(CircleBean circleBean, Context activity, CircleBean latestBean) {
            Logger2.i("levelUp", latestBean.getLevelUp() + " circleId==" + circleBean.getCircleId());

            // The freshly loaded latestBean decides whether to show the dialog, while the dialog
            // text is built from the circleBean passed in.
            if (latestBean.getLevelUp() == 1) {
                PageViewBean reportBean = new PageViewBean();
                reportBean.setPageEnum(146);
                reportBean.setCircleName(circleBean.getCircleName() + "_" + circleBean.getCircleId());
                CircleUser circleUser = circleBean.getVisitUser();
                reportBean.setContent(circleUser != null ? String.valueOf(circleUser.getLevel()) : "");
                ReportManager.getInstance().reportEvent(reportBean);/*展示升级*/
                // Keeps the block held while the dialog is up. ColdStartCallback releases it on
                // dismiss.
                UnlockNotifyManager.blockShow("circle_dialog_compute");
                // The content is the level-up title string followed by the visit user's title. It
                // is empty when there is no visit user or the title is empty.
                String title = circleBean.getVisitUser() == null || TextUtils.isEmpty(circleBean.getVisitUser().getTitle()) ? "" : StringUtil2.getStringRes(R.string.circle_level_up_title) + (circleBean.getVisitUser() != null ? circleBean.getVisitUser().getTitle() : null);
                CommonDialogFragment.Builder textContent = new CommonDialog2.Builder()
                        .setButton(StringUtil2.getStringRes(R.string.anti_addition_dialog_btn), new LevelUpDismissAction())
                        .setButtonStyle(3)
                        .setDialogStyle(2)
                        .setTitle(String.format(StringUtil2.getStringRes(R.string.circle_level_dialog_title), (circleBean.getVisitUser() != null ? circleBean.getVisitUser().getLevel() : 1)))
                        .setContentType(17)
                        .setContent(title);
                BaseDialogFragment dialog;
                if (circleBean.getVisitUser() != null) {
                    dialog = (CommonDialog2) textContent.setHint(circleBean.getVisitUser().getBigIconUrl() != null ? circleBean.getVisitUser().getBigIconUrl() : "").setOnDismiss(new ColdStartCallback()).build();
                } else {
                    dialog = (CommonDialog2) textContent.setHint("").setOnDismiss(new ColdStartCallback()).build();
                }
                dialog.show((FragmentActivity) activity);
                // Clears the in-memory flag on this bean, so showDialogSequence will not take the
                // level-up branch for it again.
                if (circleBean.getVisitUser() != null) {
                    circleBean.getVisitUser().setLevelUp(false);
                }
                if (getPresenterRef() != null) {
                    CircleViewModel presenter = getPresenterRef().get();
                    if (presenter != null) {
                        // Saves levelUp 0 for the circle, the value showLevelUpIfNeeded tests,
                        // with no completion action.
                        CircleViewModel.saveCircleUpdate$default(presenter, circleBean.getCircleId(), circleBean1 -> resetLevelUp((CircleBean) circleBean1), null, 4, null);
                    }
                }
            } else {
                // There is no level-up to show, so the sequence ends here: release the block and
                // announce completion.
                UnlockNotifyManager.releaseBlock("circle_dialog_compute");
                LiveDataBus.INSTANCE.post(new CircleDialogCompleteEvent());
            }
        }

        public static Unit onLevelUpSaved(FragmentActivity activity, CircleBean circleBean) {
            // Runs after levelUp 1 has been saved and continues with the role and notice checks.
            CircleDialogHelper.Companion.showCircleDialog(activity, circleBean);
            return Unit.INSTANCE;
        }

        public static CircleBean updateNoticeVersion(CircleBean circleBean) {
            return markNoticeRead(circleBean);
        }

        public static CircleBean resetLevelUp(CircleBean circleBean) {
            return clearLevelUp(circleBean);
        }

        public static void showMasterBanner$default(Companion companion, FragmentActivity activity, CircleBean circleBean, String title, int type, int mask, Object marker) {
            // Bit 8 of the mask selects the default type 0. For example, mask 8 with type 5 passes
            // 0, and mask 0 passes 5.
            companion.showMasterBanner(activity, circleBean, title, (mask & 8) != 0 ? 0 : type);
        }

        public static final CircleBean markNoticeRead(CircleBean circleBean) {
            // Stores the cached latest version as seen, so a later onNoticeCircleLoaded compares
            // equal and reports false.
            circleBean.setOldNoticeVersion(getNoticeVersion());
            return circleBean;
        }

        public static final CircleBean clearLevelUp(CircleBean circleBean) {
            circleBean.setLevelUp(0);
            return circleBean;
        }

        /**
         * 判断公告是否有更新，结果通过callback返回
         */
        public static void checkNoticeUpdated(CircleBean circleBean, Function1 callback) {
            // Needs a notice cached by showDialogSequence. A version of -1 together with empty
            // content means there is none.
            if (getNoticeVersion() >= 0L && !TextUtils.isEmpty(getNoticeContent())) {
                if (getPresenterRef() != null) {
                    CircleViewModel presenter = getPresenterRef().get();
                    if (presenter != null) {
                        // The answer arrives asynchronously and compares against the loaded
                        // circle's stored version, not against circleBean's.
                        presenter.loadCircleAsync(circleBean.getCircleId(), (Consumer<CircleBean>) circleBean1 -> onNoticeCircleLoaded(callback, circleBean1));
                    }
                }
                return;
            }
            // With no cached notice, the callback is told there is no update.
            callback.invoke(Boolean.FALSE);
        }

        public static void showAdminCheckDialog(FragmentActivity activity, CircleAdimCheckResp resp) {
            CommonDialogFragment.Builder textContent = new CommonDialog2.Builder()
                    .setDialogStyle(2)
                    .setButtonStyle(3)
                    .setTitle(resp != null ? resp.getTitle() != null ? resp.getTitle() : "" : "")
                    .setContent(resp != null ? resp.getContent() != null ? resp.getContent() : "" : "")
                    .setContentType(17);
            // The dialog is cancelable, and its single button only dismisses it.
            textContent.setCancelable(true).setButton(StringUtil2.getStringRes(R.string.iknow), new IknowDismissAction()).build().show(activity);
        }

        /**
         * 用来显示圈主弹窗 / 管理员弹窗
         */
        public static void showCircleDialog(FragmentActivity activity, CircleBean circleBean) {
            // Circles with bilateral value 5 or 3 skip the notice flow and finish the sequence at
            // once.
            if (circleBean.getCircleBilateral() != 5 && circleBean.getCircleBilateral() != 3) {
                Logger2.d("cx_unlock_badge", "showDialog if");
                checkNoticeUpdated(circleBean, it -> onNoticeChecked(activity, circleBean, (Boolean) it));
                return;
            }
            Logger2.d("cx_unlock_badge", "showDialog else");
            UnlockNotifyManager.releaseBlock("circle_dialog_compute");
            LiveDataBus.INSTANCE.post(new CircleDialogCompleteEvent());
        }

        /**
         * 展示圈主/管理员视角的弹窗入口（依次检查升级、公告弹窗）
         */
        public static void showDialogSequence(FragmentActivity activity, CircleBean circleBean) {
            Logger2.d("cx_unlock_badge", "showDialogSequence");
            Logger2.d("cx_unlock_badge", "showDialogSequence start");/*显示圈主弹窗之前把锁住*/
            // Takes the block here. Whichever branch finishes the sequence releases it.
            UnlockNotifyManager.blockShow("circle_dialog_compute");
            // ViewModelProvider scoped to the activity returns that activity's shared instance.
            // The weak reference stops the static field from keeping it alive.
            setPresenterRef(new WeakReference<>(new ViewModelProvider(activity).get(CircleViewModel.class)));
            // Only the first notice in the list is used.
            if (circleBean.getCircleNoticeList() != null && !circleBean.getCircleNoticeList().isEmpty()) {
                setNoticeContent(circleBean.getCircleNoticeList().get(0).content);
                Number version = circleBean.getCircleNoticeList().get(0).version;
                setNoticeVersion(version.longValue());
            } else {
                setNoticeContent("");
                // This pair is the "no notice" state that checkNoticeUpdated and showMasterBanner
                // test for.
                setNoticeVersion(-1L);
            }

            //判断是否展示升级
            if (circleBean.getVisitUser() != null && circleBean.getVisitUser().isLevelUp()) {
                Logger2.d("cx_unlock_badge", "showDialogSequence levelup");
                if (getPresenterRef() != null) {
                    CircleViewModel presenter = getPresenterRef().get();
                    if (presenter != null) {
                        // Saves levelUp 1 first. The completion action then continues the sequence
                        // through showCircleDialog.
                        presenter.saveCircleUpdate(circleBean.getCircleId(), circleBean1 -> markLevelUp((CircleBean) circleBean1), () ->
                                onLevelUpSaved(activity, circleBean));
                    }
                }
                return;
            }
            showCircleDialog(activity, circleBean);
        }

        /**
         * 展示带公告的圈主弹窗
         */
        public static void showMasterBanner(FragmentActivity activity, CircleBean circleBean, String title, int type) {
            if (circleBean != null) {
                // With no notice content there is nothing to show, so the sequence is ended
                // instead.
                if (TextUtils.isEmpty(getNoticeContent())) {
                    UnlockNotifyManager.releaseBlock("circle_dialog_compute");
                    LiveDataBus.INSTANCE.post(new CircleDialogCompleteEvent());
                    return;
                }
                // Takes the block again for the banner. CloseFinishCallback releases it on close.
                UnlockNotifyManager.blockShow("circle_dialog_compute");
                String avatarUrl = circleBean.getCircleMasterUser() != null && circleBean.getCircleMasterUser().getAvatar() != null ? circleBean.getCircleMasterUser().getAvatar() : "";
                String userName = circleBean.getCircleMasterUser() != null && circleBean.getCircleMasterUser().getUser_name() != null ? circleBean.getCircleMasterUser().getUser_name() : "";

                // The type goes to CloseFinishCallback, where 1 or 2 finishes the activity on
                // close.
                DialogHelper2.showAddPopupDialog(activity, title, avatarUrl, userName, getNoticeContent(), new CloseFinishCallback(type, activity));
                if (getPresenterRef() != null) {
                    CircleViewModel presenter = getPresenterRef().get();
                    if (presenter != null) {
                        // Saves oldNoticeVersion as the cached version, so this notice is not
                        // reported as updated next time.
                        CircleViewModel.saveCircleUpdate$default(presenter, circleBean.getCircleId(), circle -> updateNoticeVersion((CircleBean) circle), null, 4, null);
                    }
                }
            }
        }

        public static void showNoticeDialog(Context activity, CircleBean circleBean) {
            if (getPresenterRef() != null) {
                CircleViewModel presenter = getPresenterRef().get();
                if (presenter != null) {
                    // Reloads the circle and hands both the original and the loaded bean to
                    // showLevelUpIfNeeded.
                    presenter.loadCircleAsync(circleBean.getCircleId(), (Consumer<CircleBean>) circleBean1 -> showLevelUpIfNeeded(circleBean, activity, circleBean1));
                }
            }
        }

        public Companion() {
        }
    }
}
