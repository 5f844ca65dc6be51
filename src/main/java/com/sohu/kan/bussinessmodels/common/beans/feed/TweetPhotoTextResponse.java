/*
 * Parses the server reply to a feed post. It extends ApiStatus and adds the raw JSON and a data
 * block with the new feed id, cover picture and status. The accessors return defaults when the
 * data block is missing.
 */
package com.sohu.kan.bussinessmodels.common.beans.feed;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;

import java.io.Serializable;

public class TweetPhotoTextResponse extends ApiStatus implements Serializable {

    private static final long serialVersionUID = 1L;


    public String jsonStr;

    public Result data;

    public class Result {
        public String newFeedId;
        public String coverPic;
        public int feedStatus;
    }

    public String getNewFeedId() {
        if (data != null && data.newFeedId != null) {
            return data.newFeedId ;
        }

        // An empty string stands for no data or no new feed id.
        return "";
    }

    public int getFeedStatus() {
        if (data != null ) {
            return data.feedStatus ;
        }

        // -1 means there is no data block; when data is present its feedStatus is returned as is.
        return -1;
    }
}
