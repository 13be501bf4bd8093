package com.video.turismo.videoturismo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import servidor.ServidorVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the start and the tests: runs the stand-in server on this machine and
 * installs the manifest's PicassoProvider, which Robolectric declares but does not create.
 */
public final class AppHost {

    /**
     * Shared by every test in this JVM. Null means this class has not started a server, or has
     * stopped it.
     */
    private static ServidorVideo servidor;

    public static void iniciar() throws IOException {
        // Only the first call starts the server. The @Before of each test calls this again just to
        // reinstall the provider.
        if (servidor == null) {
            try {
                servidor = ServidorVideo.iniciar();
            } catch (BindException yaCorre) {
                // Started by an earlier sandbox of this JVM.
            }
        }
        // Installed on every call, because each test gets a fresh Robolectric application without
        // the provider.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.video.turismo.videoturismo.com.squareup.picasso");
    }

    public static void detener() {
        // Requires a server started here. Setting it back to null makes the next iniciar start a
        // new one.
        servidor.detener();
        servidor = null;
    }

    /**
     * Gives the VideoView the MediaPlayer that setVideoURI opens on a device and Robolectric's
     * VideoView doesn't, so that its MediaController attaches as it does there.
     */
    public static void conMediaPlayer(VideoView video) {
        // The framework's private field name. Renaming it makes setField throw.
        ReflectionHelpers.setField(video, "mMediaPlayer", new MediaPlayer());
    }

    /** Opens a screen's drawer with its toolbar's button, moving the drawer as drawing would. */
    public static void abrirMenu(Activity actividad, int menu) throws InterruptedException {
        DrawerLayout drawer = actividad.findViewById(menu);
        // The toolbar's navigation button reports itself as android.R.id.home.
        shadowOf(actividad).clickMenuItem(android.R.id.home);
        assertTrue(esperar(() -> {
            // Nothing draws under Robolectric, so the drawer's scroller is advanced by hand, or it
            // never ends open.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        }));
    }

    /** The next screen the activity started, which must be the expected one. */
    public static Intent siguiente(Activity actividad, Class<?> esperada) {
        // Removes the intent it returns. Successive calls therefore check the starts one by one
        // and in order. With no start left this returns null, and the next line throws.
        Intent intent = shadowOf(actividad).getNextStartedActivity();
        assertEquals(esperada.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The JSON answer of the stand-in server to a call under /api/. */
    public static JSONArray consultar(String ruta) throws IOException, JSONException {
        try (InputStream cuerpo = new URL("http://localhost:8089/api/" + ruta).openStream()) {
            return new JSONArray(new String(cuerpo.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Waits, as esperar does, for a condition that asks the stand-in server. */
    public static boolean esperarServidor(Callable<Boolean> condicion) throws InterruptedException {
        return esperar(() -> {
            try {
                return condicion.call();
            } catch (Exception e) {
                // A refused connection or unparsable answer counts as "not yet", so esperar keeps
                // retrying until its deadline.
                return false;
            }
        });
    }

    /** The text of a view in the given row of a list. */
    public static String texto(RecyclerView lista, int fila, int vista) {
        // fila is a child index among the views laid out, not an adapter position. Only rows on
        // screen can be read.
        return ((TextView) lista.getChildAt(fila).findViewById(vista)).getText().toString();
    }

    /** The first view under raiz whose text or description holds texto. */
    public static View conTexto(View raiz, String texto) {
        ArrayList<View> vistas = new ArrayList<>();
        raiz.findViewsWithText(vistas, texto, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Null when nothing matches.
        return vistas.isEmpty() ? null : vistas.get(0);
    }

    /**
     * Runs the main looper, its clock moving with real time so that layout passes and delayed
     * posts happen, until the condition holds, for at most fifteen seconds.
     */
    public static boolean esperar(BooleanSupplier condicion) throws InterruptedException {
        // Fifteen seconds, counted with nanoTime so wall-clock changes don't shorten or stretch
        // it.
        long limite = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < limite) {
            // Advances the looper clock 20 ms. The real 20 ms sleep below gives background network
            // threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condicion.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // Returns false on timeout, leaving callers to assert or ignore it.
        return false;
    }
}
