/*
 * Request adding a step number and a feedback string to the inherited device parameters.
 */
package hy.sohu.com.app.userguide.bean;

import unnamed.DeviceRequestParams;

/**
 * @brief 妙笔生花文案曝光上报reqbean
 */
public class FeedbackWormHoleRequest extends DeviceRequestParams {
    public int step;
    public String feedback;

}
