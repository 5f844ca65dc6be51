/*
 * Builds and shows share dialogs for a user profile and for invites through the shared INSTANCE of
 * ProfileShareActions. showProfileShareDialog assembles share channel types, picture share types,
 * business grid items and extra toggle items from the profile and privacy beans. It then wires
 * click listeners that forward types to a caller callback. showInviteShareDialog uses only share
 * channels and picture types. Both methods request share info with signed parameters built from a
 * ShareDataRequest of type 1, and both return early when the activity is finishing or destroyed.
 * No state is held, and every list is rebuilt on each call.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.app.HyApp;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.dialog.HyShareData;
import hy.sohu.com.app.home.bean.ShareDataRequest;
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean;
import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.share_module.ShareDialog;
import hy.sohu.com.share_module.ShareExtraAdapter;
import hy.sohu.com.share_module.ShareGridAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

public abstract class ProfileShareDialogs {
    /**
     * Single shared instance, created through the marker constructor, which just calls the no-arg
     * one.
     */
    public static final ProfileShareActions INSTANCE = new ProfileShareActions(null);
    public static final class ProfileShareActions {

        /**
         * Forwards every extra-item click to the callback if one is present. Returns true only for
         * types 100, 102, 103 and 104, which are the right_button items built below, and false
         * otherwise, as for the right_arrow item 101.
         */
        public static boolean onExtraItemClick(Function2 callback, int type, ShareExtraAdapter.ShareExtraItemInfo shareExtraItemInfo) {
            if (callback != null) {
                callback.invoke(type, shareExtraItemInfo);
            }
            return type == 100 || type == 102 || type == 103 || type == 104;
        }

        /**
         * Always returns false after forwarding the type with a null item; the dialog and share
         * data are not used.
         */
        public static boolean onBusinessItemClick(Function2 callback, ShareDialog shareDialog, int type, ShareData shareData) {
            if (callback != null) {
                callback.invoke(type, null);
            }
            return false;
        }

        /**
         * At most one branch applies. For the user's own profile it adds toggle 100, checked when
         * profileFirstShow is 1, plus arrow item 101. For another user with mutual care it adds
         * toggle 103. Otherwise, when privacy data exists and showRemoveBlack is false, it adds
         * toggles 102 and 104. A null profile in the self case, or no matching branch, gives an
         * empty list.
         */
        public final List<ShareExtraAdapter.ShareExtraItemInfo> buildExtraItems(boolean isSelf, UserProfileBean userProfileBean, ProfileUserPrivacyBean profileUserPrivacyBean) {
            ArrayList arrayList = new ArrayList();
            if (isSelf) {
                if (userProfileBean != null) {
                    ShareExtraAdapter.ShareExtraItemInfo shareExtraItemInfo = new ShareExtraAdapter.ShareExtraItemInfo(100, HyApp.getApplication().getString(R.string.profile_show_dcim_first_title), "right_button");
                    shareExtraItemInfo.check = userProfileBean.profileFirstShow == 1;
                    arrayList.add(shareExtraItemInfo);
                    arrayList.add(new ShareExtraAdapter.ShareExtraItemInfo(101, HyApp.getApplication().getString(R.string.reset_bg_user_bg), "right_arrow"));
                }
            } else if (userProfileBean != null && RelationUtils.isCaredEachOther(userProfileBean.bilateral)) {
                ShareExtraAdapter.ShareExtraItemInfo shareExtraItemInfo2 = new ShareExtraAdapter.ShareExtraItemInfo(103, HyApp.getApplication().getString(R.string.unshow_other_feed), "right_button");
                // A missing privacy bean leaves 103 checked; it is unchecked only when the bean is
                // present and inUnSee is 0.
                shareExtraItemInfo2.check = profileUserPrivacyBean == null || profileUserPrivacyBean.inUnSee != 0;
                arrayList.add(shareExtraItemInfo2);
            } else if (profileUserPrivacyBean != null && !profileUserPrivacyBean.showRemoveBlack()) {
                ShareExtraAdapter.ShareExtraItemInfo shareExtraItemInfo3 = new ShareExtraAdapter.ShareExtraItemInfo(102, HyApp.getApplication().getString(R.string.selected_do_not_comment_my_feed), "right_button");
                // Each toggle is checked when its flag is nonzero; for example, inUnComm 1 with
                // inUnRcvAt 0 checks 102 and leaves 104 off.
                shareExtraItemInfo3.check = profileUserPrivacyBean.inUnComm != 0;
                arrayList.add(shareExtraItemInfo3);
                ShareExtraAdapter.ShareExtraItemInfo shareExtraItemInfo4 = new ShareExtraAdapter.ShareExtraItemInfo(104, HyApp.getApplication().getString(R.string.selected_do_not_accept_its_at), "right_button");
                shareExtraItemInfo4.check = profileUserPrivacyBean.inUnRcvAt != 0;
                arrayList.add(shareExtraItemInfo4);
            }
            return arrayList;
        }

        /**
         * Returns an empty list unless both beans are present. Otherwise 12 is added for relation
         * one or mutual care. For a relation without mutual care, exactly one of 13 or 14 follows,
         * chosen by showAddBlack, and 8 always comes last. For example, a relation without mutual
         * care, with isRelationOne false and showAddBlack true, gives [13, 8].
         */
        public final List<Integer> buildBusinessItemTypes(UserProfileBean userProfileBean, ProfileUserPrivacyBean profileUserPrivacyBean) {
            ArrayList arrayList = new ArrayList();
            if (userProfileBean != null && profileUserPrivacyBean != null) {
                if (RelationUtils.isRelationOne(userProfileBean.bilateral) || RelationUtils.isCaredEachOther(userProfileBean.bilateral)) {
                    arrayList.add(12);
                }
                if (!RelationUtils.isCaredEachOther(userProfileBean.bilateral)) {
                    if (profileUserPrivacyBean.showAddBlack()) {
                        arrayList.add(13);
                    } else {
                        arrayList.add(14);
                    }
                }
                arrayList.add(8);
            }
            return arrayList;
        }

        /**
         * A fixed channel order with 11 first; in both dialogs the same list is registered with
         * the share-info request and also set as the share items.
         */
        public final List<Integer> buildShareItemTypes() {
            ArrayList arrayList = new ArrayList();
            arrayList.add(11);
            arrayList.add(1);
            arrayList.add(4);
            arrayList.add(2);
            arrayList.add(3);
            arrayList.add(7);
            return arrayList;
        }

        /**
         * Maps each business type to an icon and a label, keeping the order built; 13 and 14 share
         * the blacklist icon and differ only in text.
         */
        public final List<ShareGridAdapter.ShareItemInfo> buildBusinessItems(UserProfileBean userProfileBean, ProfileUserPrivacyBean profileUserPrivacyBean) {
            List<Integer> buildBusinessItemTypes = buildBusinessItemTypes(userProfileBean, profileUserPrivacyBean);
            ArrayList arrayList = new ArrayList();
            Iterator<Integer> it = buildBusinessItemTypes.iterator();
            while (it.hasNext()) {
                ShareGridAdapter.ShareItemInfo shareItemInfo = new ShareGridAdapter.ShareItemInfo();
                Integer platform = it.next();
                shareItemInfo.platform = platform;
                int blacklistIcon = R.drawable.ic_blacklist_replace;
                switch (platform) {
                    case 8:
                        shareItemInfo.iconRes = R.drawable.ic_complaints_normal;
                        shareItemInfo.textRes = R.string.complaint;
                        break;
                    case 9:
                        shareItemInfo.iconRes = R.drawable.ic_savepic_normal;
                        shareItemInfo.textRes = R.string.save_image;
                        break;
                    case 12:
                        shareItemInfo.iconRes = R.drawable.ic_notename_normal;
                        shareItemInfo.textRes = R.string.setting_alias;
                        break;
                    case 13:
                        shareItemInfo.iconRes = blacklistIcon;
                        shareItemInfo.textRes = R.string.add_black;
                        break;
                    case 14:
                        shareItemInfo.iconRes = blacklistIcon;
                        shareItemInfo.textRes = R.string.remove_black;
                        break;
                }
                arrayList.add(shareItemInfo);
            }
            return arrayList;
        }

        /**
         * Picture share platforms handed over through HyShareData; the order differs from
         * buildShareItemTypes, and 9 is added while 11 and 7 are left out.
         */
        public final List<Integer> buildPicShareItemTypes() {
            ArrayList arrayList = new ArrayList();
            arrayList.add(1);
            arrayList.add(2);
            arrayList.add(4);
            arrayList.add(3);
            arrayList.add(9);
            return arrayList;
        }

        public final void showProfileShareDialog(androidx.fragment.app.FragmentActivity activity, boolean isSelf, UserProfileBean userProfileBean, ProfileUserPrivacyBean profileUserPrivacyBean, Function2<? super Integer, ? super ShareExtraAdapter.ShareExtraItemInfo, kotlin.Unit> callback) {
            // Nothing is built or shown for a finishing or destroyed activity.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            ShareChannelDialog shareChannelDialog = new ShareChannelDialog(activity, isSelf ? "my" : "other");
            ShareDataRequest shareDataRequest = new ShareDataRequest();
            shareDataRequest.setType(1);
            String str = null;
            // A null profile leaves the request's profile user id null.
            if (userProfileBean != null) {
                str = userProfileBean.userId;
            }
            shareDataRequest.setProfile_user_id(str);
            List<Integer> buildShareItemTypes = buildShareItemTypes();
            shareChannelDialog.setTitle("分享主页");
            HyShareData hyShareData = new HyShareData();
            hyShareData.setPicSharePlatfroms(buildPicShareItemTypes());
            shareChannelDialog.setShareData(hyShareData);
            // The signed pair's first and second maps become the two getShareInfo arguments.
            Pair params = RequestSignUtil.buildSignedParams(shareDataRequest);
            // The share-info observable is registered with the same channel list that is later
            // passed to setShareItems.
            shareChannelDialog.registerTypeObservable(ApiServiceLocator.getPrivacyApi().getShareInfo((Map) params.component1(), (Map) params.component2()), buildShareItemTypes);
            // The share listener and both click forwarders get the same callback. The caller
            // therefore sees extra clicks, business clicks, and share clicks other than 11 and 100
            // through one function.
            shareChannelDialog.setOnShareClickListener(new ProfileShareClickListener(activity, userProfileBean, isSelf, callback))
                    .setOnExtraItemClickListener((type, shareExtraItemInfo) -> onExtraItemClick(callback, type, shareExtraItemInfo))
                    .setShareItems(buildShareItemTypes).setBusinessItems(buildBusinessItems(userProfileBean, profileUserPrivacyBean))
                    .setOnBusinessClickListener((shareDialog, type, shareData) -> onBusinessItemClick(callback, shareDialog, type, shareData))
                    .setExtraItems(buildExtraItems(isSelf, userProfileBean, profileUserPrivacyBean)).show();
        }

        public final void showInviteShareDialog(androidx.fragment.app.FragmentActivity activity) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // Unlike the profile dialog, the request carries no profile user id, and no business
            // items, extra items or their listeners are set.
            ShareChannelDialog shareChannelDialog = new ShareChannelDialog(activity, "invite");
            ShareDataRequest shareDataRequest = new ShareDataRequest();
            shareDataRequest.setType(1);
            HyShareData hyShareData = new HyShareData();
            hyShareData.setPicSharePlatfroms(buildPicShareItemTypes());
            List<Integer> buildShareItemTypes = buildShareItemTypes();
            Pair params = RequestSignUtil.buildSignedParams(shareDataRequest);
            shareChannelDialog.registerTypeObservable(ApiServiceLocator.getPrivacyApi().getShareInfo((Map) params.component1(), (Map) params.component2()), buildShareItemTypes).setTitle("分享主页").setShareData(hyShareData).setOnShareClickListener(new InviteShareClickListener(activity)).setShareItems(buildShareItemTypes).show();
        }

        public ProfileShareActions() {
        }

        public ProfileShareActions(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
