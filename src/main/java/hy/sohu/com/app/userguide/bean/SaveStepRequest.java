/*
 * Request carrying the guide step as a string, plus inherited device parameters.
 */
package hy.sohu.com.app.userguide.bean;

import unnamed.DeviceRequestParams;

/**
 * Description:记录用户当前引导到第几步
 */
public class SaveStepRequest extends DeviceRequestParams {
    public String step;
}
