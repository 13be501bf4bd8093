package com.video.turismo.videoturismo.Clases;

import android.content.Context;
import android.widget.MediaController;

/**
 * Playback controls for the song player.
 */
public class MyMediaController extends MediaController {

    /**
     * Only the plain MediaController constructor; this class adds no behaviour of its own.
     */
    public MyMediaController(Context context) {
        super(context);
    }
}
