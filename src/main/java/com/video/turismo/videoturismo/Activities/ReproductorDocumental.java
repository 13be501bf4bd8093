/*
 * Plays a default clip, then each ad fetched from the server in list order, then the documentary
 * received in the intent, and closes itself when the documentary ends. onCreate binds the views
 * and reads the intent, starts the ad fetch in the background and starts the default clip at once.
 * The completion listener moves through publicidadArray using indicePublicidad and isFinished, and
 * each ad or documentary start sends a PUT to the server with that item's id. The seek and
 * play/pause buttons are wired only when the documentary starts, and onPause/onResume keep the
 * playback position.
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
import com.video.turismo.videoturismo.Pojos.Documentales;
import com.video.turismo.videoturismo.Pojos.Publicidad;
import com.video.turismo.videoturismo.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ReproductorDocumental extends AppCompatActivity {
    Uri uriPublicidadDefault;
    /**
     * Built in UI(), but the completion listener builds its own URL from documentalEnviado instead
     * of reading this field.
     */
    String urlDocumental;
    private MediaController mediaController;
    private VideoView reproductor;
    /**
     * Position in milliseconds, saved by onPause and sought back to by onResume.
     */
    public int tiempoTranscurrido;
    View decoView;
    Button btnAdelantar, btnAtrasar, btnCentro;
    Documentales documentalEnviado;
    /**
     * Filled by obtDatosJSONPublicidad when the fetch response arrives and read by the completion
     * listener, so it holds only the ads parsed so far.
     */
    public ArrayList<Publicidad> publicidadArray = new ArrayList<>();
    String urlPublicidadLogo;
    private MediaPlayer mediaPlayer;
    /**
     * Index of the next ad to play; it also goes up after the step that starts the documentary.
     */
    private int indicePublicidad = 0;
    private boolean isFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set only on API levels above JELLY_BEAN.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){ getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); }
        setContentView(R.layout.activity_reproductor_documental);
        // UI() must run first because it sets reproductor and uriPublicidadDefault, which
        // empezarReproduccion uses; obtPublicidad returns before its response arrives, so the
        // default clip starts before any ad is known.
        UI();
        obtPublicidad();
        empezarReproduccion();
    }

    /**
     * Called from reproducirCapitulo, so these buttons do nothing during ads. A double tap jumps
     * 10 seconds only while playing, and single taps are ignored; at 65000 ms, a double tap on
     * btnAdelantar seeks to 75000.
     */
    public void implementarDobleClick(){
        btnAdelantar.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }

            @Override
            public void onDoubleClick(View v) {
                if (reproductor.isPlaying()){
                    reproductor.pause();
                    reproductor.seekTo(reproductor.getCurrentPosition()+10000);
                    reproductor.start();
                }
            }
        });
        btnAtrasar.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                if (reproductor.isPlaying()){
                    reproductor.pause();
                    reproductor.seekTo(reproductor.getCurrentPosition()-10000);
                    reproductor.start();
                }
            }
        });
        // Each tap shows the controller and toggles play/pause.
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
     * The controller here is anchored but never passed to setMediaController, so the default clip
     * and the ads play without on-screen controls.
     */
    private void empezarReproduccion() {
        mediaController = new MediaController(this);
        mediaController.setAnchorView(reproductor);
        reproductor.setVideoURI(uriPublicidadDefault);
        reproductor.start();

        // State machine driven by completions: indicePublicidad indexes the next ad while ads
        // remain, then one extra step starts the documentary and sets isFinished, so the next
        // completion finishes the activity. Ads arriving after the documentary started are never
        // played.
        reproductor.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(!isFinished){
                    // With two ads, the completions at index 0 and 1 play them, index 2 starts the
                    // documentary and sets isFinished, and the completion after that finishes.
                    if (publicidadArray.size() > indicePublicidad){
                        String rutaMedia = getString(R.string.urlServidor) + publicidadArray.get(indicePublicidad).getRutaPublicidad();
                        Uri uriMedia = Uri.parse(rutaMedia);
                        reproducirPublicidad(uriMedia);
                        // The impression is sent when the ad starts, not when it ends.
                        impactoPublicidad(publicidadArray.get(indicePublicidad).getIdPublicidad());
                    }else{
                        String rutaCapituloCompleta = getString(R.string.urlServidor) + documentalEnviado.getRutaDocumental();
                        Uri uriCapitulo = Uri.parse(rutaCapituloCompleta);
                        reproducirCapitulo(uriCapitulo);
                        impactoCapitulo(documentalEnviado.getIdDocumental());
                        isFinished = true;
                    }
                    indicePublicidad++;
                }else{
                    Log.i("Finalizo","Termino la lista");
                    finish();
                }
            }
        });
    }

    /**
     * A new controller is attached to the view, so the seek bar appears only for the documentary.
     */
    private void reproducirCapitulo(Uri uriCapitulo) {
        implementarDobleClick();
        reproductor.setVideoURI(uriCapitulo);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(reproductor);
        reproductor.setMediaController(mediaController);
        reproductor.start();
    }

    private void reproducirPublicidad(Uri uriPublicidad) {
        reproductor.setVideoURI(uriPublicidad);
        reproductor.start();
    }

    private void UI() {
        // Requires the intent to carry a Documentales under the key "documental", as
        // VistaDocumentales.verDocumental puts it.
        documentalEnviado = (Documentales) getIntent().getSerializableExtra("documental");
        urlDocumental = getString(R.string.urlServidor) + documentalEnviado.getRutaDocumental();
        reproductor = findViewById(R.id.reproductorDocumental);
        urlPublicidadLogo = getString(R.string.urlObtPublicidadDefault);
        uriPublicidadDefault = Uri.parse(urlPublicidadLogo);

        btnAdelantar = findViewById(R.id.btnAdelantar);
        btnAtrasar = findViewById(R.id.btnAtrasar);
        btnCentro = findViewById(R.id.btnCentro);

    }

    /**
     * Sends a PUT to the mandarImpactoCapitulo URL followed by the id. Playback does not wait for
     * it, and the result is only logged.
     */
    private void impactoCapitulo(final int idDocumental){

        AsyncHttpClient client = new AsyncHttpClient();
        String urlImpactoCapitulo = getString(R.string.mandarImpactoCapitulo) + idDocumental;
        RequestParams params = new RequestParams();
        params.put("Nose",18);
        client.put(urlImpactoCapitulo, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("IMPACTO","El impacto al capitulo con id: " + idDocumental + " se realizo correctamente");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("IMPACTO FALLO","El impacto al capitulo con id: " + idDocumental + " fallo");
            }
        });
    }
    /**
     * Same request as impactoCapitulo, sent to the mandarImpactoPublicidad URL for one ad.
     */
    private void impactoPublicidad(final int idPublicidad){
        AsyncHttpClient client = new AsyncHttpClient();
        String urlImpactoPublicidad = getString(R.string.mandarImpactoPublicidad) + idPublicidad;
        RequestParams params = new RequestParams();
        params.put("Nose",18);
        client.put(urlImpactoPublicidad, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("IMPACTO","El impacto a la publicidad con id: " + idPublicidad + " se realizo correctamente");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("IMPACTO FALLO","El impacto a la publicidad con id: " + idPublicidad + " fallo");
            }
        });
    }
    /**
     * On success the body is parsed into publicidadArray. On failure nothing is added, so the
     * first completion goes straight to the documentary.
     */
    public void obtPublicidad(){
        String url = getString(R.string.utlObtPublicidades);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("Nose",18);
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
    /**
     * Expects a top-level JSON array of objects with id_publicidad, locacion_archivo_publicidad
     * and prioridad_publicidad. Ads play in array order, and the priority is only stored. A parse
     * error keeps the ads appended before it.
     */
    private void obtDatosJSONPublicidad(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);

            for (int i =0;i<jsonArray.length();i++){
                publicidadArray.add(new Publicidad(
                        jsonArray.getJSONObject(i).getInt("id_publicidad"),
                        jsonArray.getJSONObject(i).getString("locacion_archivo_publicidad"),
                        jsonArray.getJSONObject(i).getInt("prioridad_publicidad")
                ));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any click listener on the video view with one that does nothing.
     */
    public void fullScreenReproductor(){
        reproductor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        reproductor.pause();
        // Read after pausing, so the saved position is where playback stopped.
        tiempoTranscurrido = reproductor.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, when tiempoTranscurrido is 0, so the default clip is
        // sought to its start and started again.
        reproductor.seekTo(tiempoTranscurrido);
        reproductor.start();
    }

    /**
     * A click within 300 ms of the previous click counts as a double click. The first click always
     * counts as single, because lastClickTime starts at 0.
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
            // Updated on every click, so taps at 1000, 1200 and 1450 ms give single, double,
            // double.
            lastClickTime = clickTime;
        }

        public abstract void onSingleClick(View v);
        public abstract void onDoubleClick(View v);

    }

}
