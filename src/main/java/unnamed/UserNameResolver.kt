/*
 * Resolves a user's name and profile from a chat conversation, the local user table or the user
 * query API, and keeps an in-memory map of users keyed by user_id. resolveUserName works
 * synchronously and blocks on the network. fetchUserName answers through a UserCallback from an Rx
 * chain: a database source first, then the API source mapped by UserResponseMapper and
 * NetUserSubscriber. Both sources add what they find to userCache, and the network path also
 * writes the user to the database.
 */
package unnamed


import kotlin.Unit
import android.text.TextUtils
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.ChatGroupUserBean
import hy.sohu.com.app.chat.bean.ConversationUserResponse
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.relation.user_relations.bean.UserQueryRequest
import hy.sohu.com.app.user.bean.UserDataBean
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

/**
 * 用户名和头像缓存工具类
 */
object UserNameResolver {
    private val userCache = ConcurrentHashMap<String, UserDataBean>()

    /**
     * Insert-only: a user already in the map is kept, so newer data for that id only arrives
     * through updateUserCache.
     */
    fun cacheUser(bean: UserDataBean) {
        if (!userCache.containsKey(bean.user_id)) {
            userCache[bean.user_id] = bean
        }
    }
    /**
     * Checks the conversation's users map, then the local user table, then a blocking API query,
     * and the first non-empty name wins. An empty targetUserId returns "" at once.
     */
    fun resolveUserName(bean: ChatConversationBean?, targetUserId: String): String {
        if (TextUtils.isEmpty(targetUserId)) return ""
        if (bean != null && null != bean.users && !bean.users.isEmpty()) {
            if (!TextUtils.isEmpty(targetUserId)) {
                if (bean.users.containsKey(targetUserId)) {
                    val nickName: ChatGroupUserBean? = bean.users[targetUserId]
                    if (!TextUtils.isEmpty(nickName?.userName)) {
                        return nickName?.userName ?:""
                    }
                }
            }
        }
        val hyDB = HyDatabase.getInstance(HyApp.n())
        val user_dao = hyDB.getUserDataDao()
        val userdb: UserDataBean? = user_dao.getUserById(targetUserId)

        // On an API hit, the first returned user is saved to the table before its name is
        // returned. blockingFirst holds the calling thread until the response arrives.
        return if (userdb != null && !TextUtils.isEmpty(userdb.user_name)) {
            userdb.user_name
        } else {
            val request = UserQueryRequest().apply {
                rela_ids = targetUserId
                fields = "userId,userName,avatar,bilateral,alias,officialMark"
                user_id = UserManager2.getInstance().userIdOrAlternative
            }
            // Any exception from signing, from the request or from reading the first result falls
            // through to the empty-string return.
            try {
                val (signedHeaders, signedParams) = RequestSignUtil.buildSignedParams(request)
                val baseResponse: BaseResponse<ConversationUserResponse>? = ApiServiceLocator.getUserApi().queryUsers(signedHeaders, signedParams).blockingFirst()
                baseResponse?.data?.userInfos?.get(0)?.let { user_dao.saveUser(it) }
                return baseResponse?.data?.userInfos?.get(0)?.user_name ?: ""

            } catch (e: Exception) {
            }
            ""
        }
    }
    /**
     * An empty userId reports null to the callback at once and builds no request. Otherwise the
     * request is signed here, at call time, even though concat subscribes to the network source
     * only later.
     */
    fun fetchUserName(userId: String?, callback: UserCallback) {
        if (TextUtils.isEmpty(userId)) {
            callback.cacheUser(null)
            return
        }
        val cachedUserSource = Observable.create(
            CachedUserSubscriber(userId)
        )
        val request = UserQueryRequest().apply {
            userId?.let { rela_ids = it }
            user_id = UserManager2.getInstance().userIdOrAlternative
            fields = "userId,userName,avatar,bilateral,alias,officialMark"
        }
        val (signedHeaders, signedParams) = RequestSignUtil.buildSignedParams(request)
        val anotherUserSource = ApiServiceLocator.getUserApi().queryUsers(signedHeaders, signedParams)
            .flatMap(UserResponseMapper())
        // concat subscribes to the network source only after the database source completes. The
        // database source completes only when no row is found, so a stored user is delivered alone
        // and the network source is never subscribed; otherwise the API result follows. Scheduling
        // comes from RxSchedulers.applySchedulers.
        Observable.concat(cachedUserSource, anotherUserSource).compose(RxSchedulers.applySchedulers())
            .subscribe(UserCallbackObserver(callback))
    }
    /**
     * Unlike cacheUser, this overwrites. An existing bean is updated in place by copying avatar,
     * user_name and bilateral, so any holder of that same object sees the new values, and its
     * other fields are kept.
     */
    @Synchronized
    fun updateUserCache(user: UserDataBean) {
        if (TextUtils.isEmpty(user.user_id)) return
        var dataBean: UserDataBean? = userCache[user.user_id]
        if (dataBean == null) {
            userCache[user.user_id] = user
        } else {
            dataBean.avatar = user.avatar
            dataBean.user_name = user.user_name
            dataBean.bilateral = user.bilateral
            userCache[dataBean.user_id] = dataBean
        }
    }
    interface UserCallback {
        fun cacheUser(user: UserDataBean?)
    }
    /**
     * Passes every event to the callback: each emitted user is handed on, and completion or error
     * both deliver null. A callback can therefore receive null without having received a user
     * first.
     */
    class UserCallbackObserver(private val callback: UserCallback) : Observer<Any> {
        override fun onSubscribe(d: Disposable) = Unit

        fun onUserNext(t: UserDataBean) {
            Logger2.debug("chao", "onNext:" + t.user_name)
            callback.cacheUser(t)
        }

        override fun onError(e: Throwable) {
            Logger2.debug("chao", "onError:null")
            callback.cacheUser(null)
        }

        override fun onComplete() {
            Logger2.debug("chao", "onComplete:null")
            callback.cacheUser(null)
        }

        override fun onNext(t: Any) {
            onUserNext(t as UserDataBean)
        }

    }
    /**
     * Looks the user up in the local table. A found row is cached and emitted but the source is
     * left open, while a missing row completes the source.
     */
    class CachedUserSubscriber(private val userId: String?) : ObservableOnSubscribe<UserDataBean> {
        @Throws(Exception::class)
        override fun subscribe(emitter: ObservableEmitter<UserDataBean>) {
            val hyDB = HyDatabase.getInstance(HyApp.n())
            val userDao = hyDB.getUserDataDao()
            val bean: UserDataBean? = userDao.getUserById(userId)
            if (null != bean) {
                cacheUser(bean)
                Logger2.debug("chao", "HasDBData:" + bean.user_name)
                emitter.onNext(bean)
            } else {
                emitter.onComplete()
            }
        }
    }
    class UserResponseMapper : Function<Any, Observable<UserDataBean>> {
        class NetUserSubscriber(private val response: BaseResponse<ConversationUserResponse>) :
            ObservableOnSubscribe<UserDataBean> {

            companion object {
                private fun saveUserToDatabase(ref: Ref.ObjectRef<UserDataBean?>) {
                    val hyDB = HyDatabase.getInstance(HyApp.n())
                    val userDao = hyDB.getUserDataDao()
                    userDao.saveUser(ref.element)
                }
            }

            @Throws(Exception::class)
            override fun subscribe(emitter: ObservableEmitter<UserDataBean>) {
                // A non-OK status or a null first user completes without emitting anything, which
                // the observer turns into a null callback.
                if (response.isStatusOk) {
                    val ref = Ref.ObjectRef<UserDataBean?>()
                    ref.element = response.data!!.userInfos[0]
                    if (null != ref.element) {
                        cacheUser(ref.element!!)
                        Logger2.debug("chao", "HasNetData:" + ref.element?.user_name)
                        // The user is emitted before the database write, which runs later on the
                        // HyApp.getExecutors().diskIO() executor; the Ref carries the bean into that task.
                        emitter.onNext(ref.element!!)
                        HyApp.getExecutors().diskIO()
                            .execute { saveUserToDatabase(ref) }
                    } else {
                        emitter.onComplete()
                    }
                } else {
                    emitter.onComplete()
                }
            }


        }

        override fun apply(t: Any): Observable<UserDataBean> {
            return toUserObservable(t as BaseResponse<ConversationUserResponse>)
        }
        private fun toUserObservable(response: BaseResponse<ConversationUserResponse>):
                Observable<UserDataBean> {
            return Observable.create(
                NetUserSubscriber(response)
            )
        }

    }
}
