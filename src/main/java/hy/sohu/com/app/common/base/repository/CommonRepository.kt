/*
 * CommonRepository wraps an RxJava stream of BaseResponse<D> and runs it through an RxObservable,
 * which queues streams one after another. Builder calls such as flatMap, mapOnScheduler and the
 * with* methods return a new repository for another result type; the with* methods hand over the
 * same rxObservable, so a later repository joins the earlier one's queue. Every subscribe method
 * creates rxObservable lazily and then picks the interrupting or plain concat call by the interupt
 * flag. Results are wrapped with RepositoryResultUtil and stamped with this repository's request
 * code before reaching a LiveData or callback.
 */
package hy.sohu.com.app.common.base.repository

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.BaseObserverable
import hy.sohu.com.app.common.util.RxObservable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Description :Repository不能持有context,不能传递context和摸个业务页面强绑定
 *
 * 当前面的repository出错或者请求失败，如果不中断，会顺序执行下一个
 * 如果中断，则不会执行
 *
 */
class CommonRepository<D> : BaseObserverable<BaseResponse<D>, CommonRepository<D>>() {
    /**
     * The new repository's source is this repository's stream flat-mapped, and copyConfigTo
     * carries this repository's settings over. Only the returned repository should be subscribed,
     * since it already contains this stream.
     */
    fun <R> flatMap(map:(data: BaseResponse<D>) -> Observable<BaseResponse<R>>):CommonRepository<R> {
        val repo = CommonRepository<R>()
        copyConfigTo(repo)
        repo.fromObservable(observerable.flatMap(map))
        return repo
    }

    /**
     * 在应用线程池上执行map转换
     */
    fun <R> mapOnScheduler(map: (data: BaseResponse<D>) -> BaseResponse<R>):CommonRepository<R>{
        // observeOn comes before map, so the conversion runs on the app thread pool rather than on
        // the thread that emitted the response.
        val repo = CommonRepository<R>()
        copyConfigTo(repo)
        repo.fromObservable(
            observerable
                .observeOn(Schedulers.from(HyApp.getExecutors().threadPool))
                .map {
                    map(it)
                }
        )
        return repo
    }

    /**
     * Returns this so a request code can be set in the middle of a builder chain.
     */
    fun setRequestCode2(requestCode: String): CommonRepository<D>{
        setRequestCode(requestCode)
        return this
    }

    /**
     * Both callbacks are empty, so the chain runs only for its side effects and any result or
     * error is dropped.
     */
    override fun subscribe(): CommonRepository<D>{
        // rxObservable may already have been handed over by a with* call, in which case this
        // stream joins that existing queue instead of starting a new one.
        if(rxObservable==null) {
            rxObservable = RxObservable()
        }
        // The interupt flag is set by withInterruptObservable and withInterruptEmitter, and it
        // selects which concat variant queues this stream.
        if(interupt){
            rxObservable!!.concatErrorInterruptIoToMain(buildObservable(), {}, {})
        }
        else{
            rxObservable!!.concatIoToMain(buildObservable(), {}, {})
        }
        return this

    }
    /**
     * Success and error both end up as a BaseResponse posted to the same LiveData. postValue may
     * be called off the main thread, and if several values are posted before the main thread runs,
     * observers see only the last one.
     */
    fun subscribeToLiveData(liveData: MutableLiveData<BaseResponse<D>>): CommonRepository<D> {
        if(rxObservable==null) {
            rxObservable = RxObservable()
        }
        if(interupt){
            rxObservable!!.concatErrorInterruptIoToMain(
                buildObservable(),
                callback = {
                             val response = RepositoryResultUtil.success(it,true)
                    response.requestCode = getRequestCode()
                    liveData.postValue(response)
                },{
                    val response = RepositoryResultUtil.error<D>(it)
                    // The request code is stamped on errors too, so an observer sharing one
                    // LiveData across requests can tell which request failed.
                    response.requestCode = getRequestCode()
                    liveData.postValue(response)
                }
                )
        }
        else{
            rxObservable!!.concatIoToMain(
                buildObservable(),
                callback = {
                    val response = RepositoryResultUtil.success(it,true)
                    response.requestCode = getRequestCode()
                    liveData.postValue(response)
                },{
                    val response = RepositoryResultUtil.error<D>(it)
                    response.requestCode = getRequestCode()
                    liveData.postValue(response)
                }
            )
        }
        return this
    }
    /**
     * The success path is handed to the base class's subscribeAfterResult along with the optional
     * handlers, while the error path is handled here.
     */
    fun subscribeWithCallbacks(liveData: MutableLiveData<BaseResponse<D>>,
                               dealResponseSuccess: ((BaseResponse<D>)->DataResult?)? = null,
                               dealServerError: ((BaseResponse<D>)->Boolean)? = null,
                               onResponse: ((BaseResponse<D>)->Unit)? = null
                               ): CommonRepository<D> {
        if(rxObservable==null) {
            rxObservable = RxObservable()
        }
        //对repository提供onResponse回调
        if(interupt){
            rxObservable!!.concatErrorInterruptIoToMain(
                buildObservable(),
                callback = {
                    super.subscribeAfterResult(it,this,dealResponseSuccess,dealServerError,liveData,onResponse)
                },{
                    // Errors skip dealResponseSuccess and dealServerError. They are posted to
                    // liveData first, and onResponse is invoked afterwards.
                    val response = RepositoryResultUtil.error<D>(it)
                    response.requestCode = getRequestCode()
                    liveData.postValue(response)
                    onResponse?.invoke(response)
                }
            )
        }
        else{
            rxObservable!!.concatIoToMain(
                buildObservable(),
                callback = {
                    super.subscribeAfterResult(it,this,dealResponseSuccess,dealServerError,liveData,onResponse)
                },{
                    val response = RepositoryResultUtil.error<D>(it)
                    response.requestCode = getRequestCode()
                    liveData.postValue(response)
                    onResponse?.invoke(response)
                }
            )
        }
        return this
    }

    /**
     * Errors go to an empty lambda, so onNext receives only successful responses, each wrapped by
     * RepositoryResultUtil.success.
     */
    override fun subscribeNext(onNext: Consumer<in BaseResponse<D>>): CommonRepository<D>{
        if(rxObservable==null) {
            rxObservable = RxObservable()
        }
        if(interupt){
            rxObservable!!.concatErrorInterruptIoToMain(buildObservable(),{
                val response = RepositoryResultUtil.success(it,true)
                response.requestCode = getRequestCode()
                onNext.accept(response)
                    }, {})
        }
        else{
            rxObservable!!.concatIoToMain(buildObservable(),callback = {
                val response = RepositoryResultUtil.success(it,true)
                response.requestCode = getRequestCode()
                onNext.accept(response)
                    },{})
        }
        return this
    }

    /**
     * Success goes through subscribeAfterResult with dealServerError and onNext. A stream error
     * becomes an error BaseResponse that is passed to onError.
     */
    fun subscribeWithHandlers(onNext: (response: BaseResponse<D>) -> Unit,
                              onError: (response: BaseResponse<D>) -> Unit,
                              dealServerError: ((BaseResponse<D>)->Boolean)? = null
                              ): CommonRepository<D> {
        if(rxObservable==null) {
            rxObservable = RxObservable()
        }
        if(interupt){
            rxObservable!!.concatErrorInterruptIoToMain(buildObservable(),{
                super.subscribeAfterResult(it,this,dealServerError,onNext)
                    }, {
                        val response = RepositoryResultUtil.error<D>(it)
                        response.requestCode = getRequestCode()
                        onError.invoke(response)
                    })
        }
        else{
            rxObservable!!.concatIoToMain(buildObservable(),callback = {
                super.subscribeAfterResult(it,this,dealServerError,onNext)
            },{
                val response = RepositoryResultUtil.error<D>(it)
                response.requestCode = getRequestCode()
                onError.invoke(response)
            })
        }
        return this
    }

    /**
     * Uses concat and concatErrorInterrupt instead of the IoToMain variants used above; errors are
     * ignored.
     */
    override fun subscribeThreadIO(onNext: Consumer<in BaseResponse<D>>): CommonRepository<D> {
        if(rxObservable==null) {
            rxObservable = RxObservable()
        }
        if(interupt){
            rxObservable!!.concatErrorInterrupt(
                buildObservable(),{
                    val response = RepositoryResultUtil.success(it,true)
                    response.requestCode = getRequestCode()
                    onNext.accept(response)
                },{}
            )
        }
        else{
            rxObservable!!.concat(
                buildObservable(),{
                    val response = RepositoryResultUtil.success(it,true)
                    response.requestCode = getRequestCode()
                    onNext.accept(response)
                }, {}
            )
        }
        return this
    }
    /**
     * Has the same success and error handling as subscribeWithHandlers, but queues through concat
     * and concatErrorInterrupt instead of the IoToMain variants.
     */
    fun subscribeOnIOWithHandlers(onNext: (response: BaseResponse<D>) -> Unit,
                              onError: (response: BaseResponse<D>) -> Unit,
                              dealServerError: ((BaseResponse<D>)->Boolean)? = null
    ): CommonRepository<D> {
        if(rxObservable==null) {
            rxObservable = RxObservable()
        }
        if(interupt){
            rxObservable!!.concatErrorInterrupt(buildObservable(), {
                        super.subscribeAfterResult(it,this,dealServerError,onNext)
                    }, {
                        val response = RepositoryResultUtil.error<D>(it)
                        response.requestCode = getRequestCode()
                        onError.invoke(response)
                    })
        }
        else{
            rxObservable!!.concat(
                buildObservable(),
                {
                    super.subscribeAfterResult(it,this,dealServerError,onNext)
                },{
                val response = RepositoryResultUtil.error<D>(it)
                response.requestCode = getRequestCode()
                onError.invoke(response)
            })
        }
        return this
    }


    /**
     * Chains another stream onto this repository's queue with interruption on. For example,
     * repoA.withInterruptObservable(obsB).subscribe() queues obsB behind repoA's stream on the
     * same RxObservable.
     */
    fun <R> withInterruptObservable(observerable: Observable<BaseResponse<R>>):CommonRepository<R>{
        // If this repository was never subscribed, it subscribes a placeholder emitting an empty
        // BaseResponse so that rxObservable exists to hand over.
        if(rxObservable==null) {
            create { BaseResponse<D>() }.subscribe()
        }
        val repo = CommonRepository<R>()
        repo.fromObservable(observerable)
        // After the placeholder subscribe, rxObservable is normally set. Without it, the new
        // repository would create its own RxObservable and run independently.
        if(rxObservable!=null)
            repo.rxObservable = rxObservable
        // Only rxObservable, interupt and lifecycleOwner are carried over here, not the request
        // code or anything else copyConfigTo would copy.
        repo.interupt = true
        // The new repository is bound to the same lifecycle owner, if there is one.
        if(lifecycleOwner!=null) {
            repo.lifecycleOwner = lifecycleOwner
        }
        return repo
    }
     /**
      * Works like withInterruptObservable, except the new repository's source comes from
      * create(emitter) instead of an existing Observable.
      */
     fun <R> withInterruptEmitter(emitter:()->BaseResponse<R>):CommonRepository<R>{
        if(rxObservable==null) {
            create { BaseResponse<D>() }.subscribe()
        }
        val repo = CommonRepository<R>()
        repo.create(emitter)
         if(rxObservable!=null)
             repo.rxObservable = rxObservable
        repo.interupt = true
        if(lifecycleOwner!=null) {
            repo.lifecycleOwner = lifecycleOwner
        }
        return repo
     }


    /**
     * Works like withInterruptObservable but with interupt false, so the returned repository's
     * subscribe uses the plain concat variants.
     */
    fun <R> withObservable(observerable: Observable<BaseResponse<R>>):CommonRepository<R>{
        if(rxObservable==null) {
            create { BaseResponse<D>() }.subscribe()
        }
        val repo = CommonRepository<R>()
        repo.fromObservable(observerable)
        if(rxObservable!=null)
            repo.rxObservable = rxObservable
        repo.interupt = false
        if(lifecycleOwner!=null) {
            repo.lifecycleOwner = lifecycleOwner
        }
        return repo
    }
    /**
     * Works like withEmitter's interrupting twin withInterruptEmitter, but with interupt false.
     */
    fun <R> withEmitter(emitter:()->BaseResponse<R>):CommonRepository<R>{
        // Ensures a shared rxObservable exists by subscribing an empty placeholder when this
        // repository has none.
        if(rxObservable==null) {
            create { BaseResponse<D>() }.subscribe()
        }
        val repo = CommonRepository<R>()
        repo.create(emitter)
        if(rxObservable!=null)
            repo.rxObservable = rxObservable
        repo.interupt = false
        if(lifecycleOwner!=null) {
            repo.lifecycleOwner = lifecycleOwner
        }
        return repo
    }


}
