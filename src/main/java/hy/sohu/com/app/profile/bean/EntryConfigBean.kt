/*
 * Serializable wrapper holding the list of Entry config items.
 */
package hy.sohu.com.app.profile.bean

import java.io.Serializable

data class EntryConfigBean (
        val entries:List<Entry>,
        ):Serializable
