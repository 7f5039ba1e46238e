/*
 * Holds the name string of one custom permission as a constant.
 */
package com.brasalia.game.ddz116;

public final class Manifest {
    public static final class permission {
        public static final String MESSAGE = "org.agoo.android.permission.MESSAGE";
    }
}
