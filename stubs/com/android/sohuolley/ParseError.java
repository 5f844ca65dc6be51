// Stand-in for the vendor Volley fork com.android.sohuolley (not in the tree and not served; com.android.volley has another package): the answer could not be parsed.
package com.android.sohuolley;

public class ParseError extends VolleyError {

    public ParseError() {
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
