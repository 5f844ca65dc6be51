package com.sohu.sofa.sofaediter;

import android.graphics.Bitmap;
import android.util.Log;

import com.sohu.sofa.sofaediter.internal.SvObject;

/**
 * Java handle to a native clip, held in m_internalObject. Each wrapper checks invalidObject()
 * first and returns a fixed value instead of calling native code. That value is -1 for times,
 * lengths, volume, type, indices and counts, "" for the path, and false or null for operations.
 * getSpeed returns 1 instead, so a failed read looks like normal speed.
 */
public class SvEditClip extends SvObject
{
    /**
     * These values are compared with getClipType(). UNKNOWN equals the -1 that getters return on
     * an invalid handle.
     */
    public static class Type
    {
        public static final int VIDEO_AUDIO = 0;
        public static final int VIDEO       = 1;
        public static final int AUDIO       = 2;
        public static final int IMAGE       = 3;
        public static final int VIRTUAL_CLIP  = 4;
        public static final int MOTION_IMAGE  = 5;

        public static final int UNKNOWN = -1;
    }

    /**
     * Parameter names for the param argument of setAttributeFxParamValue and
     * getAttributeFxParamValue. They are passed to native code as given.
     */
    public static class ClipAttributesParams
    {
        static public final String ROTATION_ANGLE = "rotation_angle";
        static public final String SCALE_X = "scale_x";
        static public final String SCALE_Y = "scale_y";
        static public final String TRANSLATION_X = "translation_x";
        static public final String TRANSLATION_Y = "translation_y";
    }

    //region Gets
    /**
     * get SvEditClip source file path
     * @return file path, otherwise empty string if get fail
     */
    public String getFilePath() 				    {if(invalidObject())	return "";  return nativeGetFilePath(m_internalObject);  	}
    /**
     * get SvEditClip sequence in's microseconds of time.
     * @return  microseconds, otherwise -1 if get fail
     */
    public long getSequenceIn()						{if(invalidObject())	return -1;  return nativeGetSequencePosition(m_internalObject, true);  	}
    /**
     * get SvEditClip sequence out's microseconds of time.
     * @return  microseconds, otherwise -1 if get fail
     */
    public long getSequenceOut()					{if(invalidObject())	return -1;  return nativeGetSequencePosition(m_internalObject, false);  	}
    /**
     * get SvEditClip start time's microseconds of time.
     * @return  microseconds, otherwise -1 if get fail
     */
    public long getStartTime()						{if(invalidObject())	return -1;  return nativeGetTrimPosition(m_internalObject, true);  	}
    /**
     * get SvEditClip end time's microseconds of time.
     * @return  microseconds, otherwise -1 if get fail
     */
    public long getEndTime()						{if(invalidObject())	return -1;  return nativeGetTrimPosition(m_internalObject, false);  	}
    /**
     * get SvEditClip length microseconds of time.
     * @return  microseconds, otherwise -1 if get fail
     */
    public long getClipLength()						{if(invalidObject())	return -1;  return nativeGetClipLength(m_internalObject);  	}
    /**
     * get the volume of SvEditClip's audio
     * @return  volume, otherwise -1 if get fail
     */
    public int getVolume()							{if(invalidObject())	return -1;  return nativeGetVolume(m_internalObject);  	}
    /**
     * get the speed of SvEditClip
     * @return  speed, otherwise 1 if get fail
     */
    public float getSpeed()							{if(invalidObject())	return 1;   return nativeGetSpeed(m_internalObject);  	}
    /**
     * get SvEditClip media source or template material, its duration's microseconds of time.
     * @return  microseconds, otherwise -1 if get fail
     */
    public long getClipMediaLength()				{if(invalidObject())	return -1;  return nativeGetClipMediaLength(m_internalObject);		}
    /**
     * get SvEditClip type.
     * @return  clip type, otherwise -1 if get fail
     */
    public int getClipType()                     {if(invalidObject())	return -1;  return nativeGetClipType(m_internalObject);  	}
    //endregion

    //region Sets
    /**
     * set SvEditClip start time of microseconds.
     * @param time
     * @return the actual micro seconds of start time for set
     */
    public long setStartTime(long time)				    {if(invalidObject())	return -1;  return nativeSetTrimPosition(m_internalObject, true, time);  	}
    /**
     * set SvEditClip end time of microseconds.
     * @param time
     * @return the actual micro seconds of end time for set
     */
    public long setEndTime(long time)					{if(invalidObject())	return -1;  return nativeSetTrimPosition(m_internalObject, false, time);  	}
    /**
     * set SvEditClip speed.
     * @param speed
     * @return TRUE for success, FALSE for fail
     */
    public boolean setSpeed(float speed)		{if(invalidObject())	return false;  return nativeSetSpeed(m_internalObject, speed);  	}
    /**
     * set SvEditClip volume
     * @param volume
     */
    public void setVolume(int volume)				{if(invalidObject())	return;  nativeSetVolume(m_internalObject, volume);  	}
    //endregion

    public boolean isClipFitOutput()			{
        // An invalid handle reads as false, the same as a clip that is not fitted.
        if(invalidObject())	return false;
        return nativeIsClipFitOutput(m_internalObject);
    }

    /**
     * set SvEditClip fit to output
     * @param fit
     * @return TRUE for success, FALSE for fail
     */
    public boolean setClipFitMode(boolean fit)		    {if(invalidObject())	return false;  return nativeSetClipFitMode(m_internalObject, fit);  	}
    /**
     * set SvEditClip attribute fx param, like as transform
     * @param param math parameter
     * @param value parameter value
     * @return TRUE for success, FALSE for fail
     */
    public boolean setAttributeFxParamValue(String param, float value) {if(invalidObject())	return false;  return nativeSetAttributeFxParamValue(m_internalObject, param, value);  	}
    /**
     * A 0 returned for an invalid handle cannot be told apart from a parameter whose value is 0.
     */
    public float getAttributeFxParamValue(String param) {if(invalidObject())	return 0;  return nativeGetAttributeFxParamValue(m_internalObject, param);  	}

    /**
     * Same guards as addFilter(SvEditFilter): a null filter or an invalid handle returns false
     * before any native call.
     */
    private boolean insertFilterBefore(SvEditFilter filter)	{
        if(filter == null)	return false;
        if(invalidObject())	return false;

        return nativeInsertFilter(m_internalObject, filter);
    }

    //region Filters
    /**
     * get filter by index
     * @param videoFilter is video filter else audio
     * @param index
     * @return the filter, null if index is out of range
     */
    public SvEditFilter getFilterByIndex(boolean videoFilter, int index)	{if(invalidObject())	return null;  return nativeGetFilterByIndex(m_internalObject, videoFilter, index);  	}
    /**
     * get the count of filters
     * @param videoFilter is video filter else audio
     * @return
     */
    public int getFilterCount(boolean videoFilter)							{if(invalidObject())	return -1;  return nativeGetFilterCount(m_internalObject, videoFilter);  	}

    /**
     * clear all filters
     * @param videoFilter is video filter else audio
     * @return
     */
    public boolean clearFilters(boolean videoFilter)						{if(invalidObject())	return false;  return nativeClearFilters(m_internalObject, videoFilter);  	}
    /**
     * add a filter
     * @param name
     * @return the null if set fail
     */
    public SvEditFilter addFilter(String name)
    {


        // The filter is created before this clip's handle is checked. On an invalid clip it is
        // created and then destroyed.
        SvEditFilter filter = SvEditFilter.createFilter(name);
        // The caller gets null and never sees the filter, so nothing else could release it.
        if(!addFilter(filter)) {
            Log.e("Filter", "Add filter '" + name + "' is failed!");
            //add fail so destory native
            if(filter != null)	filter.destroy();
            return null;
        }

        return filter;
    }

    /**
     * Private. The public path is addFilter(String), which creates the filter and destroys it if
     * this returns false.
     */
    private boolean addFilter(SvEditFilter filter)
    {
        if(filter == null)	return false;
        if(invalidObject())	return false;

        return nativeAddFilter(m_internalObject, filter);
    }


    /**
     * modify a filter
     * @param index
     * @param name
     * @return the null if set fail
     */
    public SvEditFilter modifyFilter(int index, String name)
    {
        // Unlike addFilter(String), the handle and an empty name are checked before a filter is
        // created, so those cases allocate nothing.
        if(invalidObject())	return null;

        if(name.isEmpty())	return null;
        SvEditFilter filter = SvEditFilter.createFilter(name);
        // Failure is handled as in addFilter(String): the unattached filter is destroyed and null
        // returned.
        if(!modifyFilter(index, filter)) {
            Log.e("Filter", "Modify filter '" + name + "' is failed!");
            //modify fail so destory native
            if(filter != null)	filter.destroy();
            return null;
        }

        return filter;
    }

    private boolean modifyFilter(int index, SvEditFilter filter)
    {
        if(invalidObject())	return false;
        if(filter == null)	return false;

        // index is passed unchecked, and range handling is left to native code.
        return nativeModifyFilter(m_internalObject, index, filter);
    }
    /**
     * remove a filter
     * @param index
     * @param videoFilter is video filter else audio
     * @return TRUE for success, FALSE for fail
     */
    public boolean removeFilter(boolean videoFilter, int index)				{if(invalidObject())	return false;  return nativeRemoveFilter(m_internalObject, videoFilter, index);  	}
    //endregion



    //region SvEditClip properties
    /**
     * get track type of SvEditClip
     * @return
     */
    public int getClipTrackType()			{if(invalidObject())	return -1;  return nativeGetClipTrackType(m_internalObject);  	}
    /**
     * get track index of SvEditClip
     * @return
     */
    public int getClipTrackIndex()			{if(invalidObject())	return -1;  return nativeGetClipTrackIndex(m_internalObject);  	}
    /**
     * get index of SvEditClip binding to track
     * @return
     */
    public int getClipIndex()				{if(invalidObject())	return -1;  return nativeGetClipIndex(m_internalObject);  	}
    //endregion


	/**
	 * modify the virtual clip attribute image
	 * @param image new background image
	 * @return TRUE for success, FALSE for fail
	 */
	public boolean modifyVirtualClip(Bitmap image)
	{
		if(invalidObject())	return false;
		// Only clips of type VIRTUAL_CLIP (4) accept a new image. The image itself goes to native
		// code unchecked.
		if(getClipType() != Type.VIRTUAL_CLIP)	return false;
		return nativeModifyVirtualClip(m_internalObject, image);
	}

    //region SvEditClip private operate fuctions
    private native boolean     nativeAddFilter(long             objectId, SvEditFilter filter);
    /**
     * Native methods take the handle as an explicit objectId. Every wrapper passes
     * m_internalObject only after the validity check.
     */
    private native boolean		nativeModifyFilter(long          objectId, int index, SvEditFilter filter);
    private native String       nativeGetFilePath(long           objectId);
    private native boolean      nativeSetClipFitMode(long        objectId, boolean fit);
    private native boolean      nativeIsClipFitOutput(long       objectId);
    /**
     * isStart true addresses the trim start and false the trim end.
     */
    private native long     	nativeSetTrimPosition(long       objectId, boolean isStart, long position);
    private native long			nativeGetTrimPosition(long       objectId, boolean isStart);
    /**
     * isIn true reads the sequence in point and false the out point.
     */
    private native long			nativeGetSequencePosition(long	 objectId, boolean isIn);
    private native void        	nativeSetVolume(long             objectId, int volume);
    private native int        	nativeGetVolume(long             objectId);
    private native boolean    	nativeSetSpeed(long              objectId, float speed);
    private native float    	nativeGetSpeed(long              objectId);
    private native boolean     	nativeClearFilters(long          objectId, boolean videoFilter);
    private native boolean      nativeSetAttributeFxParamValue(
            long             objectId,
            String              nativeParam,
            float               value);
    private native float		nativeGetAttributeFxParamValue(
            long				objectId,
            String              nativeParam);
    private native boolean		nativeInsertFilter(long			 objectId, SvEditFilter filter);
    private native SvEditFilter nativeGetFilterByIndex(long      objectId, boolean videoFilter, int index);
    private native int         	nativeGetFilterCount(long        objectId, boolean videoFilter);
    private native boolean      nativeRemoveFilter(long          objectId, boolean videoFilter, int index);
    private native long         nativeGetClipLength(long         objectId);
    private native long         nativeGetClipMediaLength(long      objectId);
    private native int          nativeGetClipType(long           objectId);
    private native int          nativeGetClipTrackType(long      objectId);
    private native int          nativeGetClipTrackIndex(long     objectId);
    private native int          nativeGetClipIndex(long          objectId);
	private native boolean		nativeModifyVirtualClip(long objectId, Bitmap image);
    //endregion
}
