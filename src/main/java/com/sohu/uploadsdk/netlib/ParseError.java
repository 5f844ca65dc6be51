package com.sohu.uploadsdk.netlib;

/**
 * The response could not be turned into data.
 */
public class ParseError extends VolleyError {
}
