package hy.sohu.com.app.ugc.share.util

import com.google.gson.reflect.TypeToken
import hy.sohu.com.app.material.bean.DecorationMaterialBean
import hy.sohu.com.app.material.bean.DecorationResponse
import hy.sohu.com.app.ugc.share.bean.FakeAtIndexUserBean
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.GsonUtils
import unnamed.Logger2
import unnamed.RxSchedulers
import unnamed.SpUtilMigrations

object DecorationUtil {
    private var enabled = true
    private var decorations = ArrayList<DecorationResponse>()
    private var matchTag: String = ""

    fun clearDecorations() {
        enabled = false
        SpUtilMigrations.getInstance().putObject("decoration_material", ArrayList<DecorationResponse>())
    }

    fun serializeMaterial(material: DecorationMaterialBean): String {
        val simpleMaterialBean = DecorationMaterialBean().also {
            it.id = material.id
            it.activityId = material.activityId
            it.keyword = material.keyword.orEmpty()
            it.imgUrl = material.imgUrl.orEmpty()
            it.poolId = material.poolId
            it.protocolUrl = material.protocolUrl.orEmpty()
        }
        return GsonUtils.toJson(simpleMaterialBean)
    }

    fun setDecorations(list: ArrayList<DecorationResponse>) {
        enabled = true
        decorations = list
        SpUtilMigrations.getInstance().putObject("decoration_material", decorations)

        Observable.create<String> { emitter ->
            emitEmptyString(emitter)
        }.compose(RxSchedulers.ioToMain())
            .subscribe(DecorationSubscriber())
    }

    private fun emitEmptyString(emitter: ObservableEmitter<String>) {
        emitter.onNext("")
        emitter.onComplete()
    }


    fun findDecoration(
        desc1: String?,
        tagUserList: ArrayList<FakeAtIndexUserBean>? = null
    ): String {
        matchTag = ""
        if (!enabled) return ""

        if (decorations.size == 0) {
            SpUtilMigrations.getInstance().getObjectByType(
                "decoration_material",
                object : TypeToken<ArrayList<DecorationResponse>>() {}.type
            )
                .let {
                    decorations =
                        if (it == null) ArrayList() else it as ArrayList<DecorationResponse>
                }
        }

        var decorationString = ""
        for (decoration in decorations) {
            decorationString = if (decorationString.isEmpty() && decoration.topicMatch == 1) {
                val tagUsersNames = StringBuilder()
                //step1: 查找tag里面是否存在关键词
                if (!tagUserList.isNullOrEmpty()) {
                    for (user in tagUserList) {
                        val fakeUsers = user.o
                        if (!fakeUsers.isNullOrEmpty()) {
                            for (fakeAtBean in fakeUsers) {
                                // type 3 marks a topic
                                if (fakeAtBean.type == 3) {
                                    tagUsersNames.append("#").append(fakeAtBean.name)
                                }
                            }
                        }
                    }
                }
                if (tagUsersNames.isNotEmpty()) {
                    matchMaterial(desc1, tagUsersNames.toString(), decoration)
                } else {
                    matchMaterial(desc1, "", decoration)
                }
            } else {
                matchMaterial(desc1, "", decoration)
            }
            if (decorationString.isNotEmpty()) {
                Logger2.info("bigcatduanhaha", "decorationString: $decorationString")
                return decorationString
            } else if (matchTag.isNotEmpty()) {
                Logger2.info("bigcatduanhaha", "mMatchTag: $decorationString")
                return matchTag
            }
        }
        return decorationString
    }

    fun matchMaterial(
        desc: String?,
        tag: String,
        decoration: DecorationResponse
    ): String {
        decoration.poolList?.let { pools ->
            for (pool in pools) {
                pool.materialList?.let { materials ->
                    for (material in materials) {
                        val keyword = material.keyword ?: continue
                        desc?.let {
                            if (it.replace(" ", "").contains(keyword)) {
                                return serializeMaterial(material)
                            }
                        }

                        //首先匹配desc，desc有了就不需要找tag的了(只匹配第一个)
                        //没有找到则去匹配tag
                        if (tag.isNotEmpty() && matchTag.isEmpty() && tag.replace(" ", "")
                                .contains(keyword)
                        ) {
                            matchTag = serializeMaterial(material)
                        }
                    }
                }
            }
        }

        return ""
    }
}
