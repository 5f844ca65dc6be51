package com.sohu.kan.bussinessmodels.database.lightdao.models;

/**
 * These names match SQLite's ON CONFLICT resolution clauses.
 */
public enum UniqueConflicts {

    ROLLBACK,
    ABORT,
    FAIL,
    IGNORE,
    REPLACE
}
