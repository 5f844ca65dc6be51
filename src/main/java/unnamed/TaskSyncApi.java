package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface TaskSyncApi {
    @POST("https://api.example/activity/jump2023/relive/task/sync/v20")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> syncReliveTask(@HeaderMap Map<String,Object> header,@FieldMap Map<String,Object> body);

    @POST("https://api.example/circle/vote/task/sync/v20")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> syncCircleVote(@HeaderMap Map<String,Object> header,@FieldMap Map<String,Object> body);

    /**
     * Progress of an activity's timed task (task_id, match_id for game tasks, progress 1 = begun,
     * 2 = done), sent by the circle timer tasks of operation/task.
     */
    @POST("https://api.example/activity/task/sync/v20")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> syncTask(@HeaderMap Map<String,Object> header,@FieldMap Map<String,Object> body);
}
