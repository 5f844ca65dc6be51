/*
 * Shared profile-page values. The two pixel distances are computed once, when the class loads, by
 * converting dp through HyApp's context, so they follow that context's density.
 */
package hy.sohu.com.app.profile;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public class ProfileConstants {
    public static int VALUE_SOURCE_PAGE_FROM_INVITE = 999;

    /**
     * 标题渐变的最大位移距离 2* 22dp
     */
    public static float TITLE_GRADIENT_MAX_VALUE = DensityUtils.dp2px(HyApp.getContext(),44f);
    /**
     * 标题功能键的最大位移距离 2* 50dp
     */
    public static float TITLE_CIRCLE_MAX_VALUE = DensityUtils.dp2px(HyApp.getContext(),100f);

}
