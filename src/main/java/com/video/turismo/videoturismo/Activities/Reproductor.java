/*
 * Full-screen player that first plays a default promotional clip, then each ad fetched from the
 * server in list order, then the chosen movie, and finishes when the movie ends. The completion
 * listener set in empezarReproduccion drives this sequence using indicePublicidad and isFinished.
 * Each ad or movie that starts playing is reported with a PUT request. The skip and pause buttons
 * and the media controller are attached only when the movie starts. The playback position is saved
 * in onPause and restored in onResume.
 */
package com.video.turismo.videoturismo.Activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.video.turismo.videoturismo.Clases.Utils;
import com.video.turismo.videoturismo.Pojos.Movie;
import com.video.turismo.videoturismo.Pojos.Publicidad;
import com.video.turismo.videoturismo.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Reproductor extends AppCompatActivity {

    String urlPelicula;

    private VideoView reproductor;

    Button btnAtrasar, btnCentro, btnAdelantar;
    private MediaController mediaController;

    Movie peliculaEnviada;

    public ArrayList<Publicidad> publicidadArray = new ArrayList<>();

    Uri uriPublicidadDefault;
    String urlPublicidadLogo;

    View decoView;

    private int indicePublicidad = 0;

    private boolean isFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The full-screen flag is applied only on API levels above JELLY_BEAN.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_reproductor);

        // UI must run first because empezarReproduccion uses the VideoView and default URI it
        // sets.
        UI();

        // The ad list arrives asynchronously and is read only when the default clip completes; if
        // it arrives after that, or the request fails, the list is empty and the movie plays right
        // after the default clip.
        obtPublicidad();

        empezarReproduccion();


    }


    public void implementarDobleClick() {

        btnAdelantar.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mediaController.show();
            }

            @Override
            public void onDoubleClick(View v) {

                if (reproductor.isPlaying()) {

                    reproductor.pause();
                    // Seeks 10000 ms forward, and only while playing. The pause, seek, start
                    // sequence runs within one click.
                    reproductor.seekTo(reproductor.getCurrentPosition() + 10000);
                    reproductor.start();

                }

            }
        });

        btnAtrasar.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mediaController.show();
            }

            @Override
            public void onDoubleClick(View v) {

                if (reproductor.isPlaying()) {

                    reproductor.pause();
                    reproductor.seekTo(reproductor.getCurrentPosition() - 10000);
                    reproductor.start();

                }

            }
        });

        btnCentro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.show();
                if (reproductor.isPlaying()) {
                    reproductor.pause();
                } else {
                    reproductor.start();
                }
            }
        });

    }


    /**
     * Compares each click with the previous one; a gap under 300 ms counts as a double click. For
     * example, clicks at 1000, 1200 and 1450 ms give single, double, double, because lastClickTime
     * moves on every click. The first click of a pair still fires onSingleClick.
     */
    public abstract class DoubleClickListener implements View.OnClickListener {

        private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds

        long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                onDoubleClick(v);
            } else {
                onSingleClick(v);
            }
            lastClickTime = clickTime;
        }

        public abstract void onDoubleClick(View v);

        public abstract void onSingleClick(View v);
    }

    private void empezarReproduccion() {

        mediaController = new MediaController(this);
        mediaController.setAnchorView(reproductor);

        // The default clip plays without a media controller; mediaController is attached only in
        // reproducirPelicula.
        reproductor.setVideoURI(uriPublicidadDefault);
        reproductor.start();

        reproductor.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // With two ads A and B: default ends, index 0 plays A; A ends, index 1 plays B; B
                // ends, index 2 is not below size 2, so the movie plays and isFinished is set;
                // when the movie ends the activity finishes.
                if (!isFinished) {

                    if (publicidadArray.size() > indicePublicidad) {
                        String rutaMedia = getString(R.string.urlServidor) + publicidadArray.get(indicePublicidad).getRutaPublicidad();
                        Uri uriMedia = Uri.parse(rutaMedia);

                        reproducirPublicidad(uriMedia);
                        // Impressions are sent when an ad starts, not when it ends, and never for
                        // the default clip.
                        impactoPublicidad(publicidadArray.get(indicePublicidad).getIdPublicidad());

                    } else {

                        String rutaPeliculaCompleta = getString(R.string.urlServidor) + peliculaEnviada.getRutaPelicula();
                        Uri uriMediaPelicula = Uri.parse(rutaPeliculaCompleta);

                        reproducirPelicula(uriMediaPelicula);
                        impactoPelicula(peliculaEnviada.getIdPelicula());

                        isFinished = true;

                    }
                    // Also incremented after the movie branch, but it is not read again once
                    // isFinished is true.
                    indicePublicidad++;
                } else {
                    Log.i("Finalizo", "Termino la lista");
                    finish();
                }
            }
        });


    }

    private void UI() {

        // Reads the movie from the "Pelicula" extra; its relative file path is joined with the
        // server base URL.
        peliculaEnviada = (Movie) getIntent().getSerializableExtra("Pelicula");
        urlPelicula = getString(R.string.urlServidor) + peliculaEnviada.getRutaPelicula();

        reproductor = findViewById(R.id.reproductor);

        urlPublicidadLogo = getString(R.string.urlObtPublicidadDefault);
        uriPublicidadDefault = Uri.parse(urlPublicidadLogo);

        btnAdelantar = findViewById(R.id.btnAdelantar);
        btnAtrasar = findViewById(R.id.btnAtrasar);
        btnCentro = findViewById(R.id.btnCentro);

    }


    //La llamada a esta funcion se hara internamente, no al pulsar un boton
    public void reproducirPublicidad(Uri urlReproducir) {

        reproductor.setVideoURI(urlReproducir);
        reproductor.start();

    }

    public void reproducirPelicula(Uri urlReproducir) {

        // Attaching the skip and pause buttons here means they do nothing while the default clip
        // and ads play.
        implementarDobleClick();

        decoView = getWindow().getDecorView();

        Utils.ocultarNav(decoView);

        reproductor.setVideoURI(urlReproducir);
        reproductor.setMediaController(mediaController);
        reproductor.start();

        Utils.ocultarNav(decoView);

    }




    public void impactoPelicula(final int idPeli) {

        AsyncHttpClient client = new AsyncHttpClient();

        // The movie id is appended straight onto the configured URL string.
        String urlImpactoP = getString(R.string.mandarImpactoPelicula) + idPeli;

        RequestParams params = new RequestParams();
        params.put("Nose", 18);


        // The outcome is only logged; a failure does not affect playback.
        client.put(urlImpactoP, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("IMPACTO", "El impacto a la pelicula con id: " + idPeli + " se realizo correctamente");

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("IMPACTO FALLO", "El impacto a la pelicula con id: " + idPeli + " fallo");
            }
        });


    }

    private void impactoPublicidad(final int idPublicidad) {

        AsyncHttpClient client = new AsyncHttpClient();

        String urlImpactoPublicidad = getString(R.string.mandarImpactoPublicidad) + idPublicidad;

        RequestParams params = new RequestParams();
        params.put("Nose", 18);


        // The outcome is only logged; a failure does not affect playback.
        client.put(urlImpactoPublicidad, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("IMPACTO", "El impacto a la publicidad con id: " + idPublicidad + " se realizo correctamente");

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("IMPACTO FALLO", "El impacto a la publicidad con id: " + idPublicidad + " fallo");
            }
        });


    }

    public void obtPublicidad() {

        String url = getString(R.string.utlObtPublicidades);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("Nose", 18);

        // A failure is ignored, leaving publicidadArray empty so no ads play.
        client.put(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                obtDatosJSONPublicidad(new String(responseBody));

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }

        });


    }

    private void obtDatosJSONPublicidad(String respuesta) {

        try {
            JSONArray jsonArray = new JSONArray(respuesta);

            for (int i = 0; i < jsonArray.length(); i++) {

                // Ads keep the server's array order, which is the order they play in;
                // prioridad_publicidad is stored but the completion listener plays by index only.
                publicidadArray.add(new Publicidad(jsonArray.getJSONObject(i).getInt("id_publicidad"),
                        jsonArray.getJSONObject(i).getString("locacion_archivo_publicidad"),
                        jsonArray.getJSONObject(i).getInt("prioridad_publicidad")
                ));


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Position in milliseconds saved by onPause and restored by onResume.
     */
    public int tiempoTranscurrido;

    @Override
    protected void onPause() {

        super.onPause();

        reproductor.pause();

        tiempoTranscurrido = reproductor.getCurrentPosition();

        Log.i("PAUSA", "" + tiempoTranscurrido);

    }

    @Override
    protected void onResume() {
        super.onResume();


        Log.i("RESUME", "" + tiempoTranscurrido);


        // On first start this runs after onCreate with tiempoTranscurrido still 0, so it seeks to
        // the start of the current clip.
        reproductor.seekTo(tiempoTranscurrido);
        reproductor.start();

    }
}
