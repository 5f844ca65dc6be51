/*
 * Carries one result string; the constructor overwrites the empty default with whatever it is
 * given, including null.
 */
package com.sohu.kan.events;

public class AtUserEvent {

    private String mResult = "";

    public AtUserEvent(String result) {
        this.mResult = result;
    }

    public String getResult() {
        return mResult;
    }


}
