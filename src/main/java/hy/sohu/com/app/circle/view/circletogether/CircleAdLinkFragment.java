/*
 * Checks a link typed into the inherited half-screen input and passes it to the hosting ad-setting
 * activity. The checks run in order: the text is not empty, it matches the web URL pattern, the
 * parsed URI has a scheme, and then the host is checked. Each of the first three failures shows
 * the same toast and keeps the panel open.
 */
package hy.sohu.com.app.circle.view.circletogether;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.R;

import unnamed.ClickGuard;
import unnamed.ToastUtil;
import android.util.Patterns;

/**
 * Description : 小组广告-广告链接设置页
 */
@SuppressLint("ValidFragment")
public class CircleAdLinkFragment extends InputHalfScreenFragment {

    public static CircleAdLinkFragment newInstance() {
        CircleAdLinkFragment fragment = new CircleAdLinkFragment();
        return fragment;
    }

    @Override
    public void onSendClick(View view) {
        FragmentActivity activity = getActivity();
        // Taps in rapid succession are ignored entirely, so no toast or check runs for them.
        if (!ClickGuard.isFastClick()) {
            if (TextUtils.isEmpty(editText.getText())) {
                ToastUtil.showToast(activity, R.string.add_link_error);
                return;
            }
            String link = editText.getText().toString().trim();
            if (!Patterns.WEB_URL.matcher(link).matches()) {
                ToastUtil.showToast(activity, R.string.add_link_error);
                return;
            }
            Uri uri = Uri.parse(link);
            if (uri.getScheme() == null) {
                ToastUtil.showToast(activity, R.string.add_link_error);
                return;
            }
            String host = uri.getAuthority();
            // A host without the fixed domain string first reveals the inline error and stops. A
            // second press while the error is still showing skips this branch and accepts the
            // link. Typing hides the error again, which brings the check back.
            if (host != null && !host.contains("mp.weixin.qq.com") && errorText.getVisibility() == View.INVISIBLE) {
                errorText.setVisibility(View.VISIBLE);
                return;
            }
            // Under any other host activity the valid link is dropped and the panel stays open.
            if (activity instanceof CircleAdSettingActivity) {
                ((CircleAdSettingActivity) activity).setAdLink(link);
                dismiss();
            }
        }
    }
}
