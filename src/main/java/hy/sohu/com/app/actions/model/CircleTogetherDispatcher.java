/*
 * Opens a circle screen and starts a TaskManager task for it, using the fields set on this
 * instance. After a 500 ms throttle, hyAppData is URL-decoded as UTF-8 when it is not blank. The
 * decoded data and the task fields go to TaskManager first. Then the circle activity opens with
 * the tab, source, board, join and navigation fields.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.operation.task.TaskManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.BrowserView;
import unnamed.Logger2;
import unnamed.StringUtil2;

public class CircleTogetherDispatcher extends PushBaseDispatcher {
    public String activityId;
    public String matchId;
    public String gameCircleId;
    public String gameId;
    public String circleId;
    public int tab;
    public int sourcePage;
    public int sourceClick;
    public int joinCircle;
    public String boardId;

    public int sectionType = 0;
    public String circleName;

    public int navigateTo;
    public String url;

    public int taskType;
    public String taskId;
    public String hyAppData;
    public String taskName;
    public int time;

    private static long INTERVAL = 500L;
    private static long lastTime = 0;

    @Override
    public void execute(Context mContext, BrowserView webView, String hy_app_data) {
        super.execute(mContext, webView, hy_app_data);
        long currentTimeMillis = System.currentTimeMillis();
        // lastTime is static, so one 500 ms window is shared by every instance of this class;
        // Math.abs also lets a call through when the clock moves back by more than 500 ms.
        if ((Math.abs(currentTimeMillis - lastTime) > INTERVAL)) {
            lastTime = currentTimeMillis;
        } else {
            return;
        }

        if (StringUtil2.isNotBlank(hyAppData)) {
            try {
                hyAppData = URLDecoder.decode(hyAppData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error("lh", e.toString());
            }
        }
        TaskManager.INSTANCE.startTask(matchId, taskId, circleId, time, hyAppData, joinCircle, taskName, taskType, circleName);
        ActivityModel.toCircleTogetherActivity(mContext, circleId, tab, sourcePage, boardId, sourceClick, circleName, joinCircle, sectionType, navigateTo, url);
    }
}
