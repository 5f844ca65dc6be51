/*
 * Keeps the current conversation id in one lazily created shared instance; it starts as an empty
 * string and clearConvId sets it back to one.
 */
package hy.sohu.com.app.chat.util

class ConversationManager {
    companion object {
        private val lazyInstance = lazy { ConversationManager() }
        val instance by lazyInstance
    }

    private var currentConvId: String = ""

    fun getCurrentConvId(): String {
        return currentConvId
    }

    fun setCurrentConvId(convId:String) {
        this.currentConvId = convId
    }

    fun clearConvId() {
        this.currentConvId = ""
    }
}
