/*
 * Holds the ad SDK settings, which callers stage on Builder and then freeze into a config through
 * build, whose init block copies each staged value. Builder's debug setter also pushes the flag
 * into LogUtil.DEBUG.
 */
package com.sohu.scad

import com.sohu.scadsdk.utils.LogUtil
import com.sohu.scadsdk.utils.UnConfusion
import com.tencent.mm.opensdk.openapi.IWXAPI

class ScAdConfig(build: Builder) : UnConfusion {

    var appId: String = ""
    var userId: String = ""
    var androidId : String = ""
    var oaid : String = ""
    /**
     * carrier and userAgent have no initializer and are assigned from the builder in init, where
     * they default to empty strings.
     */
    var carrier : String
    var userAgent : String
    /**
     * Filled from the builder's isTestEnvironment.
     */
    var isTextEnvironment = false
    var isDebug: Boolean = true
    var wxApi: IWXAPI? = null

    init {
        this.appId = build.appId
        this.carrier = build.carrier
        this.userAgent = build.userAgent

        this.userId = build.userId


        this.androidId = build.androidId

        this.oaid = build.oaid
        this.isTextEnvironment = build.isTestEnvironment
        this.isDebug = build.isDebug
        this.wxApi = build.wxApi
    }

    class Builder : UnConfusion {

        /**
         * All staged fields default to empty or false, except isDebug, which defaults to true.
         */
        internal var userId : String = ""
        internal var androidId : String = ""
        internal var oaid : String = ""
        internal var appId = ""
        internal var carrier = ""
        internal var userAgent = ""
        internal var isTestEnvironment = false

        // Keeps the SDK log switch in step with the debug flag
        internal var isDebug = true
            set(value) {
                // The initializer above assigns the backing field directly, so LogUtil.DEBUG
                // changes only when setDebug or another assignment runs this setter.
                LogUtil.DEBUG = value
                field = value
            }

        /**
         * Stays null unless setWxApi is called.
         */
        internal var wxApi: IWXAPI? = null


        fun setAppId(appId: String): Builder {
            this.appId = appId
            return this
        }



        fun setAndroidId(androidId: String): Builder{
            this.androidId = androidId
            return this
        }

        fun setUserId(cid: String): Builder {
            this.userId = cid
            return this
        }

        fun setOaId(oaid: String): Builder {
            this.oaid = oaid
            return this
        }
        fun setCarrier(carrier: String): Builder {
            this.carrier = carrier
            return this
        }

        fun setTestEnvironment(isTestEnvironment: Boolean): Builder {
            this.isTestEnvironment = isTestEnvironment
            return this
        }

        fun setDebug(isDebug: Boolean): Builder {
            this.isDebug = isDebug
            return this
        }

        fun setUserAgent(userAgent: String): Builder {
            this.userAgent = userAgent

            return this
        }

        fun setWxApi(wxApi: IWXAPI): Builder {
            this.wxApi = wxApi
            return this
        }

        /**
         * The config copies values at construction, so later Builder changes do not reach an
         * already built config.
         */
        fun build(): ScAdConfig {
            return ScAdConfig(this)
        }

    }

}
