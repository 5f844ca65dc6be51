/*
 * Declares one Retrofit GET whose headers and query string come from caller-built maps, answered
 * as an Observable of a BaseResponse wrapping a StickerGroupBean.
 */
package sticker;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.sticker.bean.StickerGroupBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * Sticker endpoints: the stickers of one sticker group.
 */
public interface StickerApi {
    @GET("https://api.example/330000/v8/sticker/list")
    Observable<BaseResponse<StickerGroupBean>> getStickerList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
}
