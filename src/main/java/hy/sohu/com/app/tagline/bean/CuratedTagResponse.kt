/*
 * Wraps a mutable list of curated tag beans, which starts empty rather than null.
 */
package hy.sohu.com.app.tagline.bean

import hy.sohu.com.app.ugc.share.bean.CuratedTagBean

import java.util.ArrayList

class CuratedTagResponse {
    var list: ArrayList<CuratedTagBean> = arrayListOf()
}
