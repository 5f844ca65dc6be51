/*
 * Compile callbacks: progress, completion, failure by error type, and elapsed time as a float.
 */
package com.sohu.sofa.sofaediter.callback;

public interface ISofaCompileListener {
    void notifyCompileProgress(int progress);

    void notifyCompileFinished();

    void notifyCompileFailed(int errorType);

    void notifyCompileElapsedTime(float elapsedTime);
}
