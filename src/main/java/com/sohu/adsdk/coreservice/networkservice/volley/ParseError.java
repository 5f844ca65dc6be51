package com.sohu.adsdk.coreservice.networkservice.volley;

/**
 * The reply arrived but could not be read.
 */
public class ParseError extends VolleyError {
    public ParseError() {
    }

    public ParseError(Throwable cause) {
        super(cause);
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }
}
