/*
 * Holds the name of this package's C2D_MESSAGE permission.
 */
package com.dorneno.weatherlove;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE="com.dorneno.weatherlove.permission.C2D_MESSAGE";
    }
}
