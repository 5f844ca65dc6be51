/*
 * Package-private base that requires a Context and stores it publicly.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;

abstract class BasicModel {
      public  Context mContext;

      public BasicModel(Context mContext){
            this.mContext=mContext;
      }
}
