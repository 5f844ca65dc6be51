/*
 * Pairs a campus id with its campus name as a Serializable value type.
 */
package hy.sohu.com.app.circle.market.bean

import java.io.Serializable

data class CampusItem(var campusId: String, var campusName: String) : Serializable
