/*
 * As a data class, two tabs with the same id and name are equal and hash alike.
 */
package hy.sohu.com.app.circle.teamup.bean

import java.io.Serializable

data class TeamUpTabBean(
    var id: String,
    var name: String
) : Serializable
