/*
 * Declares a runtime-retained annotation whose two int constants, 0 and 1, tell a search action
 * from a suggestion action; both values are copied from the nested holder class.
 */
package hy.sohu.com.app.search.common.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.RUNTIME)
public @interface SearchActionType {
    int SEARCH = SearchActionConstants.SEARCH;
    int SUGGESTION = SearchActionConstants.SUGGESTION;

    final class SearchActionConstants {
        public static final int SEARCH = 0;
        public static final int SUGGESTION = 1;
        static final SearchActionConstants INSTANCE = new SearchActionConstants();

        private SearchActionConstants() {
        }
    }

    /**
     * Companion points at the holder's only instance.
     */
    @NotNull
    SearchActionType.SearchActionConstants Companion = SearchActionConstants.INSTANCE;
}
