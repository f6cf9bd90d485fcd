/*
 * Holds a permission name string as a constant, nested inside a permission class.
 */
package com.cydenix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cydenix.permission.C2D_MESSAGE";
    }
}
