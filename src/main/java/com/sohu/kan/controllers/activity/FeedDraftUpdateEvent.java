/*
 * Holds one boolean flag, set through the constructor and public for reading.
 */
package com.sohu.kan.controllers.activity;

public class FeedDraftUpdateEvent {
    public boolean isUpdate;

    public FeedDraftUpdateEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}
