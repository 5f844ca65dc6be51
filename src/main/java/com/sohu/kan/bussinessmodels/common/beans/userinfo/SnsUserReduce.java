/*
 * Serializable profile summary of a signed-in user, with an optional nested Config of server-side
 * switches. The getters read through config and fall back to an empty string or 0 when it is null.
 * The two dynamic checks look up string flags in config.dynamic and treat only the value "1" as
 * on. copyUserReduce overwrites this instance from another one field by field.
 */
package com.sohu.kan.bussinessmodels.common.beans.userinfo;

import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

public class SnsUserReduce implements Serializable {

    private static final long serialVersionUID = 5468335797443850679L;
    public String userId;
    public String passportId;
    public String suid;
    public String userName;
    public int firstLogin;
    public int followCount;
    public String avatar;
    public String avatar_hd;
    public int bind;
    public int bindReal;//0：未绑定 1：已绑定号码 2：已绑定邮箱 3：已绑定号码和邮箱
    public Config config;
    public int videoCacheSize = 300;//清理缓存的默认参数
    public String channelId;
    public int guide = 0;

    public String getSearchText(){
        return config!=null?config.searchText:"";
    }

    public int getShareProfileSwitch(){
        return config!=null?config.shareProfileSwitch:0;
    }

    public int getShareFeedSwitch(){
        return config!=null?config.shareFeedSwitch:0;
    }

    /**
     * 获取不需要显示的分享icon列表
     */
    public String getHideShareIcons(){
        return config!=null?config.hideShareIcons:"";
    }

    public boolean isShowDynamic(){
        return StringUtils.equals("1",getConfigDynamicItem("isShowDynamic"));
    }

    public boolean isShowDynamicAtTop(){
        return StringUtils.equals("1",getConfigDynamicItem("dynamicLocation"));
    }

    private String getConfigDynamicItem(String key){
        // Returns null when config, its dynamic map or the key is missing, and otherwise the
        // stored string, which the callers compare with "1".
        boolean isContains = config!=null && config.dynamic!=null && config.dynamic.containsKey(key);
        return isContains?config.dynamic.get(key):null;
    }

    public boolean isBind(){
        // Only the value 1 counts as bound; bindReal carries the finer phone and email state.
        return bind==1;
    }

    /**
     * Copies every field except guide, and shares the source's Config object rather than cloning
     * it, so later changes to that Config are seen through both instances.
     */
    public void copyUserReduce(SnsUserReduce userReduce){
        this.userId = userReduce.userId;
        this.passportId = userReduce.passportId;
        this.suid = userReduce.suid;
        this.userName = userReduce.userName;
        this.firstLogin = userReduce.firstLogin;
        this.followCount = userReduce.followCount;
        this.avatar = userReduce.avatar;
        this.avatar_hd = userReduce.avatar_hd;
        this.bind =userReduce.bind;
        this.bindReal = userReduce.bindReal;
        this.videoCacheSize = userReduce.videoCacheSize;
        this.config = userReduce.config;
        this.channelId = userReduce.channelId;
    }

    public static class Config implements Serializable {
        private static final long serialVersionUID = 5468335797443850465L;
        public String searchText;
        public String logSwitch; //0关闭，1 WIFI下，2一直上传
        public int shareProfileSwitch; //分享个⼈人简介中含有视频预览 0：关闭 1：开启
        public int shareFeedSwitch; //分享feed中含有视频预览 0：关闭 1：开启
        public String hideShareIcons; //需要隐藏的分享icon列表
        public HashMap<String,String> dynamic;
    }
}
