/*
 * Created once when the class is first loaded, then shared by every caller.
 */
package com.gyf.immersionbar;

/**
 * Holds the app's one BarRetriever, which hands out each activity's k_2.
 */
public final class r_2 {
    public static final BarRetriever a = new BarRetriever();
}
