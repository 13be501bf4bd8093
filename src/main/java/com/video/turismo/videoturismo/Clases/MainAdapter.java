/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.video.turismo.videoturismo.Clases;

public class MainAdapter {
}
