/*
 * Builds a JSON object for a material item; the body returns a new empty object whatever data is
 * passed.
 */
package com.sohu.scadsdk.material

import com.sohu.scadsdk.material.data.MaterialData
import org.json.JSONObject

class DeleteMaterialEvent(md5ListString: String) {
    companion object {
        @JvmStatic
        fun createUetJsonObject(data: MaterialData): JSONObject {
            val obj = JSONObject();
            return obj
        }
    }
}
