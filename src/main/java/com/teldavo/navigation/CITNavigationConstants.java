package com.teldavo.navigation;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only SlidePanelMode; with SOURCE retention, lint checks it but the runtime does not.
 */
public final class CITNavigationConstants {

    /** The side of a slide panel: 0 left, 1 right. */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SlidePanelMode {
    }
}
