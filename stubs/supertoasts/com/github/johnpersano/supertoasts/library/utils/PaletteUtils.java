/*
 * Stand-in for SuperToasts 2.0, which no registry serves: only what Utils.superToast calls.
 */
package com.github.johnpersano.supertoasts.library.utils;

import android.graphics.Color;

public class PaletteUtils {

    /**
     * Turns a hex colour without '#', e.g. "424242", into an opaque colour int.
     */
    public static int getSolidColor(String color) {
        return Color.parseColor("#" + color);
    }
}
