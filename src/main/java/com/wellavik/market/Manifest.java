/*
 * Holds the custom permission name as a string constant that code can reference.
 */
package com.wellavik.market;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String GetuiService="getui.permission.GetuiService";
    }
}
