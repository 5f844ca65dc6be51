/*
 * Serializable holder for a header's HeadBean accounts; the list is null when absent.
 */
package hy.sohu.com.app.message.bean

import java.io.Serializable

class HeadInfoBean : Serializable {
    var actors: List<HeadBean>?=null
}
