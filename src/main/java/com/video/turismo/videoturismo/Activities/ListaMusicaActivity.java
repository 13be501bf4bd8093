/*
 * Shows a list of songs fetched from the URL passed in the starting intent, plays a tapped song in
 * a VideoView, and reports each play to the server. onCreate sets up the toolbar and logo and then
 * calls ObjDatos, which sends an asynchronous PUT. On success, obtDatosJsonMusica parses the JSON
 * array into canciones and llenarLista binds the RecyclerView to that same list. A tap passes the
 * row index back, which is used to read canciones. reproducirMusica then plays the song and
 * impactoCancion sends a PUT to an endpoint ending in the song id.
 */
package com.video.turismo.videoturismo.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.video.turismo.videoturismo.Clases.MyAdapter;
import com.video.turismo.videoturismo.Clases.MyMediaController;
import com.video.turismo.videoturismo.Pojos.Musica;
import com.video.turismo.videoturismo.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ListaMusicaActivity extends AppCompatActivity {
    /**
     * Filled in JSON array order and handed to the adapter as is, so a row position is also an
     * index into this list.
     */
    public ArrayList<Musica> canciones = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ImageView imagenCategoria;
    /**
     * Replaced with a fresh controller on every call to reproducirMusica.
     */
    MediaController mediaController;
    private DrawerLayout drawerLayout;
    String url;
    String recortar;
    VideoView reproductor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_musica);
        setToolBar();
        ImageView ivLogoMarca=findViewById(R.id.imageViewLogoMarca);
        Picasso.get().load(getString(R.string.urlLogoMarca)).into(ivLogoMarca);

        reproductor=findViewById(R.id.reproductorMusica);
        // The starting intent must carry a "url" extra; if it has no extras at all, getExtras()
        // returns null and this line throws.
        String link=getIntent().getExtras().getString("url");
        System.out.println(link);
        // Only starts the request; the list appears later, when the response handler calls
        // obtDatosJsonMusica.
        ObjDatos(link);
    }

    public void llenarLista(){
        mRecyclerView=findViewById(R.id.recyclerView);
        mLayoutManager=new LinearLayoutManager(this);
        // The title, artist and album arguments are not used; only the position i matters, and it
        // must be a valid index into canciones.
        mAdapter=new MyAdapter(canciones, R.layout.recycler_view_item,new MyAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(String titulo, String autor, String album, int i) {
                reproducirMusica(canciones.get(i).getRutaCancion());
                // Playback starts first; the report that follows is asynchronous and its outcome
                // is only logged, so a failed report never stops the song.
                impactoCancion(canciones.get(i).getIdCancion());
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The id is appended straight to the endpoint string, so id 42 turns the resource value into
     * that value followed by "42".
     */
    private void impactoCancion(final int idCancion){
        final AsyncHttpClient client= new AsyncHttpClient();

        String urlImpactoCancion=getString(R.string.mandarImpactoCancion);
        urlImpactoCancion+=idCancion;

        RequestParams parametros = new RequestParams();
        parametros.put("Nose",18);
        client.put(urlImpactoCancion, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[]  responseBody) {
                Log.i("IMPACTO","El impacto a la cancion con id: "+idCancion+" se realizo correctamente");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("IMPACTO FALLO","El impacto a la cancion con id: "+idCancion+" fallo");
            }
        });
    }

    /**
     * The song path is relative, so it is joined to the server base string; for a path "a.mp3" the
     * URL becomes that base plus "a.mp3".
     */
    public void reproducirMusica(String urlc){
        this.url=getString(R.string.urlServidor)+urlc;
        Uri videoUri=Uri.parse(url);
        // A new controller is bound to the VideoView on each call, so the previous one is no
        // longer attached to the player.
        mediaController=new MyMediaController(reproductor.getContext());
        mediaController.setMediaPlayer(reproductor);
        mediaController.show();
        reproductor.setMediaController(mediaController);
        reproductor.setVideoURI(videoUri);
        reproductor.requestFocus();
        reproductor.start();
    }

    /**
     * Loads the song list asynchronously. Parsing and list building run only on success; a failed
     * request leaves the list empty and shows an error toast.
     */
    public void ObjDatos(String urlc){

        final AsyncHttpClient client=new AsyncHttpClient();
        RequestParams parametros = new RequestParams();
        parametros.put("NoSirveEsto",18);
        client.put(urlc, parametros, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[]  responseBody) {
                // new String(byte[]) decodes with the platform default charset.
                obtDatosJsonMusica(new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[]  responseBody, Throwable error) {
                Toast.makeText(ListaMusicaActivity.this, "Algo salio mal", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Appends to canciones without clearing it, and each element needs all six keys. If element i
     * lacks a key or holds a non-integer id, the exception stops the loop, so elements 0 to i-1
     * stay in the list.
     */
    public ArrayList<Musica> obtDatosJsonMusica (String respone){
        try{
            JSONArray jsonArray=new JSONArray(respone);
            for(int i=0;i<jsonArray.length();i++){
                canciones.add(new Musica(
                        jsonArray.getJSONObject(i).getInt("id_cancion"),
                        jsonArray.getJSONObject(i).getString("titulo_cancion"),
                        jsonArray.getJSONObject(i).getString("artista"),
                        jsonArray.getJSONObject(i).getString("locacion_archivo_cancion"),
                        jsonArray.getJSONObject(i).getString("album"),
                        jsonArray.getJSONObject(i).getInt("id_genero_cancion"))
                );
            }

        }catch(JSONException e){
            e.printStackTrace();
            Toast.makeText(this, "Algo salio mal", Toast.LENGTH_SHORT).show();
        }
        // Runs even after a parse error, so the list is still shown with whatever was parsed,
        // possibly nothing, under the error toast.
        llenarLista();
        // Returns the field itself, the same list the adapter holds.
        return canciones;
    }

    private void setToolBar(){
        Toolbar miActionBar = findViewById(R.id.toolbar);
        setSupportActionBar(miActionBar);
        getSupportActionBar().setHomeAsUpIndicator (R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The home button only closes this screen, returning to whatever started it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

}
