// Stand-in for Tencent JCE's JceStruct (not served by any registry): the base of a JCE message; className() is the wire name a subclass declares, "" when it declares none.
package com.qq.taf.jce;

public abstract class JceStruct {

    public String className() {
        return "";
    }
}
