package com.video.turismo.videoturismo;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import servidor.ServidorVideo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the start and the tests: runs the stand-in server on this machine and
 * installs the manifest's PicassoProvider, which Robolectric declares but does not create.
 */
public final class AppHost {

    private static ServidorVideo servidor;

    public static void iniciar() throws IOException {
        if (servidor == null) {
            try {
                servidor = ServidorVideo.iniciar();
            } catch (BindException yaCorre) {
                // Started by an earlier sandbox of this JVM.
            }
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "com.video.turismo.videoturismo.com.squareup.picasso");
    }

    /**
     * Runs the main looper, its clock moving with real time so that layout passes and delayed
     * posts happen, until the condition holds, for at most ten seconds.
     */
    public static boolean esperar(BooleanSupplier condicion) throws InterruptedException {
        long limite = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < limite) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condicion.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
