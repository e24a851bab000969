/*
 * Holds this package's MAPS_RECEIVE permission name as a string constant.
 */
package com.norvonix;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.norvonix.permission.MAPS_RECEIVE";
    }
}
