/*
 * Rank list request params over DeviceRequestParams; by default they ask for 10 items from score
 * 0.0 with render template 1.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class NationalRankListRequest : DeviceRequestParams() {
    var score = 0.0
    var count = 10
    var expose_list: String = ""//曝光的动效列表，以半角逗号分隔
    var tpl: Int = 1//页面的渲染模板(1:普通版; 2:个性化版; 3:个性化置顶版;
    var stpl: String = "1,2,4,7,9,12,16" // 标签模板
}
