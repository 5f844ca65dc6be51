/*
 * Search code for banned words; 800001 also appears in other interfaces.
 */
package hy.sohu.com.app.common.net.errorcode;

public interface SearchErrorCode {
    int BANNED_WORD_CODE = 800001;
}
