package hy.sohu.com.app.search.user_circle.bean

import unnamed.CircleItemBinder

class SuggestHistoryEvent(keyword: String) : CircleItemBinder {
    /**
     * Stored as a var, so the keyword can be replaced after construction.
     */
    var keyword = keyword
}
