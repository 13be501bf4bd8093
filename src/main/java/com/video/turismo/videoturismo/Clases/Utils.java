/*
 * Static helpers shared across the app. They load images with Picasso, build a styled
 * SuperActivityToast, run a shell command and judge success by its exit code, block the calling
 * thread for a number of seconds, and switch the system bars between layout-only and immersive
 * hidden modes. One public static flag, isFirstTime, holds state shared process-wide.
 */
package com.video.turismo.videoturismo.Clases;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.squareup.picasso.Picasso;
import com.video.turismo.videoturismo.R;

import java.io.IOException;

public class Utils {
    /**
     * Process-wide mutable flag that starts true; any caller may read or change it.
     */
    public static boolean isFirstTime = true;


    public static void configurarFuente(Context este) {
        Typeface.createFromAsset(este.getAssets(), "pixel.ttf");
    }

    /**
     * Runs the command through Runtime.exec and blocks until the process exits. It returns true
     * only for exit status 0. An IOException or interruption prints a stack trace and returns
     * false, so a failed launch looks the same as a non-zero exit.
     */
    public static boolean isConected(String comm) {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process commandProcess = runtime.exec(comm);
            int exitValue = commandProcess.waitFor();
            return exitValue == 0;
        } catch (InterruptedException ignore) {
            ignore.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    public static void cargarLogoEmpresa(Context context,String urlImagen,ImageView ivLogo) {
        Picasso.get().load(urlImagen).into(ivLogo);
    }

    /**
     * Returns the configured toast without calling show on it. It stays up for 4500 ms, can be
     * dismissed with a touch, sits centred, and uses the solid colour parsed from the hex text
     * "424242".
     */
    public static SuperActivityToast superToast(Context context,String mensajeBoton,String mensaje) {

        SuperActivityToast superActivityToast = new SuperActivityToast(context,new Style(),2);
        superActivityToast
                .setButtonText(mensajeBoton)
                .setTouchToDismiss(true)
                .setButtonIconResource(R.drawable.ic_wifi_config)
                .setProgressBarColor(Color.WHITE)
                .setText(mensaje)
                .setFrame(1)
                .setDuration(4500)
                .setGravity(Gravity.CENTER)
                .setHeight(350)
                .setColor(PaletteUtils.getSolidColor("424242"))
                .setAnimations(4);

        return superActivityToast;
    }

    /**
     * The multiplication is int arithmetic: up to 2147483 seconds fits, but 2147484 overflows to a
     * negative value and Thread.sleep then throws IllegalArgumentException. If the thread is
     * interrupted, the sleep ends early after printing the stack trace.
     */
    public static void esperar(int segundos) {
        try {
            Thread.sleep(segundos * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * These flags only lay the content out as if the bars were hidden, so the bars stay visible
     * over a stable layout.
     */
    public static void mostrarNav(View uiView) {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Adds the hide-navigation, fullscreen and immersive flags to the layout flags, so the bars
     * disappear and stay hidden until the user swipes from a screen edge, while the content layout
     * does not jump.
     */
    public static void ocultarNav(View uiView) {

        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        uiView.setSystemUiVisibility(uiOptions);

    }


}
