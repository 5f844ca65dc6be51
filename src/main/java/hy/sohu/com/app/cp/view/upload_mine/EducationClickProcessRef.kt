/*
 * Wraps a UserFeatureFragment as a Transform. invoke takes a single Int argument and forwards it
 * to that fragment's educationClickProcess.
 */
package hy.sohu.com.app.cp.view.upload_mine

import kotlin.jvm.internal.FunctionReferenceImpl
import unnamed.Transform

internal class EducationClickProcessRef(receiver:Any) : Transform, FunctionReferenceImpl(
    1,receiver,
    hy.sohu.com.app.cp.view.upload_mine.UserFeatureFragment::class.java,"educationClickProcess","educationClickProcess(I)V",0
) {
    /**
     * The untyped argument is cast to Int, so any other type throws.
     */
    override fun invoke(p0: Any?)  = invoke(p0 as Int)
    fun invoke(p0: Int){
        (receiver as UserFeatureFragment).educationClickProcess(p0)
    }

}
