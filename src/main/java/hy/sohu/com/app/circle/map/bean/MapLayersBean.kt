/*
 * Holds a map-layers response: the user's own sign and plane counts in My, plus one BuildingLayers
 * entry per building. BuildingLayers bases equality and hashing on building alone, so two entries
 * for the same building match in list lookups or hash sets even when their stories, counts or
 * signs differ. Each entry also carries localInfo, which no server field fills, for the user's own
 * sign and the UpdateType of the latest request.
 */
package hy.sohu.com.app.circle.map.bean

import hy.sohu.com.app.profile.bean.SignBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import java.io.Serializable

class MapLayersBean {
    var my: My? = null
    var buildingLayers: ArrayList<BuildingLayers> = ArrayList()

    class My {
        var canSendPaperplaneCount: Int = 0
        var newPaperplaneCount: Int = 0
        var canRecvPaperplaneCount: Int = 0
        var sign: SignBean? = null
    }

    class BuildingLayers : Serializable {
        var building: Building? = null
        var coverStory: NewFeedBean? = null
        /**
         * Both counts start at -1, so a real zero count differs from the initial value.
         */
        var storyCount: Long = -1
        var signCount: Long = -1
        var coverSigns: ArrayList<SignBean> = ArrayList()

        /**
         * Only building is compared, through its own equals, and two entries whose building is
         * null are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as BuildingLayers

            if (building != other.building) return false

            return true
        }

        /**
         * Matches equals by hashing building alone; a null building hashes to 0.
         */
        override fun hashCode(): Int {
            return building?.hashCode() ?: 0
        }

        /**
         * LocalBuildingLayerInfo is Serializable, so serializing a BuildingLayers can include this
         * field.
         */
        var localInfo : LocalBuildingLayerInfo = LocalBuildingLayerInfo()
        class LocalBuildingLayerInfo : Serializable{
            //自己在该楼层对应的位图信息
            var mySign: SignBean? = null
            //本次请求更新本地楼层信息的更新类型
            var updateType : UpdateType = UpdateType.INVALIDE
        }
    }

    //更新类型
    enum class UpdateType(code: Int) {
        //无效
        INVALIDE(-1),

        //更新非第一页的数据，之前本地数据不存在
        NEW(0),

        //更新第一页数据，之前本地数据已存在
        UPDATE(1),
    }
}
