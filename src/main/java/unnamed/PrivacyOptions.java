/*
 * Maps integer privacy setting types and scope codes to Chinese display labels. getLabelByType
 * decides which types show a scope label and takes the text from getScopeLabel. getDescription
 * fills a shared map of type descriptions on first use and then reads from it. getInstance hands
 * out one shared object, created on its first call.
 */
package unnamed;

import java.util.HashMap;

public class PrivacyOptions
{
    public static PrivacyOptions instance;
    public HashMap descriptions = new HashMap();

    public PrivacyOptions(){
    }
    /**
     * Creates the shared object only on the first call; synchronized keeps two concurrent first
     * calls from each building one.
     */
    public static synchronized PrivacyOptions getInstance(){
        if (instance == null) {
            instance = new PrivacyOptions();
        }
        return instance;
    }

    /**
     * Codes 0 to 7 and 11 have labels; any other code, such as 8 or -1, falls through to an empty
     * string.
     */
    public String getScopeLabel(int scope)
    {
        switch (scope)
        {
            case 0:
                return "所有人";
            case 1:
                return "我关注的人";
            case 2:
                return "我";
            case 3:
                return "我的粉丝";
            case 4:
                return "我互关的人";
            case 5:
                return "关闭";
            case 6:
                return "留痕迹";
            case 7:
                return "不留痕迹";
            case 11:
                return "不允许评论";
        }
        return "";
    }

    /**
     * Only the listed types carry a scope: type 5 with scope 1 returns the label for scope 1,
     * while type 1 returns an empty string whatever the scope.
     */
    public String getLabelByType(int type, int scope){
        switch(type) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
            case 18:
            case 20:
            case 27:
                return this.getScopeLabel(scope);
        }
        return "";
    }

    public String getDescription(int type){
        this.loadDescriptions();
        // The int is boxed to Integer, matching the boxed keys put by loadDescriptions; a type
        // with no entry, such as 9, yields null.
        return (String)descriptions.get(type);
    }

    public void loadDescriptions(){

        Integer integer = 35;
        // A non-empty map means the table was already filled, so repeat calls return at once.
        if(descriptions.size()>0){
            return;
        }
        descriptions.put(1, "不看Ta的动态");
        descriptions.put(2, "看到我全部动态的人");
        descriptions.put(3, "看到我关注的人");
        descriptions.put(4, "看到我粉丝的人");
        descriptions.put(5, "评论我的动态");
        descriptions.put(6, "接收@消息");
        descriptions.put(7, "看别人的主页");
        descriptions.put(13, "我可以收到哪些人的私信");
        descriptions.put(8, "看到我相册的人");
        descriptions.put(15, "黑名单");
        descriptions.put(29, "开启推送通知");
        descriptions.put(16, "有人转发了我的动态");
        descriptions.put(27, "有人@了我");
        descriptions.put(17, "有人评论/回复我");
        descriptions.put(18, "有人关注了我");
        descriptions.put(20, "私信消息");
        descriptions.put(21, "有新的群消息");
        descriptions.put(23, "我关注的用户发布动态");
        descriptions.put(24, "我发布的动态被推荐");
        descriptions.put(25, "我加入的圈子有热门动态");
        descriptions.put(26, "狐友推荐");
        descriptions.put(10, "看到我音乐的人");
        descriptions.put(12, "看到我转载的人");
        descriptions.put(14, "保存我图片的人");
        descriptions.put(30, "可以看到出生日期的人");
        descriptions.put(31, "可以看到星座的人");
        descriptions.put(32, "可以看到所在地的人");
        descriptions.put(33, "可以看到家乡的人");
        descriptions.put(34, "可以看到行业的人");
        descriptions.put(35, "可以看到职业的人");
        descriptions.put(36, "可以看到教育经历的人");
        descriptions.put(28, "深夜免打扰");
        descriptions.put(38, "允许狐友使用个性化内容推荐功能");
        descriptions.put(39, "课程上课提醒");
        descriptions.put(integer, "跑腿接单通知");
    }


}
