/*
 * Uploads a Bitmap as a PNG file part of a multipart form body, after the plain form parameters,
 * and reports the result to an HttpRequestListener. run builds the request with BaseRunnable
 * helpers, and a thrown exception can trigger further attempts when setAutoResume got a positive
 * count.
 */
package com.sohu.kan.controllers.newchat.util.http;

import android.graphics.Bitmap;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public class BitmapImgUploadRunnable extends BaseRunnable {

    protected String mFileKey;

    protected Bitmap mBitmap;

    protected HttpParams mFileParams;

    protected HttpRequestListener mListener;

    protected boolean isAutoResume;

    protected int autoResumeCount;

    protected int autoResumeMaxCount;

    BitmapImgUploadRunnable(HttpParams fileParams, String fileKey, Bitmap bitmap, HttpRequestListener listener) {
        this.mFileParams = fileParams;
        this.mListener = listener;
        this.mFileKey = fileKey;
        this.mBitmap = bitmap;
    }

    public void setAutoResume(int count) {
        // The count is the number of extra attempts: setAutoResume(2) allows up to three in total,
        // while zero or less disables retrying.
        this.isAutoResume = count > 0;
        this.autoResumeMaxCount = count;
    }

    @Override
    public void run() {
        do {
            DataOutputStream os = null;
            try {
                HttpURLConnection connection = initConnection(mFileParams.getUrl());
                connection = addHeaders(connection, mFileParams.getHeaders());

                os = new DataOutputStream(connection.getOutputStream());
                writeParams(os, mFileParams.getParams());
                if (null != mBitmap) {
                    writeBitmap(os, mFileKey, mBitmap);
                }
                writeEnd(os);
                    /* Response */
                os.flush();

                // Only code 200 counts as success; any other code, even another 2xx, goes to
                // onFailure with the code and error body in the message.
                if (200 == connection.getResponseCode()) {
                    if (null != mListener) {
                        mListener.onSuccess(mFileParams, readStr(connection.getInputStream()));
                    }
                } else {
                    if (null != mListener) {
                        java.io.InputStream errorStream = connection.getErrorStream();
                        mListener.onFailure(mFileParams, 0, new Exception("HTTP ERROR ResponseCode=" + connection.getResponseCode() + " Response=" + (null != errorStream ? readStr(errorStream) : "")));
                    }
                }
                // Any received response ends run here without retrying; the finally block still
                // counts the attempt and closes the stream.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                if (null != mListener) {
                    // Failure is reported only on the last allowed attempt: with a count of 2,
                    // attempts at counts 0 and 1 stay silent, the one at 2 reports, and the count
                    // of 3 then fails the loop check.
                    if (!isAutoResume || autoResumeCount >= autoResumeMaxCount) {
                        mListener.onFailure(mFileParams, 0, e);
                    }
                }
            } finally {
                autoResumeCount++;
                if (null != os) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } while (isAutoResume && autoResumeCount <= autoResumeMaxCount);
        if (null != mBitmap) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    protected DataOutputStream writeBitmap(DataOutputStream os, String fieldName, Bitmap bitmap) throws IOException {
        writeLine(os, TWO_DASHES_BYTES, BOUNDARY_PREFIX_BYTES);
        writeLine(os, "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fieldName + ".png\"");
        writeLine(os, "Content-Type: multipart/form-data");
        // The blank line separates the part headers from the image bytes, as multipart requires.
        writeLine(os);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        writeLine(os);
        return os;
    }

}
