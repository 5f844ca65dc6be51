/*
 * A serializable holder for a circle join-question tip and an admin-page URL, with companion JSON
 * text giving default values for both.
 */
package hy.sohu.com.app.chat.init

import java.io.Serializable

class CircleInit:Serializable {
    var joinQuestionTip:String = ""
    var circleAdminUrl: String = ""

    companion object {
        /**
         * Its keys match the two property names.
         */
        val defaulData = "{\n" +
                "    \"joinQuestionTip\":\"1.用户加圈时，需回答圈主设置的题目，答题通过即自动加入圈子。\\n2.圈主需要在PC端圈主服务平台上传题库，方可设置此种加入方式。\\n圈主服务平台PC地址：https://circle-admin.example/open-admin\",\n" +
                "    \"circleAdminUrl\":\"https://circle-admin.example/open-admin\"\n" +
                "}"

    }

}
