package hy.sohu.com.app.ugc.share.util

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class DecorationSubscriber : Observer<Any> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Any) {
        handleResult(t as String)
    }

    override fun onError(e: Throwable) {
    }

    // The emitted value is not used.
    fun handleResult(name: String){
    }



}
