/*
 * Generic draft store contract: lookup by id, count, save, update and delete by id.
 */
package com.sohu.kan.controllers.feeddraft;

public interface IFeedDraft<T> {
    T getDraftById(int id);

    int getDraftCount();

    boolean saveDraft(T t);

    boolean updateDraft(T t);

    boolean deleteDraftById(int id);
}
