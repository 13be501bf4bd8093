/*
 * Stand-in for SuperToasts 2.0, which no registry serves: only what Utils.superToast calls.
 * show() puts the message and the button over the activity's content for the duration.
 */
package com.github.johnpersano.supertoasts.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperActivityToast {

    private final Context context;
    private String text;
    private String buttonText;
    private int buttonIconResource;
    private boolean touchToDismiss;
    private int duration;
    private int gravity = Gravity.BOTTOM;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int color = Color.DKGRAY;

    public SuperActivityToast(Context context, Style style, int type) {
        this.context = context;
    }

    public SuperActivityToast setText(String text) {
        this.text = text;
        return this;
    }

    public SuperActivityToast setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public SuperActivityToast setButtonIconResource(int buttonIconResource) {
        this.buttonIconResource = buttonIconResource;
        return this;
    }

    public SuperActivityToast setTouchToDismiss(boolean touchToDismiss) {
        this.touchToDismiss = touchToDismiss;
        return this;
    }

    public SuperActivityToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SuperActivityToast setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public SuperActivityToast setHeight(int height) {
        this.height = height;
        return this;
    }

    public SuperActivityToast setColor(int color) {
        this.color = color;
        return this;
    }

    /** The stand-in shows no progress bar. */
    public SuperActivityToast setProgressBarColor(int progressBarColor) {
        return this;
    }

    /** The stand-in draws one plain frame. */
    public SuperActivityToast setFrame(int frame) {
        return this;
    }

    /** The stand-in shows and hides without animation. */
    public SuperActivityToast setAnimations(int animations) {
        return this;
    }

    public void show() {
        final ViewGroup contenido = ((Activity) context).findViewById(android.R.id.content);
        final LinearLayout vista = new LinearLayout(context);
        vista.setOrientation(LinearLayout.VERTICAL);
        vista.setGravity(Gravity.CENTER);
        vista.setBackgroundColor(color);
        TextView mensaje = new TextView(context);
        mensaje.setText(text);
        mensaje.setTextColor(Color.WHITE);
        mensaje.setGravity(Gravity.CENTER);
        vista.addView(mensaje);
        final Runnable quitar = new Runnable() {
            @Override
            public void run() {
                contenido.removeView(vista);
            }
        };
        View.OnClickListener tocar = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchToDismiss) {
                    quitar.run();
                }
            }
        };
        vista.setOnClickListener(tocar);
        if (buttonText != null) {
            Button boton = new Button(context);
            boton.setText(buttonText);
            boton.setCompoundDrawablesWithIntrinsicBounds(buttonIconResource, 0, 0, 0);
            boton.setOnClickListener(tocar);
            vista.addView(boton);
        }
        contenido.addView(vista, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        vista.postDelayed(quitar, duration);
    }
}
