/*
 * Declares one permission name constant, grouped under a nested permission class.
 */
package com.peltabex.unityplugin;

public final class Manifest {

    public final static class permission
    {
        public final static String C2D_MESSAGE = "com.mirivan.llamaspit.permission.C2D_MESSAGE";
    }

}
