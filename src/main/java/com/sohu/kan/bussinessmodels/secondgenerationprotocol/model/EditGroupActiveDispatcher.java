/*
 * Opens the group activity editor prefilled from the link's data. The fields are copied into an
 * EditGroupActiveActivity.Config, with the start and end times converted by
 * TimeFormatUtil.formatTimeToLocal, and the editor is started for a result.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.controllers.newchat.ui.groupui.active.EditGroupActiveActivity;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * Protocol 编辑群活动
 */
public class EditGroupActiveDispatcher extends ProtocolBaseDispatcher{
    /**
     * Request code passed when the editor is started for a result.
     */
    public static final int REQUEST_CODE_ACTIVE_DIAPATCHER = 0;

    public String activity_id;
    public String cover_url;
    public String group_id;
    public String name;
    public String location;
    public String start_time;
    public String end_time;
    public String introduction;
    /**
     * Stays 0 when the link's data has no activity_status, since it is a primitive int.
     */
    public int activity_status;
    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);

        EditGroupActiveActivity.Config config = new EditGroupActiveActivity.Config();
        config.activityId = this.activity_id;
        config.cover_img = this.cover_url;
        config.groupId = this.group_id;
        config.name = this.name;
        config.location = this.location;
        // Only the two times are converted. Every other field, including null ones, is copied
        // unchanged.
        config.start_time = TimeFormatUtil.formatTimeToLocal(this.start_time);
        config.end_time = TimeFormatUtil.formatTimeToLocal(this.end_time);
        config.introduction = this.introduction;
        config.activityStatus = this.activity_status;
        ActivityModel.toEditGroupActiveForResult(mContext, null, config, REQUEST_CODE_ACTIVE_DIAPATCHER);
    }
}
