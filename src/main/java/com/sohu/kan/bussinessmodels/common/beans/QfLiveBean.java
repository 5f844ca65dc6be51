/*
 * Carries a live room's ids, cover picture, source type and start and stop times, with a readable
 * multi-line toString.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import java.io.Serializable;

/**
 * 直播信息Bean
 */
public class QfLiveBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String TAG = QfLiveBean.class.getSimpleName();

    // 直播间id
    public String roomId;

    // 直播id
    public String liveId;

    // 录播的封面
    public String coverPic;

    // 直播来源类型
    public String liveSourceType;

    // 直播间开始直播时间
    public long startTime;

    // 直播间结束直播时间
    public long stopTime;


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("roomId: ");
        sb.append(roomId);
        sb.append("\n");
        sb.append("liveId: ");
        sb.append(liveId);
        sb.append("\n");
        sb.append("corverPic: ");
        sb.append(coverPic);
        sb.append("\n");
        sb.append("liveSourceType: ");
        sb.append(liveSourceType);
        sb.append("\n");
        sb.append("startTime: ");
        sb.append(startTime);
        sb.append("\n");
        sb.append("stopTime: ");
        sb.append(stopTime);
        return sb.toString();
    }

}
