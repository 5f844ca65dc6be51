/*
 * Keeps each user's recent tags in shared preferences as JSON, newest first, capped at five.
 * addTagHistory adds a leading '#' to the name, removes a matching older entry, puts the new one
 * at the front, trims the list and writes it back. getTagHistory reads the list, keeps the first
 * five and rewrites the store when more were saved. Every key comes from getHistoryKey, so each
 * user id has its own history.
 */
package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.ugc.share.bean.TagHistoryBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class TagHistoryUtil {
   public static final void addTagHistory(String tagId, String tagName) {
      // A null tagName throws NullPointerException here.
      tagName.getClass();
      // A name without the prefix gains it, so "news" becomes "#news".
      if (!tagName.startsWith("#")) {
         StringBuilder builder = new StringBuilder();
         tagName = builder.append('#').append(tagName).toString();
      }

      TagHistoryBean bean = new TagHistoryBean();
      String idValue = tagId;
      // A null id is stored as "", but matching below still uses the original tagId.
      if (tagId == null) {
         idValue = "";
      }

      bean.setTagId(idValue);
      bean.setTagName(tagName);
      ArrayList history = getTagHistory();
      // A null result, from a missing or cleared entry, starts a new one-item list.
      if (history != null && !history.isEmpty()) {
         int size = history.size();
         int index = 0;

         int matchIndex;
         while(true) {
            if (index >= size) {
               matchIndex = -1;
               break;
            }

            // an entry matches by a non-empty id or by its name
            if ((java.util.Objects.equals(((TagHistoryBean)history.get(index)).getTagId(), tagId) && !TextUtils.isEmpty((CharSequence)tagId)) | java.util.Objects.equals(((TagHistoryBean)history.get(index)).getTagName(), tagName)) {
               matchIndex = index;
               break;
            }

            ++index;
         }

         // Only the first matching entry is removed before the new one is added.
         if (matchIndex != -1) {
            history.remove(matchIndex);
         }

         history.add(0, bean);

         // keep at most five entries
         while(history.size() > 5) {
            // Trims from the end, so the oldest entries go first.
            history.remove(history.size() - 1);
         }

         SpUtilMigrations.getInstance().putString(getHistoryKey(), GsonUtils.toJson((Object)history));
      } else {
         ArrayList newHistory = new ArrayList();
         newHistory.add(bean);
         SpUtilMigrations.getInstance().putString(getHistoryKey(), GsonUtils.toJson((Object)newHistory));
      }
   }

   public static final void clearTagHistory() {
      // Storing "" makes getTagHistory return null afterwards.
      SpUtilMigrations.getInstance().putString(getHistoryKey(), "");
   }

   @SuppressWarnings("unchecked")
   public static final ArrayList<TagHistoryBean> getTagHistory() {
      String json = SpUtilMigrations.getInstance().getStringOrDefault(getHistoryKey(), "");
      if (TextUtils.isEmpty((CharSequence)json)) {
         return null;
      } else {
         ArrayList<TagHistoryBean> result = new ArrayList<>();
         List parsed = GsonUtils.parseListOrEmpty(json, TagHistoryBean.class);
         // A stored list longer than five is rewritten to its first five entries.
         if (parsed.size() > 5) {
            SpUtilMigrations.getInstance().putString(getHistoryKey(), GsonUtils.toJson((Object)parsed.subList(0, 5)));
         }

         Collection firstEntries = (Collection)parsed.subList(0, Math.min(parsed.size(), 5));
         result.addAll(firstEntries);
         return result;
      }
   }

   public static final String getHistoryKey() {
      // For user id "u1" the key is "tag_history_key_new_u1".
      StringBuilder builder = (new StringBuilder()).append("tag_history_key_new_");
      UserManager2 userManager = UserManager2.getInstance();
      return builder.append(userManager.getUserIdOrAlternative()).toString();
   }
}
