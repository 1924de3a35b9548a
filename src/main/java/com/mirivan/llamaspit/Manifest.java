/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.mirivan.llamaspit;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.mirivan.llamaspit.permission.C2D_MESSAGE";
  }
}
