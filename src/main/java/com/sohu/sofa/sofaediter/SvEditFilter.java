/*
 * Wraps a native filter object. createFilter obtains an instance from native code after the editor
 * engine is initialized. Each instance method forwards to a native call, passing the handle held
 * in m_internalObject. Filter parameters are set and read by name through separate int, float,
 * string and bool calls. When invalidObject() reports true, a method skips native code and returns
 * a fixed default: nothing, false, 0, 0.0f, an empty id or a null string.
 */
package com.sohu.sofa.sofaediter;

import com.sohu.sofa.sofaediter.internal.SvObject;

public class SvEditFilter extends SvObject {
    public static SvEditFilter createFilter(String filterId)
    {
        // An empty id returns null before the engine is touched; a null id throws
        // NullPointerException here.
        if (filterId.isEmpty()) {
            return  null;
        }
        // The native side builds the returned SvEditFilter; without the engine library there is none.
        return SofaEditer.globalInitialize() ? nativeCreateFilter(filterId) : null;
    }

    /**
     * The handle is passed to native code; this class does not change m_internalObject itself.
     */
    public void destroy()
    {
        if (invalidObject()) {
            return;
        }
        nativeDestroy(m_internalObject);
    }

    /**
     * Gives "" for an invalid object, while getParamStringValue gives null.
     */
    public String getFilterId()
    {
        if (invalidObject()) {
            return "";
        }
        return nativeGetFilterId(m_internalObject);
    }

    /**
     * false covers both an invalid object and a failure reported by the native call.
     */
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
     * A 0 returned for an invalid object cannot be told apart from a parameter whose value is 0;
     * the float and bool getters behave the same way.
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

    /**
     * Returns null, not the empty string that getFilterId uses, for an invalid object.
     */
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

    private static native SvEditFilter nativeCreateFilter(String filterId);

    /**
     * The instance natives receive the handle as an explicit argument rather than reading the
     * field themselves.
     */
    private native void nativeDestroy(long cppObj);

    private native String nativeGetFilterId(long cppObj);

    private native boolean nativeSetParamIntValue(long cppObj, String paramName, int value);

    private native boolean nativeSetParamFloatValue(long cppObj, String paramName, float value);

    private native boolean nativeSetParamStringValue(long cppObj, String paramName, String value, boolean asset);

    private native boolean nativeSetParamBoolValue(long cppObj, String paramName, boolean value);

    private native int nativeGetParamIntValue(long cppObj, String paramName);

    private native float nativeGetParamFloatValue(long cppObj, String paramName);

    private native String nativeGetParamStringValue(long cppObj, String paramName);

    private native boolean nativeGetParamBoolValue(long cppObj, String paramName);
}
