/*
 * Value holder for a version, model and user-agent string, with a constructor and setters that
 * refuse null and value-based equals, hashCode and toString. equals, hashCode and toString read
 * the fields through the getters. canEqual lets equals stay symmetric when a subclass narrows what
 * it accepts.
 */
package com.sohu.passport.sdk;

import unnamed.NullChecks2;

public class PrivateInfo {

    private String Version;
    private String Model;
    private String UserAgent;

    /**
     * Arguments are checked in the order version, model, ua, and the first null stops
     * construction. After NullChecks2.throwNullPointer, the throw null raises a
     * NullPointerException in any case, so a constructed object holds no null field.
     */
    public PrivateInfo(String version, String model, String ua) {

        if (version != null) {
            this.Version = version;
        } else {
            NullChecks2.throwNullPointer("Version is marked non-null but is null");
            throw null;
        }

        if (model != null) {
            this.Model = model;
        } else {
            NullChecks2.throwNullPointer("Model is marked non-null but is null");
            throw null;
        }

        if (ua != null) {
            this.UserAgent = ua;
        } else {
            NullChecks2.throwNullPointer("UserAgent is marked non-null but is null");
            throw null;
        }

    }

    /**
     * equals calls this on the other object, so a subclass that returns false here makes instances
     * unequal in both directions.
     */
    public boolean canEqual(Object object) {
        return object instanceof PrivateInfo;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof PrivateInfo)) return false;
        PrivateInfo privateInfo = (PrivateInfo) object;
        if (!privateInfo.canEqual(this)) return false;
        String version = this.getVersion();
        String otherVersion = privateInfo.getVersion();

        // The null branches treat two nulls as equal. The constructor and setters keep fields
        // non-null, so String.equals decides in practice.
        if (version == null) {
            if (otherVersion != null) return false;
        } else if (!version.equals(otherVersion)) {
            return false;
        }

        String model = this.getModel();
        String otherModel = privateInfo.getModel();

        if (model == null) {
            if (otherModel != null) return false;
        } else if (!model.equals(otherModel)) {
            return false;
        }

        String userAgent = this.getUserAgent();
        String otherUserAgent = privateInfo.getUserAgent();

        if (userAgent == null) {
            if (otherUserAgent != null) return false;
        } else if (!userAgent.equals(otherUserAgent)) {
            return false;
        }

        return true;
    }

    public String getModel() {
        return Model;
    }

    /**
     * On null the old value is kept. Unlike the constructor, no throw null follows the check.
     */
    public void setModel(String model) {
        if (model != null) {
            this.Model = model;
        } else {
            NullChecks2.throwNullPointer("Model is marked non-null but is null");
        }
    }

    public String getUserAgent() {
        return UserAgent;
    }

    public void setUserAgent(String userAgent) {
        if (userAgent != null) {
            this.UserAgent = userAgent;
        } else {
            NullChecks2.throwNullPointer("UserAgent is marked non-null but is null");
        }
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        if (version != null) {
            Version = version;
        } else {
            NullChecks2.throwNullPointer("Version is marked non-null but is null");
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order Version, Model, UserAgent as result*59+hash, with 43 for
        // null. For example, "a", "b", "c" (hashes 97, 98, 99) give 156, then 9302, then 548917.
        // Because order matters, swapping two values changes the hash.
        byte nullHash = 43;
        int result = 1;
        String value = this.getVersion();
        result = result * 59 + (value == null ? nullHash : value.hashCode());
        value = this.getModel();
        result = result * 59 + (value == null ? nullHash : value.hashCode());
        value = this.getUserAgent();
        result = result * 59 + (value == null ? nullHash : value.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PrivateInfo(Version=" + this.getVersion() + ", Model=" + this.getModel() + ", UserAgent=" + this.getUserAgent() + ")";
    }
}
