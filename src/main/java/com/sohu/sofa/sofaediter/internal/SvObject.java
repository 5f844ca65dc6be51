package com.sohu.sofa.sofaediter.internal;

/**
 * Base of the Java handles to native engine objects: m_internalObject holds the native pointer,
 * 0 when there is none.
 */
public class SvObject {
    protected long m_internalObject = 0;

    protected boolean invalidObject() {
        return m_internalObject == 0;
    }
}
