package unnamed;

import hy.sohu.com.app.chat.bean.InviteCardResponse;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Multipart POST: headers and query parameters are sent as maps, text fields as a part map, plus
 * one image part.
 */
public interface GroupInviteApi {
    @Multipart
    @POST("https://dm-ol.sns.example/dm/api/v1/group/invite")
    Observable<BaseResponse<InviteCardResponse>> inviteToGroup(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> params,
            @PartMap Map<String, RequestBody> multiValues,
            @Part MultipartBody.Part imagePart
    );
}
