/*
 * A runtime annotation whose constants name the five relation types 0–4 used by the `varargType`
 * fields.
 */
package hy.sohu.com.app.relation.mutual_follow.bean

@Retention(AnnotationRetention.RUNTIME)
annotation class VarArgType {
    companion object {
        const val MUTUAL_FOLLOW = 0   //互关
        const val FOLLOWERS = 1    //粉丝
        const val FOLLOWS = 2   //关注
        const val ATS = 3   //@我
        const val REGCONTACTS = 4   //通讯录关系
    }
}
