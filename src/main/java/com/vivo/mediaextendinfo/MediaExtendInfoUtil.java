package com.vivo.mediaextendinfo;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.SneakyThrow;

public class MediaExtendInfoUtil {
    private static final String TAG = "_V_MediaExtendInfoUtil";

    // data stream types
    public static final int STREAM_TYPE_DEFAULT = 0;
    /**
     * These values are the keys of the MediaBuffer maps passed to writeStreamAndExtendInfos and
     * returned by getStreamData, and the streamType arguments to checkStreamDataExist.
     */
    public static final int STREAM_TYPE_JPG = 1;
    public static final int STREAM_TYPE_PNG = 2;
    public static final int STREAM_TYPE_YUV = 3;
    public static final int STREAM_TYPE_BITMAP = 4;
    public static final int STREAM_TYPE_GRAY = 5;
    public static final int STREAM_TYPE_PARAMS = 10;

    public static final int MEDIA_EXTEND_INFO_MODE_PIC = 1;
    public static final int MEDIA_EXTEND_INFO_MODE_VIDEO_BOX_FORMAT = 2;

    // extend information keys
    public static final String CAMERA_JOINT_FULLVIEW = "com.android.camera.joint.fullview";
    public static final String CAMERA_JOINT_REFOCUS = "com.android.camera.joint.refocus";
    public static final String CAMERA_JOINT_MOTIONCAPTURE = "com.android.camera.joint.motioncapture";
    public static final String CAMERA_JOINT_CONTINUOUSHOOT = "com.android.camera.joint.conshoot";
    public static final String CAMERA_JOINT_LIVEPHOTO = "com.android.camera.livephoto";
    public static final String CAMERA_JOINT_FULLVIEW_ORIENTATION = "com.android.camera.joint.fullview.orientation";

    // used by getStreamData
    public static class MediaBuffer {
        /**
         * The constructor and setData keep the caller's array by reference without copying, so
         * later changes to that array show through getData.
         */
        byte[] data;
        int type;
        public MediaBuffer(int t, byte[] d) {
            type = t;
            data = d;
        }
        public byte[] getData() {
            return data;
        }
        public int getType() {
            return type;
        }
        public void setData(byte[] d) {
            data = d;
        }
        public void setType(int t) {
            type = t;
        }
    }

    protected static String VERSION = "version";
    protected static int VERSIONCODE = 2014;
    protected static int VERSIONCODE_SUPPORT_VIDEO_BOX_FORMAT = 2010;

    /**
     * Get the value of a specified extend information.
     * @param fdToSubfile file path
     * @param key key of the extend information
     * @return value
     */
    public static Object getExtendInfo(String fdToSubfile, String key) {
        Log.i(TAG, "getExtendInfo key=" + key);
        Object ret = null;
        Map<String, Object> map = getExtendInfos(fdToSubfile);
        if (map != null && !map.isEmpty()) {
            // Null when the key is absent, the map is empty, or the file could not be read, since
            // getExtendInfos(String) swallows its errors.
            ret = map.get(key);
        }
        return ret;
    }

    /**
     * Get the value of a specified extend information.
     * @param fdToSubfile file stream
     * @param key key of the extend information
     * @return value
     */
    public static Object getExtendInfo(InputStream fdToSubfile, String key) throws Exception{
        Log.i(TAG, "getExtendInfo key=" + key);
        Object ret = null;
        // Reader errors propagate from here; a missing key still gives null.
        Map<String, Object> map = getExtendInfos(fdToSubfile);
        if (map != null && !map.isEmpty()) {
            ret = map.get(key);
        }
        return ret;
    }

    /**
     * Append the extend information.
     * @param fdToSubfile file path
     * @param extendInfos Map: key for Strings, value for Objects
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return result of the write
     */
    public static int appendExtendInfo(String fdToSubfile, Map<String, Object> extendInfos, boolean isVideoBoxFormat) throws ClassCastException {
        // The flag alone selects the format handler and nothing here inspects the file, so it must
        // match the layout the file was actually written with.
        if (isVideoBoxFormat) {
            return MediaExtendInfoForVideoBoxFormat.appendExtendInfo(fdToSubfile, extendInfos);
        }
        return MediaExtendInfoForPic.appendExtendInfo(fdToSubfile, extendInfos);
    }

    /**
     * Append the extend information.
     * @param fdToSubfile file stream
     * @param extendInfos Map: key for Strings, value for Objects
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return result of the write
     */
    public static int appendExtendInfo(OutputStream fdToSubfile, Map<String, Object> extendInfos, boolean isVideoBoxFormat) throws ClassCastException {
        if (isVideoBoxFormat) {
            return MediaExtendInfoForVideoBoxFormat.appendExtendInfo(fdToSubfile, extendInfos);
        }
        return MediaExtendInfoForPic.appendExtendInfo(fdToSubfile, extendInfos);
    }

    /**
     * Get the extend information, including extend information version,
     * keys and values of different types, such as String,
     * Integer, Map.
     * @param fileStream file stream
     * @return infos
     */
    public static Map<String, Object> getExtendInfos(InputStream fileStream) throws Exception{
        // The reader built around fileStream is not closed here, so the stream stays open and
        // stays owned by the caller. Reader errors propagate instead of being logged.
        return MediaExtendInfo.getExtendInfos(getMEReader(fileStream));
    }

    /**
     * Get the extended information, including extended information versions, as well as extended information key-value pairs.
     * @param fdToSubfile file path
     * @return infos
     */
    public static Map<String, Object> getExtendInfos(String fdToSubfile) {
        // Starts as an empty map so that a missing file or a parse error gives an empty result
        // rather than null; such errors are only logged.
        Map<String, Object> m = new HashMap<String, Object>();
        Log.d(TAG, "getExtendInfos filePath=" + fdToSubfile);
        MEReader in = null;
        try {
            in = new MEReaderRAFile(fdToSubfile, "r");
            m = MediaExtendInfo.getExtendInfos(in);
        } catch (Exception e) {
            Log.e(TAG, "getExtendInfos Error=" + e);
        } finally {
            // A close failure is only logged and does not discard what was already read.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                Log.e(TAG, "getExtendInfos Error2=" + e2);
            }
        }
        return m;
    }

    /**
     * Get the total length of the media extend information.
     * @param rafile RandomAccessFile stream of the target file
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return length of the media extend information
     */
    public static int getMediaExtendInfoLength(RandomAccessFile rafile, boolean isVideoBoxFormat) {
        // The RandomAccessFile belongs to the caller and is not closed here. An IOException is
        // logged and reported as 0, which callers cannot tell apart from a real length of 0.
        MEReader meReader = new MEReaderRAFile(rafile);
        try {
            return MediaExtendInfo.getExtendInfosLength(meReader, isVideoBoxFormat);
        } catch (IOException e) {
            Log.e(TAG, "<getMediaExtendInfoLength> error " + e);
        }
        return 0;
    }

    /**
     * Get the total length of the media extend information.
     * @param fileStream input stream of the target file
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return length of the media extend information
     */
    public static int getMediaExtendInfoLength(InputStream fileStream, boolean isVideoBoxFormat) throws Exception {
        return MediaExtendInfo.getExtendInfosLength(getMEReader(fileStream), isVideoBoxFormat);
    }

    /**
     * Get the total length of the media extend information.
     * @param fdToSubfile file path
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return length of the media extend information
     */
    public static int getMediaExtendInfoLength(String fdToSubfile, boolean isVideoBoxFormat) throws FileNotFoundException {
        int length = 0;

        // Opening errors leave this method as FileNotFoundException; only read errors are caught,
        // and then 0 is returned.
        MEReader meReader = new MEReaderRAFile(fdToSubfile, "r");

        try {
            length = MediaExtendInfo.getExtendInfosLength(meReader, isVideoBoxFormat);
        } catch (IOException e) {
            Log.e(TAG, "<getMediaExtendInfoLength> error " + e);
        } finally {
            try {
                meReader.close();
            } catch (IOException e2) {
                Log.e(TAG, "<getMediaExtendInfoLength> close error " + e2);
            }
        }
        return length;
    }

    /**
     * Check if a specified stream type (defined in this file) exists
     * @param fileStream file stream
     * @param streamType type of the internal stream type
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return exists or not
     */
    public static boolean checkStreamDataExist(InputStream fileStream, int streamType, boolean isVideoBoxFormat) throws Exception{
        return MediaExtendStream.checkStreamDataExist(getMEReader(fileStream), streamType, isVideoBoxFormat);
    }

    /**
     * Check if a list of stream types (defined in this file) exist
     * @param fileStream file stream
     * @param streamTypes list of the internal stream type
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return exists or not
     */
    public static boolean checkStreamDataExist(InputStream fileStream, ArrayList<Integer> streamTypes, boolean isVideoBoxFormat) throws Exception {
        return MediaExtendStream.checkStreamDataExist(getMEReader(fileStream), streamTypes, isVideoBoxFormat);
    }

    /**
     * Check if a specified stream type (defined in this file) exists
     * @param fdToSubfile file path
     * @param streamType type of the internal stream type
     * @return exists or not
     */
    public static boolean checkStreamDataExist(String fdToSubfile, int streamType, boolean isVideoBoxFormat) {
        // False covers both an absent stream type and a file that could not be opened or read.
        boolean result = false;
        MEReader in = null;
        try {
            in = new MEReaderRAFile(fdToSubfile, "r");
            result = MediaExtendStream.checkStreamDataExist(in, streamType, isVideoBoxFormat);
        } catch (Exception e) {
            Log.e(TAG, "<checkStreamDataExist> get stream data error " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                Log.e(TAG, "<checkStreamDataExist> close stream error " + e2);
            }
        }
        return result;
    }

    /**
     * Check if a list of stream types (defined in this file) exist
     * @param fdToSubfile file path
     * @param streamTypes list of the internal stream type
     * @return exists or not
     */
    public static boolean checkStreamDataExist(String fdToSubfile, ArrayList<Integer> streamTypes, boolean isVideoBoxFormat) {
        // False is returned for a missing file or a read error as well as for types that are
        // absent.
        boolean result = false;
        MEReader in = null;
        try {
            in = new MEReaderRAFile(fdToSubfile, "r");
            result = MediaExtendStream.checkStreamDataExist(in, streamTypes, isVideoBoxFormat);
        } catch (Exception e) {
            Log.e(TAG, "<checkStreamDataExist> get stream data error " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                Log.e(TAG, "<checkStreamDataExist> close stream error " + e2);
            }
        }
        return result;
    }

    /**
     * Get a certain stream data
     * @param filePath file path
     * @param streamType type of the internal stream to get
     * @return stream data
     */
    public static MediaBuffer getStreamData(String filePath, int streamType, boolean isVideoBoxFormat) {
        Log.d(TAG, "<getStreamData> filePath=" + filePath);
        // Starts empty so that an open or read error yields an empty map, and the lookup below
        // then gives null.
        Map<Integer, MediaBuffer> m = new HashMap<Integer, MediaBuffer>();
        MEReader in = null;
        try {
            in = new MEReaderRAFile(filePath, "r");
            m = MediaExtendStream.getSelectStreamData(in, new int[]{streamType}, isVideoBoxFormat, null, null, null);
        } catch (Exception e) {
            Log.e(TAG, "<getStreamData> get stream data error " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                Log.e(TAG, "<getExtendInfos> close stream error " + e2);
            }
        }
        // Null when the requested type is not stored in the file, or when opening or reading
        // failed.
        return m.get(streamType);
    }

    /**
     * get several stream data
     * @param filePath file path
     * @param streamType types of the stream type
     * @return Map of stream data
     */
    public static Map<Integer, MediaBuffer> getStreamData(String filePath, int[] streamType, boolean isVideoBoxFormat) {
        Log.d(TAG, "<getStreamData> filePath=" + filePath);
        // An open or read error leaves this empty map as the result; the requested types that are
        // absent also have no entry.
        Map<Integer, MediaBuffer> m = new HashMap<Integer, MediaBuffer>();
        MEReader in = null;
        try {
            in = new MEReaderRAFile(filePath, "r");
            m = MediaExtendStream.getSelectStreamData(in, streamType, isVideoBoxFormat, null, null, null);

        } catch (Exception e) {
            Log.e(TAG, "<getStreamData> get stream data error " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                Log.e(TAG, "<getExtendInfos> close stream error " + e2);
            }
        }
        return m;
    }

    /**
     * get all stream data
     * @param filePath file path
     * @return map of stream data
     */
    public static Map<Integer, MediaBuffer> getStreamData(String filePath, boolean isVideoBoxFormat){
        Log.d(TAG, "<getStreamData> filePath=" + filePath);
        // On any open or read error the empty map is returned rather than null.
        Map<Integer, MediaBuffer> m = new HashMap<Integer, MediaBuffer>();
        MEReader in = null;

        try {
            in = new MEReaderRAFile(filePath, "r");
            m = MediaExtendStream.getAllStreamData(in, isVideoBoxFormat);
        } catch (Exception e) {
            Log.e(TAG, "<getStreamData> get stream data error " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                Log.e(TAG, "<getExtendInfos> close stream error " + e2);
            }
        }
        return m;
    }

    /**
     * Get a certain stream data
     * @param fileStream file stream
     * @param streamType type of the internal stream to get
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return stream data
     */
    public static MediaBuffer getStreamData(InputStream fileStream, int streamType, boolean isVideoBoxFormat) throws Exception{
        // Errors propagate to the caller, unlike the path-based variant, and fileStream is left
        // open.
        MEReader in = getMEReader(fileStream);
        Map<Integer, MediaBuffer> m = new HashMap<>();
        m = MediaExtendStream.getSelectStreamData(in, new int[]{streamType}, isVideoBoxFormat, null, null, null);

        // Null when the file holds no stream of this type.
        return m.get(streamType);
    }

    /**
     * get several stream data
     * @param fileStream file stream
     * @param streamType types of the stream type
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return Map of stream data
     */
    public static Map<Integer, MediaBuffer> getStreamData(InputStream fileStream, int[] streamType, boolean isVideoBoxFormat) throws Exception{
        MEReader in = getMEReader(fileStream);
        Map<Integer, MediaBuffer> m = new HashMap<>();
        m = MediaExtendStream.getSelectStreamData(in, streamType, isVideoBoxFormat, null, null, null);
        return m;
    }

    /**
     * get all stream data
     * @param fileStream file stream
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return map of stream data
     */
    public static Map<Integer, MediaBuffer> getStreamData(InputStream fileStream, boolean isVideoBoxFormat) throws Exception{
        // The caller keeps ownership of fileStream; nothing here closes it.
        MEReader in = getMEReader(fileStream);
        Map<Integer, MediaBuffer> m = new HashMap<>();
        m = MediaExtendStream.getAllStreamData(in, isVideoBoxFormat);

        return m;
    }

    /**
     * Gets the length of the file line stream data.
     * @param fileStream file stream
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return length of the media stream data
     */
    public static int getMediaExtendLength(InputStream fileStream, boolean isVideoBoxFormat) throws Exception{
        // Format is chosen by the flag only, and the reader is not closed, so fileStream stays
        // open.
        MEReader in = getMEReader(fileStream);
        if (isVideoBoxFormat) {
            return MediaExtendStreamForVideoBoxFormat.getMediaExtendLength(in);
        } else {
            return MediaExtendStreamForPic.getMediaExtendLength(in);
        }
    }

    /**
     * Gets the length of the file line stream data.
     * @param fdToSubfile file path
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return length of the media stream data
     */
    public static int getMediaExtendLength(String fdToSubfile, boolean isVideoBoxFormat) throws FileNotFoundException {
        int length = 0;
        // Opening failures propagate as FileNotFoundException. The reader is closed once the
        // length is read, and a close failure is only logged, so the length is still returned.
        MEReaderRAFile meReader = new MEReaderRAFile(fdToSubfile, "r");
        if (isVideoBoxFormat) {
            length = MediaExtendStreamForVideoBoxFormat.getMediaExtendLength(meReader);
        } else {
            length = MediaExtendStreamForPic.getMediaExtendLength(meReader);
        }

        try {
            meReader.close();
        } catch (IOException e) {
            Log.e(TAG, "<getMediaExtendLength> reader close failed");
        }
        return length;
    }

    /**
     * Gets the length of the file line stream data.
     * @param rafile RandomAccessFile of the target file
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return length of the media stream data
     */
    public static int getMediaExtendLength(RandomAccessFile rafile, boolean isVideoBoxFormat) {
        // The caller's RandomAccessFile is wrapped but not closed.
        MEReaderRAFile meReader = new MEReaderRAFile(rafile);
        if (isVideoBoxFormat) {
            return MediaExtendStreamForVideoBoxFormat.getMediaExtendLength(meReader);
        } else {
            return MediaExtendStreamForPic.getMediaExtendLength(meReader);
        }
    }

    /**
     * Write stream data and extend information to a file.
     * @param fdToSubfile file path
     * @param buffers stream data by stream type
     * @param extendInfos Map: key for Strings, value for Objects
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return whether the stream is successfully written
     */
    public static boolean writeStreamAndExtendInfos(String fdToSubfile, Map<Integer, MediaBuffer> buffers, Map<String, Object> extendInfos, boolean isVideoBoxFormat) throws FileNotFoundException {
        // Dispatches on the flag without inspecting the file, so the flag must match the file's
        // layout.
        if (isVideoBoxFormat) {
            return MediaExtendStreamForVideoBoxFormat.writeStreamAndExtendInfos(fdToSubfile, buffers, extendInfos);
        } else {
            return MediaExtendStreamForPic.writeStreamAndExtendInfos(fdToSubfile, buffers, extendInfos);
        }
    }

    /**
     * Write stream data to a file.
     * @param fdToSubfile file path
     * @param buffers stream data by stream type
     * @param isVideoBoxFormat whether the file uses the video box format
     * @return whether the stream is successfully written
     */
    public static boolean writeStreamAndExtendInfos(String fdToSubfile, Map<Integer, MediaBuffer> buffers, boolean isVideoBoxFormat) throws FileNotFoundException {
        // Same dispatch as above, writing only the stream buffers.
        if (isVideoBoxFormat) {
            return MediaExtendStreamForVideoBoxFormat.writeStreamAndExtendInfos(fdToSubfile, buffers);
        } else {
            return MediaExtendStreamForPic.writeStreamAndExtendInfos(fdToSubfile, buffers);
        }
    }

    /**
     * Picks a reader by the stream's concrete class: a FileInputStream is read through its file
     * channel and a ByteArrayInputStream from memory. Any other InputStream, including a buffered
     * wrapper around a file stream, is rejected, so every stream-based method in this class fails
     * for it.
     */
    private static MEReader getMEReader(InputStream fileStream) throws Exception {
        if (fileStream instanceof FileInputStream) {
            return new MEReaderFileChannel((FileInputStream) fileStream);
        } else if (fileStream instanceof ByteArrayInputStream) {
            return new MEReaderByteStream((ByteArrayInputStream) fileStream);
        } else {
            SneakyThrow.throwException("current InputStream unSupport");
            // Reached only if the SneakyThrow call returns; no caller of getMEReader checks the
            // result for null.
            return null;
        }
    }
}
