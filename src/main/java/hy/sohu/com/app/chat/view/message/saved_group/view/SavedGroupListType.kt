/*
 * Restricts list-mode ints to COMMON, SINGLE_SELECT or MULTIPLE_SELECT for lint checks, and the
 * annotation is kept at runtime.
 */
package hy.sohu.com.app.chat.view.message.saved_group.view

import androidx.annotation.IntDef

@IntDef(SavedGroupListType.COMMON, SavedGroupListType.SINGLE_SELECT, SavedGroupListType.MULTIPLE_SELECT)
@Retention(AnnotationRetention.RUNTIME)
annotation class SavedGroupListType {
    companion object {
        const val COMMON = 0
        const val SINGLE_SELECT = 1
        const val MULTIPLE_SELECT = 2
    }
}
