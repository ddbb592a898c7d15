/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.solnono.hicreate;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.solnono.hicreate.permission.JPUSH_MESSAGE";
  }
}
