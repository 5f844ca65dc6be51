/*
 * Returns the reply body string as the result and ignores the response, so listeners receive the
 * raw text.
 */
package com.sohu.daylily.interfaces.impl;

import com.sohu.daylily.http.NetworkResponseEx;
import com.sohu.daylily.interfaces.IResultParserEx;

/**
 * Hands the reply body on unparsed.
 */
public class DoNothingParser implements IResultParserEx {

    @Override
    public Object parse(NetworkResponseEx networkResponse, String responseBody) {
        return responseBody;
    }
}
