/*
 * Serializable vote state: optionPicked 0 means no choice, 1 means the red option.
 */
package hy.sohu.com.app.tagline.bean

import java.io.Serializable

open class TagVoteBaseBean : Serializable {
    var optionPicked = 0
    fun chooseRedOption() = optionPicked == 1
    fun noChooseOption() = optionPicked == 0
}
