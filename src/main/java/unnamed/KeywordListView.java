/*
 * Holds a keyword and an untyped list of items as public fields with plain getters and setters,
 * and passes the context straight to ShareController's constructor.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class KeywordListView extends ShareController {
   public String keyword;
   public List items;

   public KeywordListView(Context context) {
      super(context);
   }

   public final String getKeyword() {
      return this.keyword;
   }

   public final List getItems() {
      return this.items;
   }

   public final void setKeyword(String keyword) {
      this.keyword = keyword;
   }

   public final void setItems(List items) {
      this.items = items;
   }
}
