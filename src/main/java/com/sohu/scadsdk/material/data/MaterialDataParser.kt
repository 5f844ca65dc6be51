/*
 * Turns a JSON object's "data" array into MaterialData items, one per object element, filling in
 * file, md5, size, expiry and creative id. It never throws: a missing or empty array gives an
 * empty list, and a Throwable midway returns the items parsed so far.
 */
package com.sohu.scadsdk.material.data

import com.sohu.framework.encrypt.MD5
import org.json.JSONObject

class MaterialDataParser {
    companion object{
        @JvmStatic
        fun fromJson(jsonObject: JSONObject): List<MaterialData> {
            val dataList=ArrayList<MaterialData>()
            try {
                val responseObject = jsonObject
                val dataArray = responseObject.optJSONArray("data")
                val length = dataArray?.length() ?: 0
                val isEmpty = length == 0
                if(!isEmpty){
                    for(i in 0 until length){
                        // Elements that are not objects are skipped, and the loop goes on.
                        val itemObject = dataArray?.optJSONObject(i) ?:continue
                        val data=MaterialData()
                        data.file=itemObject.optString("file")
                        // An empty md5 falls back to an MD5 of the file string.
                        data.md5=itemObject.optString("md5").let { if (it.isNullOrEmpty()) MD5.encode(data.file) else it }
                        // A missing or non-numeric size becomes 0.
                        data.size=itemObject.optString("size").toLongOrNull()?:0L
                        // The value is multiplied by 1000, so "1700" becomes 1700000, while
                        // missing or invalid values give 0.
                        data.expireTime=(itemObject.optString("expiretime").toLongOrNull()?:0L)* 1000
                        data.creativeId=itemObject.optString("creative_id")
                        dataList.add(data)
                    }
                }
            } catch (e: Throwable) {
            }
            return dataList
        }
    }
}
