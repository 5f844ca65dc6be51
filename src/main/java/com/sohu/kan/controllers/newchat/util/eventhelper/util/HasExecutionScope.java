/*
 * Lets an object carry an arbitrary execution scope, set and read back.
 */
package com.sohu.kan.controllers.newchat.util.eventhelper.util;

public interface HasExecutionScope {

    void setExecutionScope(Object scope);

    Object getExecutionScope();

}
