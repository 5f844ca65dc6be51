/*
 * Turns vendor push payloads, a Huawei JSON string or a Xiaomi bundle, into one HyPushData with a
 * full protocol URL. Both parsers copy the same extra fields and then call buildFullProtocolUrl,
 * which adds push id, style, id and content as query parameters only to URLs carrying the app's
 * own scheme prefix. isAppInBackground checks the running process list for this app's package.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.Protocol;
import hy.sohu.com.app.push.bean.HuaweiPushData;
import hy.sohu.com.app.push.bean.HyPushData;
import hy.sohu.com.app.push.bean.PushExtraData;
import hy.sohu.com.app.push.bean.XiaoMiPushData;

import java.util.List;

public abstract class PushUrlUtils {
   /**
    * Returns an empty string for an empty URL. It returns the URL unchanged when it lacks the
    * prefix or when building throws, and otherwise returns the URL with parameters appended.
    */
   public static String buildFullProtocolUrl(HyPushData hyPushData) {
      if (TextUtils.isEmpty(hyPushData.protocolUrl)) {
         return "";
      } else {
         try {
            if (hyPushData.protocolUrl.startsWith("myapp://w.x.example/")) {
               StringBuilder buffer = new StringBuilder(hyPushData.protocolUrl);
               // strip the 20-character scheme and host prefix
               String protocol = hyPushData.protocolUrl.substring(20);
               Logger2.log("cx_push", "protocol=" + hyPushData.protocolUrl + ", params=" + protocol);
               // A remainder that is a known action key gets '?' before the parameters, any other
               // remainder '&'. For example, prefix plus a mapped key, pushId 7 and pushStyle 2
               // gives the URL followed by ?pushId=7&pushStyle=2.
               if (!TextUtils.isEmpty(protocol) && Protocol.getActionMapNew().containsKey(protocol)) {
                  buffer.append("?");
               } else {
                  buffer.append("&");
               }

               if (!TextUtils.isEmpty(hyPushData.pushId)) {
                  buffer.append("pushId=").append(hyPushData.pushId);
               }

               if (hyPushData.pushStyle != 0) {
                  buffer.append("&pushStyle=").append(hyPushData.pushStyle);
               }

               if (!TextUtils.isEmpty(hyPushData.snsId)) {
                  buffer.append("&id=").append(hyPushData.snsId);
               }

               if (!TextUtils.isEmpty(hyPushData.content)) {
                  buffer.append("&content=").append(hyPushData.content);
               }

               Logger2.log("cx_push", "protocol final=" + buffer);
               return buffer.toString();
            }
         } catch (Exception e) {
         }

         return hyPushData.protocolUrl;
      }
   }

   /**
    * An empty string gives an empty HyPushData with no fullProtocolUrl set; otherwise the JSON
    * must hold an ext object, since its fields are read without a null check.
    */
   public static HyPushData parseHuaweiPush(String string) {
      HyPushData hyPushData = new HyPushData();
      if (TextUtils.isEmpty(string)) {
         return hyPushData;
      } else {
         HuaweiPushData huaweiPushData = (HuaweiPushData)GsonUtils.fromJsonType(string, HuaweiPushData.class);
         hyPushData.description = huaweiPushData.content;
         PushExtraData pushExtraData = huaweiPushData.ext;
         hyPushData.imgUrl = pushExtraData.imgUrl;
         hyPushData.title = huaweiPushData.title;
         hyPushData.protocolUrl = pushExtraData.protocolUrl;
         hyPushData.snsType = pushExtraData.type;
         hyPushData.snsId = pushExtraData.id;
         hyPushData.content = pushExtraData.content;
         hyPushData.pushId = pushExtraData.pushId;
         hyPushData.pushStyle = pushExtraData.pushStyle;
         hyPushData.fullProtocolUrl = buildFullProtocolUrl(hyPushData);
         return hyPushData;
      }
   }

   /**
    * Returns true when this app's process has any importance other than foreground; a null list or
    * no matching process returns false. Only the first matching process is checked, because the
    * loop breaks after it.
    */
   public static boolean isAppInBackground() {
      ActivityManager am = (ActivityManager)HyApp.getContext().getSystemService("activity");
      List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
      if (processInfos == null) {
         return false;
      } else {
         for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (!info.processName.equals(HyApp.getContext().getPackageName())) {
               continue;
            }

            // 100 = IMPORTANCE_FOREGROUND
            if (info.importance != 100) {
               return true;
            }
            break;
         }

         return false;
      }
   }

   /**
    * Fields come from the shared XiaomiPushParser instance, so parse must run before its getters
    * are read; the payload JSON supplies the extra fields.
    */
   public static HyPushData parseXiaomiPush(Bundle bundle) {
      HyPushData hyPushData = new HyPushData();
      if (bundle == null) {
         return hyPushData;
      } else {
         XiaomiPushParser.getInstance().parse(bundle);
         // This object serves only as an intermediate and is not returned.
         XiaoMiPushData xiaoMiPushData = new XiaoMiPushData();
         xiaoMiPushData.title = XiaomiPushParser.getInstance().getTitle();
         xiaoMiPushData.description = XiaomiPushParser.getInstance().getDescription();
         PushExtraData pushExtraData = (PushExtraData)GsonUtils.fromJsonType(XiaomiPushParser.getInstance().getPayloadJson(), PushExtraData.class);
         xiaoMiPushData.payload = pushExtraData;
         hyPushData.description = xiaoMiPushData.description;
         hyPushData.imgUrl = pushExtraData.imgUrl;
         hyPushData.title = xiaoMiPushData.title;
         hyPushData.protocolUrl = pushExtraData.protocolUrl;
         hyPushData.snsType = pushExtraData.type;
         hyPushData.snsId = pushExtraData.id;
         hyPushData.content = pushExtraData.content;
         hyPushData.pushId = pushExtraData.pushId;
         hyPushData.pushStyle = pushExtraData.pushStyle;
         hyPushData.fullProtocolUrl = buildFullProtocolUrl(hyPushData);
         return hyPushData;
      }
   }
}
