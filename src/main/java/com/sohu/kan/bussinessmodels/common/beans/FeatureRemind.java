/*
 * Serializable feature reminder: a numeric feature_type, with 1 defined as the camera, and its
 * text feature_desc, exposed through getters and setters.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import java.io.Serializable;

/**
 * 功能提醒
 */
public class FeatureRemind implements Serializable {

    private static final long serialVersionUID = -5374457150949155796L;
    // 功能类型 1 相机
    public static final int FEATURE_TYPE_CAMERA = 1;

    /**
     * Only the value 1 has a named constant (FEATURE_TYPE_CAMERA).
     */
    private int feature_type;
    private String feature_desc;

    public int getFeature_type() {
        return feature_type;
    }

    public void setFeature_type(int feature_type) {
        this.feature_type = feature_type;
    }

    public String getFeature_desc() {
        return feature_desc;
    }

    public void setFeature_desc(String feature_desc) {
        this.feature_desc = feature_desc;
    }

    @Override
    public String toString() {
        return "FeatureReminds{" +
                "feature_type=" + feature_type +
                ", feature_desc='" + feature_desc + '\'' +
                '}';
    }
}
