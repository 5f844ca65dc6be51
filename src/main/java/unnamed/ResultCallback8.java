/*
 * Receives a request's outcome: data through onData, a message through onFailure, and an end
 * signal through onComplete.
 */
package unnamed;

public interface ResultCallback8 {
    void onData(ResultData resultData);

    void onFailure(String msg);

    void onComplete();
}
