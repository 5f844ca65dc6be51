/*
 * Visitor list request that asks for 20 visitors from score 0 by default.
 */
package hy.sohu.com.app.profile.bean;

import unnamed.DeviceRequestParams;

public class VisitorRequest extends DeviceRequestParams {

    public int count = 20;
    public double score = 0;
}
