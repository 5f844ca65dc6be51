/*
 * Carries one user-setting change over the bus: the kind of update, its text value, the user id
 * and optional feature tags.
 */
package hy.sohu.com.app.profilesettings.bean;

import hy.sohu.com.app.cp.bean.Feature;

import java.util.ArrayList;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class UserSettingEvent implements BusEvent {

    private ArrayList<Feature> tags;
    /**
     * These defaults keep the getters from returning null, except getTags, which stays null until
     * it is set.
     */
    private int updateType = 0;
    private String value = "";
    private String userId = "";

    public ArrayList<Feature> getTags() {
        return tags;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUserId() {
        return userId;
    }

    public String getValue() {
        return value;
    }

    /**
     * True only for update type 4.
     */
    public boolean isUpdateAlias() {
        return updateType == 4;
    }

    public void setTags(ArrayList<Feature> tags) {
        this.tags = tags;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
