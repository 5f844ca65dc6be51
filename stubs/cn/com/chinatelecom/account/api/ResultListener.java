// Stand-in for the China Telecom account SDK's ResultListener (not served by any registry): receives a request's result as a JSON string.
package cn.com.chinatelecom.account.api;

public interface ResultListener {

    void onResult(String result);
}
