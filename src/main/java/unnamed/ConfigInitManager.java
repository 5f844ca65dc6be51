/*
 * Persists the sections of an AppConfigInit into SpUtilMigrations and keeps two values in static
 * fields. applyAppConfig runs the five save steps in a fixed order inside one try, so an exception
 * in one step skips every later step and is only logged. lbsPoiTypes and circleInitMap are loaded
 * once, at class initialization. saveLbsPoiTypes also refreshes lbsPoiTypes in memory, but
 * saveCircleInit writes only storage and leaves circleInitMap as loaded.
 */
package unnamed;

import hy.sohu.com.app.chat.init.ChatNetConfig;
import hy.sohu.com.app.chat.init.ChatNetInit;
import hy.sohu.com.app.chat.init.CircleInit;
import hy.sohu.com.app.chat.init.FeedInit;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.home.bean.AppConfigInit;

import java.util.ArrayList;
import java.util.List;

public final class ConfigInitManager {

   /**
    * INSTANCE is created in the static block before the stored values are read.
    */
   public static final ConfigInitManager INSTANCE;
   public static String lbsPoiTypes;
   public static String circleInitMap;

   public final String getLbsPoiTypes() {
      return lbsPoiTypes;
   }
    public final String getCircleInitMap() {
        return circleInitMap;
    }

   /**
    * Joins the list with commas, so ["a", "b", "c"] becomes "a,b,c" and an empty list is stored as
    * an empty string. A null list changes neither memory nor storage, but the current value is
    * still logged.
    */
   public final void saveLbsPoiTypes(List<String> list) {
      StringBuilder sb = new StringBuilder();
      int i = 0;
      if (list != null) {
         for (int index = 0; index < list.size(); ++index) {
            String str = (String)list.get(index);
            // i turns 1 after the first element, so commas go only between elements. A null
            // element is appended as the text null.
            if(i==0){
               sb.append(str);
            }else{
               sb.append(",");
               sb.append(str);
            }
            i = 1;
         }
         lbsPoiTypes = sb.toString();
         SpUtilMigrations.getInstance().putString("lbs_poi_type", lbsPoiTypes);
      }
      Logger2.log("kami", "LBS_CONFIG_TYPES = " + lbsPoiTypes);
   }

   public final void applyAppConfig(AppConfigInit appConfigInit) {
      try {
         saveChatInit(appConfigInit.getDmInitMap());
         saveLbsPoiTypes(appConfigInit.getLbsQQTypesArr());
         saveCircleInit(appConfigInit.getCircleInitMap());
         applyFeedInit(appConfigInit.getFeedInitMap());
         saveFeedUnlinkReasons(appConfigInit.getFeedCircleUnlinkReasonMaps());
      } catch (Exception e) {
          Logger2.log("greenfox5","config Exception: "+ e.getMessage());
      }

   }

   public final void saveChatInit(ChatNetInit chatInit) {
      if (chatInit != null) {
         SpUtilMigrations.getInstance().putObject("chat_init", (Object)chatInit);
         // refreshConfig runs only after a non-null chatInit has been stored.
         ChatNetConfig.INSTANCE.refreshConfig();
      }

   }
   public final void saveCircleInit(CircleInit circleInit){
      if (circleInit != null) {
         SpUtilMigrations.getInstance().putObject("circle_init_map", (Object)circleInit);
      }
   }

   // 用于解绑圈子的理由
   public final void saveFeedUnlinkReasons(List feedCircleUnlinkReasonMaps) {
      if (feedCircleUnlinkReasonMaps != null) {
          Logger2.log("zf+++", "feedCircleUnlinkReasonMaps  = " + feedCircleUnlinkReasonMaps);
         // The list is copied into a new ArrayList before it is stored. A null list leaves the
         // stored reasons untouched.
         SpUtilMigrations.getInstance().putArrayList("feed_unlink_reasons", new ArrayList(feedCircleUnlinkReasonMaps));
      }

   }

   public final void applyFeedInit(FeedInit feedInitMap) {
      if (feedInitMap != null) {
          Logger2.log("zf+++","FeedInit contentMaxLength  = "+feedInitMap.getContentMaxLength());
         // The content max length is written into StaticMemory.pageSize as it is. A null FeedInit
         // leaves that field unchanged.
         StaticMemory.pageSize = feedInitMap.getContentMaxLength();
      } else {
          Logger2.warn("zf+++","FeedInit is null");
      }
   }

   static {
      // Cached values are read from SpUtilMigrations once, at class load. circleInitMap falls back to the
      // CircleInit default data.
      INSTANCE = new ConfigInitManager();
      lbsPoiTypes = SpUtilMigrations.getInstance().getStringOrDefault("lbs_poi_type", "");
      circleInitMap = SpUtilMigrations.getInstance().getStringOrDefault("circle_init_map",
              CircleInit.Companion.getDefaulData());

   }
}
