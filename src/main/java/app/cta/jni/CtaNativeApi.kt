package app.cta.jni

import java.util.TreeMap

/**
 * CTA 本地方法，统一加载 CtaApiJni 库。
 */
object CtaNativeApi {

    /**
     * Loaded once, when this object is first accessed. Where the library can't be loaded (a host
     * without it), the called getters below return "" (no device value) instead of the native one.
     */
    private val loaded: Boolean = try {
        System.loadLibrary("CtaApiJni")
        true
    } catch (e: UnsatisfiedLinkError) {
        false
    }

    /** Java callers reach the object as CtaNativeApi.instance or CtaNativeApi.Holder.INSTANCE. */
    @JvmField
    val instance: CtaNativeApi = this

    class Holder private constructor() {
        companion object {
            @JvmField
            val INSTANCE: CtaNativeApi = CtaNativeApi
        }
    }

    private inline fun orEmpty(call: () -> String): String = if (loaded) call() else ""

    // ---- 字符串方法 ----
    external fun aea05ee707449bfe9fe8498ad12bd68c3(): String
    fun a8e3f39f270bbda12fbc250be8574d792(): String = orEmpty { na8e3f39f270bbda12fbc250be8574d792() }
    private external fun na8e3f39f270bbda12fbc250be8574d792(): String
    /**
     * JvmStatic also exposes this method to Java as a static member, so Java callers need not go
     * through INSTANCE.
     */
    @JvmStatic external fun fjaea05ee707449(): String
    external fun afebf1483f2d4fd9969bade9381524291(): String
    fun abc49b46175938aab31649ed5ec13ff32(): String = orEmpty { nabc49b46175938aab31649ed5ec13ff32() }
    private external fun nabc49b46175938aab31649ed5ec13ff32(): String
    fun a7269abed50fb97ca5723bbb766ae787b(): String = orEmpty { na7269abed50fb97ca5723bbb766ae787b() }
    private external fun na7269abed50fb97ca5723bbb766ae787b(): String
    fun a7e6dbc08d03aea2959e02c0d8ad0702e(): String = orEmpty { na7e6dbc08d03aea2959e02c0d8ad0702e() }
    private external fun na7e6dbc08d03aea2959e02c0d8ad0702e(): String

    // ---- 其余返回 String 的方法 ----
    external fun a0d6a036b05e68af2f8ba4878db60606c(): String
    external fun a90b2a57cd130065c407843691335bdf1(): String
    fun ab48209f46a48b4908078af030f5d2fa9(): String = orEmpty { nab48209f46a48b4908078af030f5d2fa9() }
    private external fun nab48209f46a48b4908078af030f5d2fa9(): String
    fun ab8c54d214be273c91851e3cdb0ba2617(): String = orEmpty { nab8c54d214be273c91851e3cdb0ba2617() }
    private external fun nab8c54d214be273c91851e3cdb0ba2617(): String
    external fun ae1c50cae1ae96fb8c681ae589fb8d4bf(): String

    // ---- 签名方法 ----
    fun cscd130065c407(map: TreeMap<String, String>, appKey: String?): String = orEmpty { ncscd130065c407(map, appKey) }
    private external fun ncscd130065c407(map: TreeMap<String, String>, appKey: String?): String
}
