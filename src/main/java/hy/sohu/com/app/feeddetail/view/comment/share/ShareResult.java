/*
 * Result passed along the share chain: a code, an optional message and a list of images. The code
 * starts at -1, which isSuccess treats as failure. Only 1000 from ShareSuccessCode counts as
 * success, while ShareErrorCodes offers 1001 to 1004.
 */
package hy.sohu.com.app.feeddetail.view.comment.share;

import java.util.List;

public final class ShareResult {
    /**
     * Raw list that stays null until setImages is called; ShareImageTarget fills it with
     * DialogShareImage entries.
     */
    public List images;
    public int code = -1;
    public String message = "";

    /**
     * The code holders are inner, not static, classes, so callers create them from a ShareResult
     * instance, as in shareResult.new ShareSuccessCode().
     */
    public final class ShareSuccessCode{
        public final int successCode = 1000;

        public final int getSuccessCode() {
            return successCode;
        }
    }

    public final class ShareErrorCodes{
        public final int codeOne = 1001;
        public final int codeTwo = 1002;
        public final int codeThree = 1003;
        public final int codeFour = 1004;

        public final int getCodeOne() {
            return codeOne;
        }

        public final int getCodeFour() {
            return codeFour;
        }

        public final int getCodeThree() {
            return codeThree;
        }

        public final int getCodeTwo() {
            return codeTwo;
        }
    }

    public final List getImages() {
        return images;
    }

    public final String getMessage() {
        return message;
    }

    public final int getCode() {
        return code;
    }

    public final void setImages(List images) {
        this.images = images;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final boolean isSuccess(){
        return code == new ShareSuccessCode().getSuccessCode();
    }
}
