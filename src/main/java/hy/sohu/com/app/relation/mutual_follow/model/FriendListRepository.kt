/*
 * Loads the mutual-follow friend list from the local database or from the network, depending on
 * needGetByNet, and hands the result to a RepoCallback on the main thread. Both paths sort the
 * users with Util.toSortedUserList, put a fixed group chat entry at index 0 and rebuild
 * nameLetterList from the final list. The network path pages by since_time, collecting pages in
 * friendList until hasMore is not 1, and clears that buffer when it delivers or fails.
 * saveLocalData writes the users to FollowListDao, leaving out entries whose first letter is "%"
 * or "$", which drops the group chat entry.
 */
package hy.sohu.com.app.relation.mutual_follow.model

import android.text.TextUtils
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.relation.Util
import hy.sohu.com.app.relation.at.bean.UserListResponseBean
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterBean
import hy.sohu.com.app.relation.user_relations.bean.UserRelationsRequest
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.app.user.dao.FollowListDao
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.TimeFormatUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList

class FriendListRepository : BaseRepository<String,BaseResponse<UserListResponseBean>>() {

    /**
     * Buffer shared by the recursive getNetData calls of one paging run; it must be emptied when
     * the run ends, or the next run would deliver the same users twice.
     */
    private val friendList = ArrayList<UserDataBean>()
    /**
     * Entry i belongs to the i-th user of the delivered list, so index 0 is the group chat entry.
     */
    var nameLetterList: ArrayList<LetterBean> = arrayListOf()
    /**
     * Read by getStrategy when a load starts, so set it before loading.
     */
    var needGetByNet: Boolean=false
    /**
     * Inserts the group chat entry after sorting, so it stays first whatever the sort order is;
     * its "%" first letter is also what makes saveLocalData skip it.
     */
    private fun appendLocalItemData(rcvList: List<UserDataBean>) {
        //添加“我的群聊”
        val groupItem = UserDataBean()
        groupItem.avatar = "GroupChat"
        groupItem.user_name = "我的群聊"
        groupItem.user_id = "GroupChat"
        groupItem.user_pinyinFirst = "%"
        groupItem.user_pinyin = ""
        // read-only lists are left unchanged
        if (rcvList is ArrayList) {
            rcvList.add(0, groupItem)
        } else if (rcvList is LinkedList) {
            rcvList.add(0, groupItem)
        } else if (rcvList is MutableList) {
            rcvList.add(0, groupItem)
        }
    }

    /**
     * Builds one LetterBean per user, in list order. A missing first letter is reported and then
     * taken from the user name: "bob" gives "B", while a name starting with a digit or a Chinese
     * character gives "%". The bean itself is updated, so the delivered list carries the same
     * letter.
     */
    private fun fillNameLetterList(rcvList: List<UserDataBean>, isNetRequest: Boolean=true) {
        val localNameLetterList = ArrayList<LetterBean>()
        for (i in rcvList.indices) {
            val userBean = rcvList[i]
            if (userBean.user_pinyinFirst == null) {
                Logger2.reportThrowable(Throwable("jdoe: letter is null at FriendListRepository.fillNameLetterList, isNetRequest = $isNetRequest userName = ${userBean.user_name}  userId = ${userBean.user_id}"))
                if (!TextUtils.isEmpty(userBean.user_name)) {
                    val userNameChar = userBean.user_name.toCharArray()[0]
                    val letter = Character.toUpperCase(userNameChar)
                    // '[' comes right after 'Z' in ASCII, so this range holds exactly A to Z.
                    if('A'<=letter && letter< '['){
                        //如果是字母
                        userBean.user_pinyinFirst = letter.toString()
                    }else{
                        userBean.user_pinyinFirst= "%"
                    }
                } else {

                    userBean.user_pinyinFirst= "%"
                }
            }
            localNameLetterList.add(LetterBean(userBean.user_name, userBean.user_pinyinFirst))
        }
        // The new letters are collected in a local list first and copied over in one step.
        nameLetterList.clear()
        nameLetterList.addAll(localNameLetterList)
    }



    /**
     * 获取最后一个数据的create_time
     */
    private fun getLastSinceTime(rcvList: List<UserDataBean>?):
            String {
        // For a page whose last user has create_time t, the next request asks for users since t as
        // a millisecond timestamp.
        return if (rcvList != null && !rcvList.isEmpty()) {
            TimeFormatUtil.getTimeStampForUtilSSS(rcvList[rcvList!!.size - 1].create_time)
        } else "3014-10-8 10:10:57.000" // infinity

    }


    override fun getStrategy(): DataStrategy {
        // Network strategy only when needGetByNet is set; otherwise only the database is read.
        if(needGetByNet){
            return DataStrategy.NET_GET_AND_STORE_ONLY
        }else{
            return DataStrategy.LOCAL_GET_ONLY
        }
    }

    override fun getLocalData(param: String?, callBack: RepoCallback<BaseResponse<UserListResponseBean>>?) {
        super.getLocalData(param, callBack)
        // Runs on the disk executor. synchronized(this) serialises this database read and sort
        // with the sort in getNetData, which locks the same repository.
        HyApp.getExecutors().diskIO().execute {
            synchronized(this) {
                val userDataDb = HyDatabase.getInstance(HyApp.getContext()).
                        getUserDataDao().getBilateralUsers()

                nameLetterList.clear()
                // Observable.just sorts right away on this thread while the lock is held; only
                // delivery of the result moves to the main thread.
                Observable.just(Util.toSortedUserList(userDataDb))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.from(HyApp.getExecutors().computation()))
                        .subscribe { userList ->
                            val result = BaseResponse<UserListResponseBean>()
                            // A null sorted list is reported as a failure with status -2.
                            if(userList==null){
                                result.status = -2
                                callBack?.onFailure(result.status,result.message)
                            }else{
                                result.status=100000
                                val ret= UserListResponseBean()
                                appendLocalItemData(userList)
                                ret.userList.addAll(userList)
                                // Counted after the group entry is added, so 20 database users
                                // give an infoCount of 21.
                                ret.infoCount=userList.size

                                result.data=ret
                                fillNameLetterList(userList, false)
                                callBack?.onSuccess(result)
                            }
                        }
            }
        }
    }
    override fun getNetData(param: String?, callBack: RepoCallback<BaseResponse<UserListResponseBean>>?) {
        super.getNetData(param, callBack)
        val request = UserRelationsRequest()
        // param is the since_time of this page; a null param throws here.
        request.since_time = param!!
        NetManager.getRelationApi().getFriendList(BaseRequest.getBaseHeader(), request.makeSignMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .subscribe(
                        { result ->
                            if(callBack==null) return@subscribe
                            if (result.isStatusOk) {
                                // With hasMore equal to 1, the page is buffered and its list
                                // emptied, and the next page is asked for from the last buffered
                                // user's create_time. The same callback is passed on, so the
                                // caller sees only the merged result.
                                if (result.data.hasMore==1) {
                                    friendList.addAll(result.data.userList)
                                    result.data.userList.clear()
                                    getNetData(getLastSinceTime(friendList),callBack)
                                } else {
                                    friendList.addAll(result.data.userList)
                                    result.data.userList.clear()

                                    // The merged list is sorted on the computation executor, under
                                    // the same lock as getLocalData.
                                    HyApp.getExecutors().computation().execute {
                                        synchronized(this) {
                                            nameLetterList.clear()
                                            Observable.just(Util.toSortedUserList(friendList))
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribeOn(Schedulers.from(HyApp.getExecutors().computation()))
                                                    .subscribe { userList ->
                                                        appendLocalItemData(userList)
                                                        fillNameLetterList(userList)

                                                        // Replaces the last page's data with a new bean that
                                                        // holds only the merged, sorted user list.
                                                        result.data=UserListResponseBean()
                                                        result.data.userList.addAll(userList)

                                                        callBack.onSuccess(result)
                                                        // Emptied after delivery so the next paging run
                                                        // starts with an empty buffer.
                                                        friendList.clear()
                                                    }
                                        }
                                    }
                                }
                            }else{
                                // On a failed status the buffer is dropped, so pages from this run
                                // do not mix into the next one.
                                callBack.onFailure(result.status,result.message)
                                friendList.clear()
                            }
                        },
                        { throwable ->
                            callBack?.onFailure(-1, throwable.toString())
                            // Network errors also empty the buffer.
                            friendList.clear()
                        }
                )

    }
    override fun saveLocalData(response: BaseResponse<UserListResponseBean>?, callBack: RepoCallback<BaseResponse<UserListResponseBean>>?) {
        super.saveLocalData(response, callBack)
        HyApp.getExecutors().diskIO().execute{
            if(response!=null){
                // Works on a copy, so removing entries leaves the response's own list unchanged.
                val saveList=ArrayList<UserDataBean>(response.data.userList)
                val iterator = saveList.iterator()
                while (iterator.hasNext()) {
                    val bean = iterator.next()
                    // "%" covers the group chat entry and users whose letter fell back to "%";
                    // entries marked "$" are skipped as well.
                    if (bean.user_pinyinFirst == "%" || bean.user_pinyinFirst == "$") {
                        iterator.remove()
                    }
                }
                FollowListDao.insertList(saveList)
            }

        }
    }

}
