package com.sohu.kan.bussinessmodels.relation;

/**
 * What RelationDataManager hands its observers: the event code, the tag and the data, whose
 * first item is a RelationData (null when the change failed).
 */
public class RelationCallBackModel {

    public int valueType = 0;
    public Object key = null;
    public Object[] value = null;

    public RelationCallBackModel(final int valueType, Object key, Object... vs) {
        this.valueType = valueType;
        this.key = key;
        this.value = vs;
    }

    /**
     * The user whose relation changed and the new relation value.
     */
    public static class RelationData {
        public String userId;
        public int relation;
    }
}
