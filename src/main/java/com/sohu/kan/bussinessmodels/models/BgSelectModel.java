/*
 * Fetches the background list and sets the chosen background by delegating to ApiRequest; results
 * reach the caller only through the given callback.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class BgSelectModel extends  BaseModel<BgSelectModel>{


      public BgSelectModel(Context mContext) {
            super(mContext);
      }

      /**
       * 获取背景列表
       * @param mContext
       * @param uid
       * @param last
       * @param limit
       * @param token
       * @param callable
       */
      public void getBgList(Context mContext, String uid, int last, int limit, String token, RequestCallBackListener<ApiBeans.BGList> callable){

            ApiRequest.getBgImageList(uid,last,limit,token,callable);
      }

      /**
       * Passes the background id and token through; the outcome arrives in callablei, not as a
       * return value.
       */
      public void setBg(Context mContext, String uid, int bgId, String token, RequestCallBackListener<ApiBeans.SetBg> callablei){
            ApiRequest.updateBg(uid,bgId,token,callablei);
      }
}
