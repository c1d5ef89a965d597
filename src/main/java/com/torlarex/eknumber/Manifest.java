/*
 * Holds the app's maps receive permission name as a string constant.
 */
package com.torlarex.eknumber;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.torlarex.eknumber.permission.MAPS_RECEIVE";
    }
}
