package com.sohu.kan.controllers.photoedit.draws;

/**
 * What an edit of a photo left behind: the original and the saved edited picture, from which a
 * later edit of the same photo goes on.
 */
public class RestoreBean {

    private final String mOriginalUri;
    private final String mEditedUri;

    public RestoreBean(String originalUri, String editedUri) {
        mOriginalUri = originalUri;
        mEditedUri = editedUri;
    }

    public String getOriginalUri() {
        return mOriginalUri;
    }

    public String getEditedUri() {
        return mEditedUri;
    }
}
