/*
 * Static factory methods that build the app's common dialogs from CommonDialog, CommonDialog2 and
 * UserInfoDialogFragment builders. Each method fixes a layout through builder style, text and
 * animation settings. It then wires button, dismiss, cancel and highlight-click hooks to the
 * caller's listener or binder. Every method except showAntiAdditionDialog shows the dialog on the
 * given FragmentActivity at once. showAntiAdditionDialog only builds its dialog and takes a show
 * block that its dismiss hook releases. Some methods also return the dialog so callers can hold
 * it, and showUpdateDialog returns null when its input cannot be shown.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.upgrade.bean.UpdateInfoBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.ui_lib.dialog.commondialog.DialogUserBean;

import java.util.ArrayList;

/**
 * Declares no instance members and every method is static, so it is used without creating an
 * instance.
 */
public abstract class DialogHelper2 {

    /**
     * Copies only the avatar and user name of each user into a new DialogUserBean and keeps the
     * input order. An empty list gives an empty result, and a null list throws from the for loop.
     * The return type is a raw ArrayList, so callers assign it to ArrayList<DialogUserBean>
     * unchecked.
     */
    @NonNull
    public static ArrayList toDialogUserList(ArrayList<UserDataBean> userList) {
        ArrayList<DialogUserBean> dialogUserBeans = new ArrayList<>();
        for (UserDataBean userDataBean : userList) {
            DialogUserBean dialogUserBean = new DialogUserBean();
            dialogUserBean.setAvatar(userDataBean.getAvatar());
            dialogUserBean.setUserName(userDataBean.getUser_name());
            dialogUserBeans.add(dialogUserBean);
        }
        return dialogUserBeans;
    }

    /**
     * Builds the anti-addiction dialog but does not show it, so the caller must show the returned
     * dialog. The button forwards to listener.onConfirm.
     */
    @NonNull
    public static CommonDialog2 showAntiAdditionDialog(FragmentActivity activity, BaseDialogFragment.DialogListener listener) {
        CommonDialog2 antiAdditionDialog = (CommonDialog2) new CommonDialog2.Builder()
                .setButton(activity.getString(R.string.anti_addition_dialog_btn), new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onConfirm(dialog);
                    }
                })
                .setButtonStyle(3)
                .setDialogStyle(2)
                .setTitle(activity.getString(R.string.anti_addition_dialog_tilte))
                .setContent(activity.getString(R.string.anti_addition_dialog_content))
                .setLottiePath("lottie/anti_addiction/anti-new-addiction.lottie")
                .setOnDismiss(new SimpleCallback() {
                    @Override
                    public void call() {
                        listener.onDismiss();
                        // listener.onDismiss runs before the block is released, so the listener
                        // still sees the block in place.
                        UnlockNotifyManager.releaseBlock("anti_addition");

                    }
                })
                .build();
        // The block is taken here, at build time, and only the dismiss hook above releases it.
        // That only happens once the returned dialog is shown and later dismissed. Both calls use
        // the key "anti_addition", and the two strings must stay equal.
        UnlockNotifyManager.blockShow("anti_addition");
        return antiAdditionDialog;
    }

    /**
     * 协议更新框
     *
     * @param activity
     * @param text     框内容
     * @param listener 点击回调
     */
    public static void showAgreementUpdateDialog(FragmentActivity activity, CharSequence text, BaseDialogFragment.DialogListener listener) {
        // Neither back nor an outside touch closes it. The user must pick agree or disagree, which
        // go to onConfirm and onCancel.
        new CommonDialog2.Builder()
                .setDialogStyle(2)
                .setButtonStyle(4)
                .setTitle("协议更新通知")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setAgreeButton("同意", new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onConfirm(dialog);
                    }
                })
                .setDisagreeButton("不同意并退出APP", new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onCancel(dialog);
                    }
                })
                .setContent(text)
                .setContentHeight(DensityUtils.dpToPx(activity, 120.0F))
                .build()
                .show(activity);
    }

    /**
     * 树洞弹窗
     *
     * @param activity
     * @param msg
     */
    public static void showTreeHoleDialog(FragmentActivity activity, String msg) {
        // Single-button notice with no title whose button text comes from a string resource. The
        // click only dismisses, and since it is cancelable it can also close without the button.
        new CommonDialog2.Builder()
                .setDialogStyle(2)
                .setButtonStyle(3)
                .setCancelable(true)
                .setButton(StringUtil2.getStringRes(R.string.tree_hole_i_know), new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        dialog.dismiss();
                    }
                })
                .setContent(msg)
                .build()
                .show(activity);
    }

    /**
     * Same shape as showTreeHoleDialog, but it adds a title and uses fixed button text. The button
     * only dismisses and no caller hook runs.
     */
    public static void showSimpleDialog(FragmentActivity activity, String title, String msg) {
        new CommonDialog2.Builder()
                .setDialogStyle(2)
                .setButtonStyle(3)
                .setTitle(title)
                .setCancelable(true)
                .setButton("我知道了", new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        dialog.dismiss();
                    }
                })
                .setContent(msg)
                .build()
                .show(activity);
    }

    @NonNull
    public static CommonDialog showConfirmDialog(FragmentActivity activity, String title, String msg, BaseDialogFragment.DialogListener listener) {
        // The button has two click forms. A plain click goes to onConfirm; a click that carries a
        // checkbox state goes to onPositiveChecked.
        CommonDialog commonDialog = (CommonDialog) new CommonDialog.Builder()
                .setButtonStyle(1)
                .setButton("确定", new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onConfirm(dialog);
                    }

                    @Override
                    public void onBtnClick(BaseDialogFragment dialog, boolean isCheck) {
                        listener.onPositiveChecked(dialog, isCheck);
                    }
                })
                .setOnDismiss(new SimpleCallback() {
                    @Override
                    public void call() {
                        listener.onDismiss();
                    }
                })
                .setDialogStyle(3)
                .setContent(msg)
                .setTitle(title)
                .build();
        // The dialog is shown before it is returned, so callers get a dialog already on screen and
        // can dismiss it through the reference. Dismissal forwards to listener.onDismiss.
        commonDialog.show(activity);
        return commonDialog;
    }

    /**
     * Shows a one-user info dialog. The avatar and name become the only entry of its user list,
     * nickname is the title, and cancelAction runs on dismiss. Taps on the avatar are turned off.
     */
    public static void showAddPopupDialog(FragmentActivity activity, String nickname, String avatar, String name,
                                          String content, SimpleCallback cancelAction) {
        DialogUserBean dialogUserBean = new DialogUserBean();
        dialogUserBean.setAvatar(avatar);
        dialogUserBean.setUserName(name);
        ArrayList<DialogUserBean> dialogUserBeans = new ArrayList<>();
        dialogUserBeans.add(dialogUserBean);
        new UserInfoDialogFragment.Factory()
                .setButton("我知道了", new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment fragment) {

                    }
                })
                .setButtonStyle(3)
                .setDialogStyle(2)
                .setTitle(nickname)
                .setSubTitle("圈主：")
                .setAvatarClickable(false)
                .setLottiePath("lottie/add_popup/add_popup.lottie")
                .setUserList(dialogUserBeans)
                .setContent(content)
                .setOnDismiss(cancelAction)
                .build()
                .show(activity);
    }

    /**
     * ListDialog 展示用户动态列表
     */
    public static void showUserListDialog(FragmentActivity activity, String title, String button1, String button2, ArrayList<UserDataBean> userList, boolean hitBottomSpace,
                                          ButtonClickBinder positive, ButtonClickBinder negative) {
        // The left button (button1) forwards to positive and the right button (button2) forwards
        // to negative. The wrappers only delegate, so a null binder fails when its button is
        // clicked, not here.
        ArrayList<DialogUserBean> dialogUserBeans = toDialogUserList(userList);
        CommonDialog commonDialog = (CommonDialog) new CommonDialog.Builder()
                .setTitle(title)
                .setButtonStyle(2)
                .setLeftButton(button1, new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        positive.onBtnClick(dialog);
                    }
                })
                .setRightButton(button2, new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        negative.onBtnClick(dialog);
                    }
                })
                .setDialogStyle(1)
                .setUserList(dialogUserBeans)
                .build();
        // The bottom-space flag is applied to the built dialog, not the builder, just before it is
        // shown.
        commonDialog.setBottomSpace(hitBottomSpace)
                .show(activity);
    }

    /**
     * 带有字体高亮内容的弹窗
     */
    public static void showFontHighlightDialog(Context mContext, String content) {
        // startIndex is taken in the raw text, and since the tag is removed at that spot, the same
        // index holds in the cleaned text. endIndex is found after that removal, so both index the
        // text that is displayed. Example: "ab<font color='#3D5699'>cd</font>e" gives startIndex
        // 2, "abcd</font>e" then gives endIndex 4, and the shown "abcde" highlights "cd". A
        // missing tag yields -1 for that index. Only the first tagged span is located, although
        // replace strips every copy of both tags.
        int startIndex = content.indexOf("<font color='#3D5699'>");
        content = content.replace("<font color='#3D5699'>", "");
        int endIndex = content.indexOf("</font>");
        content = content.replace("</font>", "");
        CommonDialog commonDialog = (CommonDialog) new CommonDialog.Builder()
                .setButton(StringUtil2.getStringRes(R.string.ok), new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {

                    }
                })
                .setButtonStyle(1)
                .setDialogStyle(2)
                .setContent(content)
                .setHighlightEnabled(true)
                .setHighlightStart(startIndex)
                .setHighlightEnd(endIndex)
                .setOnHighlightClick(new ViewActionBinder() {
                    @Override
                    public void bindView(View view, String selectString, int clickType) {
                        // Rapid repeated taps are dropped. Otherwise the highlighted text itself
                        // is opened as a link.
                        if (ClickGuard.isFastClick())
                            return;
                        CircleRouter.openLink(mContext, selectString);
                    }
                })
                .build();
        // mContext must be a FragmentActivity; any other Context throws ClassCastException at this
        // cast.
        commonDialog.show((FragmentActivity) mContext);
    }

    /**
     * 提示dialog
     */
    public static CommonDialog showOkDialog(FragmentActivity activity, String text, String okText, ButtonClickBinder leftOnBtnClick, SimpleCallback cancelAction) {
        // The caller's binder is attached as is, with no wrapper, and cancelAction runs on
        // dismiss. The dialog is shown before it is returned.
        CommonDialog commonDialog = (CommonDialog) new CommonDialog.Builder()
                .setButton(okText, leftOnBtnClick)
                .setButtonStyle(1)
                .setDialogStyle(2)
                .setContent(text)
                .setOnDismiss(cancelAction)
                .build();
        commonDialog.show(activity);
        return commonDialog;
    }

    /**
     * @param activity
     * @param content    框内容
     * @param okText     按钮内容
     * @param listener   按钮点击回调
     */
    public static void showSingleButtonDialog(FragmentActivity activity, String content, String okText, BaseDialogFragment.DialogListener listener) {
        // Built non-cancelable. The button reports onConfirm, and every dismiss reports
        // onDismiss.
        CommonDialog commonDialog = (CommonDialog) new CommonDialog.Builder()
                .setButton(okText, new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onConfirm(dialog);
                    }
                })
                .setOnDismiss(new SimpleCallback() {
                    @Override
                    public void call() {
                        listener.onDismiss();
                    }
                })
                .setButtonStyle(1)
                .setDialogStyle(2)
                .setContent(content)
                .setCancelable(false)
                .build();
        commonDialog.show(activity);
    }

    /**
     * @param activity
     * @param content          框内容
     * @param positiveText     项1内容
     * @param negativeText     项2内容
     * @param listener 按钮点击回调
     * @return
     */
    @NonNull
    public static CommonDialog showTwoButtonDialog(FragmentActivity activity, String content, String positiveText, String negativeText, BaseDialogFragment.DialogListener listener) {
        // The left button (positiveText) reports onCancel and the right button (negativeText)
        // reports onConfirm. Callers must map their handlers by button position.
        CommonDialog commonDialog = (CommonDialog) new CommonDialog.Builder()
                .setLeftButton(positiveText, new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onCancel(dialog);
                    }
                })
                .setRightButton(negativeText, new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onConfirm(dialog);
                    }
                })
                .setOnDismiss(new SimpleCallback() {
                    @Override
                    public void call() {
                        listener.onDismiss();
                    }
                })
                .setButtonStyle(2)
                .setDialogStyle(2)
                .setContent(content)
                .build();
        // Shown before return, so the caller's reference points at a dialog already on screen.
        commonDialog.show(activity);
        return commonDialog;
    }

    /**
     * @param activity
     * @param content          框内容
     * @param positiveText     项1内容
     * @param negativeText     项2内容
     * @param listener 按钮点击回调
     * @return
     */
    @NonNull
    public static CommonDialog showTwoButtonDialogNoCancel(FragmentActivity activity, String content, String positiveText, String negativeText, BaseDialogFragment.DialogListener listener) {
        // Same button and dismiss wiring as showTwoButtonDialog: the left button goes to onCancel,
        // the right to onConfirm, and every close to onDismiss. The only difference is
        // setCancelable(false).
        CommonDialog commonDialog = (CommonDialog) new CommonDialog.Builder()
                .setLeftButton(positiveText, new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onCancel(dialog);
                    }
                })
                .setRightButton(negativeText, new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onConfirm(dialog);
                    }
                })
                .setOnDismiss(new SimpleCallback() {
                    @Override
                    public void call() {
                        listener.onDismiss();
                    }
                })
                .setButtonStyle(2)
                .setDialogStyle(2)
                .setContent(content)
                .setCancelable(false)
                .build();
        commonDialog.show(activity);
        return commonDialog;
    }


    /**
     * 吧已满二次确定框
     */
    public static void showGroupFullDialog(FragmentActivity activity, String clearFollowurl, int mCircleId) {
        // Delegates with an empty source string.
        showGroupFullDialogWithSource(activity, clearFollowurl, mCircleId, "");
    }

    /**
     * 人数已满确认框
     */
    public static void showGroupFullDialogWithSource(FragmentActivity activity, String clearFollowurl, int mCircleId, String source) {
        // The prompt text becomes the dialog content. The left button shows the cancel string and
        // the right one the clear-group text. onPositive opens the clear-group screen with the
        // captured circle id and source.
        showTwoButtonDialog(activity, clearFollowurl,
                activity.getString(R.string.cancel),
                activity.getString(R.string.group_full_dialog_clear_btn_text), new BaseDialogFragment.DialogListener() {
                    @Override
                    public void onPositive(BaseDialogFragment fragment) {
                        ActivityModel.toClearGroupActivity(activity, mCircleId, source);
                    }

                    @Override
                    public void onNegative(BaseDialogFragment fragment) {
                    }
                });
    }

    /**
     * 不可取消的双按钮弹窗
     */
    @NonNull
    public static CommonDialog showThreeOptionDialog(FragmentActivity activity, String button1, String button2, String msg, BaseDialogFragment.DialogListener listener) {
        // Back, outside touch and cancel are all disabled, so only the two buttons remain. The
        // left one reports onCancel and the right one onConfirm.
        CommonDialog commonDialog = (CommonDialog) new CommonDialog.Builder()
                .setLeftButton(button1, new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onCancel(dialog);
                    }
                })
                .setRightButton(button2, new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onConfirm(dialog);
                    }
                })
                .setOnDismiss(new SimpleCallback() {
                    @Override
                    public void call() {
                        listener.onDismiss();
                    }
                })
                .setButtonStyle(2)
                .setDialogStyle(2)
                .setContent(msg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setBackCancelable(false)
                .build();
        commonDialog.show(activity);
        return commonDialog;
    }

    /**
     * 二手交易防骗提示弹窗
     *
     * @param activity
     */
    public static void showAntiFraudDialog(FragmentActivity activity, String url, BaseDialogFragment.DialogListener listener) {
        String helpText = activity.getString(R.string.circle_second_hand_anti_fraud_case_link);
        // The link text is appended on its own line after the body so that it can be highlighted.
        String content = activity.getString(R.string.circle_second_hand_anti_fraud_content) + "\n" + helpText;
        // lastIndexOf finds the appended link text even if the body also contains the same words.
        // Example: a 10-character body and a 4-character helpText give 15 characters of content,
        // index 11 and endIndex 15.
        int index = content.lastIndexOf(helpText);
        int endIndex = index + helpText.length();

        new CommonDialog2.Builder()
                .setDialogStyle(2)
                .setButtonStyle(3)
                .setTitle(activity.getString(R.string.circle_second_hand_anti_fraud_title))
                .setContent(content)
                .setButton(activity.getString(R.string.iknow), new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onConfirm(dialog);
                    }
                })
                .setLottiePath("lottie/circle/circlepopup_invite_normal.lottie")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnDismiss(new SimpleCallback() {
                    @Override
                    public void call() {
                        listener.onDismiss();
                    }
                })
                .setHighlightEnabled(true)
                .setHighlightStart(index + 2)
                .setHighlightEnd(endIndex)
                .setHighlightColor(activity.getResources().getColor(R.color.Blu_2))
                .setOnHighlightClick(new ViewActionBinder() {
                    @Override
                    public void bindView(View view, String selectString, int clickType) {
                        // Rapid repeated taps and a blank url are ignored. Otherwise the web page
                        // opened is the url passed to this method, not the tapped text.
                        if (ClickGuard.isFastClick())
                            return;
                        if (StringUtil2.isBlankText(url)) {
                            return;
                        }
                        WebPageLauncher.openWithBundle(activity, url, null);

                    }
                })
                .build()
                .show(activity);
    }


    /**
     * 权限申请说明框
     */
    public static void showPermissionDialog(FragmentActivity activity, String content, PermissionUtils.AgreeListener listener) {
        // The left button reports onRefuse and the right one onAgree, and each then dismisses the
        // dialog. Cancelling without a button, through setOnCancel, also reports onRefuse, so a
        // listener can get onRefuse from either path.
        new CommonDialog2.Builder()
                .setDialogStyle(2)
                .setButtonStyle(2)
                .setTitle("狐友权限申请")
                .setContent(content)
                .setLeftButton("以后再说", new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onRefuse();
                        dialog.dismiss();
                    }
                })
                .setRightButton("允许", new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onAgree();
                        dialog.dismiss();
                    }
                })
                .setOnCancel(new CallbackBinder() {
                    @Override
                    public void run() {
                        listener.onRefuse();
                    }
                })
                .setLottieAssets("lottie/user_permission_popup/user_permission_popup.json", "lottie/user_permission_popup/images")
                .build()
                .show(activity);
    }

    /**
     * 带主副标题的双按钮弹窗
     *
     * @param activity
     * @param title        主标题
     * @param stitle       副标题
     * @param content      content框内容
     * @param leftBtnText  左按钮文字
     * @param rightBtnText 右按钮文字
     * @param listener     按钮点击回调
     */
    public static void showSixFieldDialog(FragmentActivity activity, String title, String stitle, String content, String subTitleHilight, String leftBtnText, String rightBtnText, BaseDialogFragment.DialogListener listener) {
        // The left button reports onCancel and the right one onConfirm, and onDismiss fires on
        // every close. subTitleHilight goes to setSubTitleHighlight.
        new CommonDialog2.Builder()
                .setLeftButton(leftBtnText, new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onCancel(dialog);
                    }
                })
                .setRightButton(rightBtnText, new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        listener.onConfirm(dialog);
                    }
                })
                .setButtonStyle(2)
                .setDialogStyle(2)
                .setTitle(title)
                .setSubTitle(stitle)
                .setSubTitleHighlight(subTitleHilight)
                .setContent(content)
                .setOnDismiss(new SimpleCallback() {
                    @Override
                    public void call() {
                        listener.onDismiss();
                    }
                })
                .build()
                .show(activity);

    }

    /**
     * 身份认证二次确认弹窗
     */
    public static void showIdentityVerifyDialog(String msg, String mImgToken, Uri uri, String bucket, FragmentActivity activity) {
        // The cancel button only dismisses. Confirm opens the identity verification screen with
        // the image token, uri and bucket, and does not call dismiss itself. Outside touches are
        // off.
        new CommonDialog.Builder()
                .setButtonStyle(2)
                .setDialogStyle(2)
                .setContent(msg)
                .setLeftButton("取消", new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        dialog.dismiss();
                    }
                })
                .setRightButton("确定", new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        ActivityModel.toIdentityVerifyActivity(activity, mImgToken, uri, bucket, 4);
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setBackCancelable(true)
                .build()
                .show(activity);
    }


    /**
     * Returns null and shows nothing unless context is a FragmentActivity and updateInfo, its
     * versionInfo and the device apk info are all present. checkIsForceUpdate chooses between a
     * single update button and a two-button not-now/update layout. Both layouts share the title,
     * version subtitle, animation, content and onDismiss, and both are shown before being
     * returned.
     */
    public static CommonDialog2 showUpdateDialog(Context context, UpdateInfoBean updateInfo, SimpleCallback onDismiss) {
        if (!(context instanceof FragmentActivity) || updateInfo == null || updateInfo.versionInfo == null || updateInfo.versionInfo.getDeviceApkInfo() == null) {
            return null;
        }

        if (updateInfo.checkIsForceUpdate()) {
            // Forced update has one button only, so there is no not-now choice, though the dialog
            // is still marked cancelable.
            CommonDialog2 mDialog = (CommonDialog2) new CommonDialog2.Builder()
                    .setTitle(StringUtil2.getStringRes(R.string.update_dialog_stitle))
                    .setSubTitle(updateInfo.versionInfo.getDeviceApkInfo().versionNum)
                    .setLottiePath("lottie/upgrade_popup/upgrade_popup.lottie")
                    .setContentType(3)
                    .setForceUpdate(true)
                    .setOnDismiss(onDismiss)
                    .setCancelable(true)
                    .setButton(StringUtil2.getStringRes(R.string.update_dialog_update_now), new ButtonClickBinder() {
                        @Override
                        public void onBtnClick(BaseDialogFragment dialog) {
                            // Taps are debounced. Without a mobile or Wi-Fi connection a retry
                            // toast appears and nothing else happens. shouldBrowser 0 downloads
                            // the apk through UpgradeManager; any other value passes the apk url
                            // to installApk.
                            if (ClickGuard.isFastClick())
                                return;
                            if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                                ToastUtil.showRetryToast(context);
                                return;
                            }
                            int enterType = 0;
                            String url = "";
                            if (updateInfo != null && updateInfo.versionInfo != null && updateInfo.versionInfo.getDeviceApkInfo() != null) {
                                enterType = updateInfo.shouldBrowser;
                                url = updateInfo.versionInfo.getDeviceApkInfo().url;
                            }
                            if (enterType == 0) {
                                UpgradeManager.getInstance().downloadApk(updateInfo);
                            } else {
                                installApk(context, url);
                            }
                        }
                    })
                    .setButtonStyle(3)
                    .setDialogStyle(2)
                    .setContent(updateInfo.comment)
                    .build();
            mDialog.show((FragmentActivity) context);
            return mDialog;

        } else {
            CommonDialog2 mDialog = (CommonDialog2) new CommonDialog2.Builder()
                    .setTitle(StringUtil2.getStringRes(R.string.update_dialog_stitle))
                    .setLeftButton(StringUtil2.getStringRes(R.string.update_dialog_not_now), new ButtonClickBinder() {
                        @Override
                        public void onBtnClick(BaseDialogFragment dialog) {
                        }
                    })
                    .setRightButton(StringUtil2.getStringRes(R.string.update_dialog_update_now), new ButtonClickBinder() {
                        @Override
                        public void onBtnClick(BaseDialogFragment dialog) {
                            // Same handler as the forced-update button: debounce, network check,
                            // then either download or installApk, chosen by shouldBrowser.
                            if (ClickGuard.isFastClick())
                                return;
                            if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                                ToastUtil.showRetryToast(context);
                                return;
                            }
                            int enterType = 0;
                            String url = "";
                            if (updateInfo != null && updateInfo.versionInfo != null && updateInfo.versionInfo.getDeviceApkInfo() != null) {
                                enterType = updateInfo.shouldBrowser;
                                url = updateInfo.versionInfo.getDeviceApkInfo().url;
                            }
                            if (enterType == 0) {
                                UpgradeManager.getInstance().downloadApk(updateInfo);
                            } else {
                                installApk(context, url);
                            }
                        }
                    })
                    .setSubTitle(updateInfo.versionInfo.getDeviceApkInfo().versionNum)
                    .setContentType(3)
                    .setButtonStyle(2)
                    .setLottiePath("lottie/upgrade_popup/upgrade_popup.lottie")
                    .setOnDismiss(onDismiss)
                    .setDialogStyle(2)
                    .setContent(updateInfo.comment)
                    .build();
            mDialog.show((FragmentActivity) context);
            return mDialog;
        }
    }

    /**
     * Does nothing for a blank url. Otherwise it starts an ACTION_VIEW activity on the parsed url
     * so the system picks an app to open it. startActivity throws ActivityNotFoundException if no
     * app can handle it.
     */
    public static void installApk(Context context, String url) {
        if (StringUtil2.isBlankText(url)) return;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setType("application/vnd.android.package-archive");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
