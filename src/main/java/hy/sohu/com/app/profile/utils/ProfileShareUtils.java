package hy.sohu.com.app.profile.utils;

import android.app.Activity;
import android.content.Context;

import hy.sohu.com.app.actions.model.InviteShareDispatcher;
import hy.sohu.com.app.common.util.e;
import hy.sohu.com.app.home.bean.ShareBean;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.share_module.ShareDialog;
import hy.sohu.com.share_module.b_2;
import hy.sohu.com.ui_lib.toast.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 个人中心分享.
 *
 */
public class ProfileShareUtils {
    private ProfileShareUtils() {
    }

    public static ProfileShareUtils get() {
        return ProfileShareUtils.Holder.IN;
    }

    private static class Holder {
        private final static ProfileShareUtils IN = new ProfileShareUtils();
    }

    public void showShare(Context context) {
        if (null != InviteShareDispatcher.response) {
            setShareData(InviteShareDispatcher.response, context);
        }
    }

    private void setShareData(ShareBean shareBean, Context context) {
        if (shareBean != null) {
            List<Integer> channels = new ArrayList<>();
            ShareData share = e.a.a(shareBean);
            if (shareBean.qq != null) {
                channels.add(4);
            }
            if (shareBean.weibo != null) {
                channels.add(3);
            }
            if (shareBean.wxCircle != null) {
                channels.add(2);
            }
            if (shareBean.wxFriend != null) {
                channels.add(1);
            }
            if (shareBean.defaultChannel != null) {
                channels.add(7);
            }
            if (channels.size() > 0) {
                new ShareDialog((Activity) context).a(new b_2() {
                    @Override
                    public boolean onClick(int channelType, ShareData share) {
                        switch (channelType) {
                            case 1:
                                hy.sohu.com.report_module.b_2.a.b().a(60, 0, null, "");
                                break;
                            case 2:
                                hy.sohu.com.report_module.b_2.a.b().a(61, 0, null, "");
                                break;
                            case 3:
                                hy.sohu.com.report_module.b_2.a.b().a(64, 0, null, "");
                                break;
                            case 4:
                                hy.sohu.com.report_module.b_2.a.b().a(62, 0, null, "");
                                break;
                            case 7:
                                hy.sohu.com.report_module.b_2.a.b().a(63, 0, null, "");
                                break;
                        }
                        return false;
                    }
                }).b(channels).b(share).show();
            } else {
                a_2.b(context, "");
            }
        }

    }

}
