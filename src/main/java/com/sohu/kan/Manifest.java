package com.sohu.kan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission string for MiPush delivery, prefixed with the application id.
     */
    public static final String MIPUSH_RECEIVE = "com.sohu.sohuhy.permission.MIPUSH_RECEIVE";
  }
}
