package com.gyf.immersionbar;

/**
 * Holds the app's one s_2, which hands out each activity's k_2.
 */
public final class r_2 {
    public static final s_2 a = new s_2();
}
