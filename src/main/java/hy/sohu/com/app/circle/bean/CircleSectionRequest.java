/*
 * Request parameters pairing a circle id with a sections string; the nested type holds a default
 * flag and a type code for one section.
 */
package hy.sohu.com.app.circle.bean;

import java.io.Serializable;

import unnamed.DeviceRequestParams;

/**
 * 圈子详情
 */

public class CircleSectionRequest extends DeviceRequestParams implements Serializable {
    public String circle_id;

    public String sections;

    public static class CircleSectionRequestData {

        public boolean defaultSection;//默认生成的，不可编辑，如 活动
        public int sectionType;
    }
}
