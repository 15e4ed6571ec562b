/*
 * Declares the app's JPush message permission name as a single string constant.
 */
package com.jallalor.mtb.activity;

public final class Manifest {
    public static final class permission {
        /**
         * RECEIVE_MESSAGE
         */
        public static final String JPUSH_MESSAGE = "com.jallalor.mtb.activity.permission.JPUSH_MESSAGE";
    }
}
