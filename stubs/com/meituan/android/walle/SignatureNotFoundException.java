// Stand-in for the Walle channel reader's SignatureNotFoundException (not served by any registry): thrown when an APK has no v2 signing block.
package com.meituan.android.walle;

public class SignatureNotFoundException extends Exception {

    public SignatureNotFoundException(String message) {
        super(message);
    }
}
