/*
 * Describes one map: ids and name, a LatLon center and bound corners, a zoom range, a tile URL,
 * outline strings, and two sets of four affine coefficients, the second prefixed re.
 */
package hy.sohu.com.app.circle.map.bean

class MapMetaBean {
    var mapType: Int = 0
    var circleId: String =""
    var schoolId: String=""
    var name: String=""
    var center: LatLon? = null
    var outline: String?=null
    var allOutlines: String?=null
    var maxBoundSW: LatLon? = null
    var maxBoundNE: LatLon? = null
    var minZoom = 0
    var maxZoom: Int=0
    var tileUrl: String=""
    var affineA1 = 0.0
    var affineA2 = 0.0
    var affineB1 = 0.0
    var affineB2 = 0.0
    var reAffineA1 = 0.0
    var reAffineA2 = 0.0
    var reAffineB1 = 0.0
    var reAffineB2 = 0.0

    class LatLon {
        var lat = 0.0
        var lng = 0.0
    }
}
