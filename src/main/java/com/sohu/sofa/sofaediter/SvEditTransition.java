/*
 * Wraps a native transition. Each method checks invalidObject(), then passes the handle in
 * m_internalObject and its arguments to the matching native call. It exposes a duration and an
 * effect id, plus named parameters that are set and read as int, float, string or bool, in the
 * same form as SvEditFilter's parameter calls. On an invalid object the getters return 0, 0.0f,
 * false, an empty id or a null string, and the setters return false.
 */
package com.sohu.sofa.sofaediter;

import com.sohu.sofa.sofaediter.internal.SvObject;

public class SvEditTransition extends SvObject {
    /**
     * A 0 from an invalid object looks the same as a real zero-length duration.
     */
    public long getDuration()
    {
        if (invalidObject()) {
            return 0;
        }
        return nativeGetDuration(m_internalObject);
    }

    /**
     * Returns "" for an invalid object, while getParamStringValue returns null.
     */
    public String getTransFxId()
    {
        if (invalidObject()) {
            return "";
        }
        return nativeGetTransFxId(m_internalObject);
    }

    /**
     * false covers both an invalid object and a rejection reported by native code; the duration is
     * not range-checked here.
     */
    public boolean setDuration(long duration)
    {
        if (invalidObject()) {
            return  false;
        }
        return nativeSetDuration(m_internalObject, duration);
    }

    public boolean setParamIntValue(String paramName, int value)
    {
        if (invalidObject()) {
            return false;
        }
        return nativeSetParamIntValue(m_internalObject, paramName, value);
    }

    public boolean setParamFloatValue(String paramName, float value)
    {
        if (invalidObject()) {
            return false;
        }
        return nativeSetParamFloatValue(m_internalObject, paramName, value);
    }

    /**
     * The asset flag is passed to native code unchanged.
     */
    public boolean setParamStringValue(String paramName, String value, boolean asset)
    {
        if (invalidObject()) {
            return false;
        }
        return nativeSetParamStringValue(m_internalObject, paramName, value, asset);
    }

    public boolean setParamBoolValue(String paramName, boolean value)
    {
        if (invalidObject()) {
            return false;
        }
        return nativeSetParamBoolValue(m_internalObject, paramName, value);
    }

    /**
     * A 0 for an invalid object cannot be told apart from a stored 0; the float and bool getters
     * behave the same way.
     */
    public int getParamIntValue(String paramName)
    {
        if (invalidObject()) {
            return 0;
        }
        return nativeGetParamIntValue(m_internalObject, paramName);
    }

    public float getParamFloatValue(String paramName)
    {
        if (invalidObject()) {
            return 0.0f;
        }
        return nativeGetParamFloatValue(m_internalObject, paramName);
    }

    public String getParamStringValue(String paramName)
    {
        if (invalidObject()) {
            return null;
        }
        return nativeGetParamStringValue(m_internalObject, paramName);
    }

    public boolean getParamBoolValue(String paramName)
    {
        if (invalidObject()) {
            return false;
        }
        return nativeGetParamBoolValue(m_internalObject, paramName);
    }

    /**
     * Each native takes the handle as cppObj instead of reading the field on the native side.
     */
    private native long nativeGetDuration(long cppObj);
    private native String nativeGetTransFxId(long cppObj);
    private native boolean nativeSetDuration(long cppObj, long duration);
    private native boolean nativeSetParamIntValue(long cppObj, String paramName, int value);
    private native boolean nativeSetParamFloatValue(long cppObj, String paramName, float value);
    private native boolean nativeSetParamStringValue(long cppObj, String paramName, String value, boolean asset);
    private native boolean nativeSetParamBoolValue(long cppObj, String paramName, boolean value);
    private native int nativeGetParamIntValue(long cppObj, String paramName);
    private native float nativeGetParamFloatValue(long cppObj, String paramName);
    private native String nativeGetParamStringValue(long cppObj, String paramName);
    private native boolean nativeGetParamBoolValue(long cppObj, String paramName);
}
