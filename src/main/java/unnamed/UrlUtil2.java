package unnamed;

import android.text.TextUtils;

import java.util.Iterator;

public abstract class UrlUtil2 {
   /**
    * Returns the value from the first query part whose name is key, e.g. "a?x=1&y=2" with key "y"
    * gives "2". Returns "" when url or key is empty or no part matches.
    */
   public static final String getQueryParam(String url, String key) {
      if (TextUtils.isEmpty((CharSequence)url)) {
         return "";
      } else if (TextUtils.isEmpty((CharSequence)key)) {
         return "";
      } else {
         // With no '?', indexOf returns -1, so the whole url is treated as the query.
         int queryStart = url.indexOf("?");
         int length = url.length();
         String query = url.substring(queryStart + 1, length);
         Iterator parts = java.util.Arrays.asList(query.split("&", -1)).iterator();

         String part;
         do {
            if (!parts.hasNext()) {
               return "";
            }

            part = (String)parts.next();
         } while(!part.startsWith(key + "="));

         // the value is what remains after stripping "key="
         return part.replace(key + "=", "");
      }
   }
}
