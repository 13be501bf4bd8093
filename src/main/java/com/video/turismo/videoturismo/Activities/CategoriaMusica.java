/*
 * Shows the music genres as a two-column grid of covers. onCreate sets up the toolbar, logo and
 * category tabs, then sends a PUT request whose reply is parsed into generosMusicales. Only after
 * that parse succeeds does the RecyclerView get its layout manager and adapter. Tapping a genre
 * builds a URL from that genre's id and opens ListaMusicaActivity with it under the "url" extra.
 * The movie and documentary tabs start their own screens, while music taps land in the default
 * branch and do nothing, since this is already the music screen.
 */
package com.video.turismo.videoturismo.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.video.turismo.videoturismo.Clases.CategoriaMusicaAdapter;
import com.video.turismo.videoturismo.Pojos.GenerosMusica;
import com.video.turismo.videoturismo.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoriaMusica extends AppCompatActivity implements View.OnClickListener {

    /**
     * Grid view pieces, assigned only in llenarListaGeneros, so they stay null until a genre reply
     * has parsed.
     */
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Filled by obtDatosJSONGeneros and handed to the adapter; positions reported by adapter
     * clicks are looked up here, so both must keep the same order.
     */
    public ArrayList<GenerosMusica> generosMusicales = new ArrayList<>();
    ImageView ivLogoMarca;
    TextView textViewPeliculas,textViewDocumentales,textViewMusica;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoria_musica);

        // setToolBar looks up the toolbar in the inflated layout, so it has to follow
        // setContentView.
        setToolBar();
        ivLogoMarca=findViewById(R.id.imageViewLogoMarca);
        // The logo address comes from a string resource; Picasso fetches it off the main thread
        // and sets it on the ImageView when it arrives.
        Picasso.get().load(getString(R.string.urlLogoMarca)).into(ivLogoMarca);

        textViewPeliculas=findViewById(R.id.tvToolPelicula);
        textViewDocumentales=findViewById(R.id.tvToolDocu);
        textViewMusica=findViewById(R.id.tvToolMusica);
        // The text tabs and their surrounding views all share this activity as click listener, and
        // onClick tells them apart by view id.
        View viewPelicula = findViewById(R.id.peliculas);
        View viewmusica = findViewById(R.id.musica);
        View viewdocu = findViewById(R.id.documentales);
        textViewPeliculas.setOnClickListener(this);
        textViewDocumentales.setOnClickListener(this);
        textViewMusica.setOnClickListener(this);
        viewPelicula.setOnClickListener(this);
        viewmusica.setOnClickListener(this);
        viewdocu.setOnClickListener(this);

        // The genre list loads asynchronously, so the grid stays empty until the response arrives
        // and is never filled if the request fails; an error toast is shown instead.
        obtDatos(getString(R.string.obtGenerosMusicales));

    }

    /**
     * Sends the request as an HTTP PUT with one form parameter; the handler is created on the main
     * thread, so its callbacks arrive there and may touch views and show toasts directly.
     */
    private void obtDatos(String url) { // aqui recibimos la url completa
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parametros = new RequestParams();
        parametros.put("Algo", 18);
        client.put(url, parametros, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before JSON parsing.
                obtDatosJSONGeneros(new String(responseBody));

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any non-2xx status or network error ends here, leaving both the list and the
                // grid empty.
                Toast.makeText(CategoriaMusica.this, "Algo salio mal", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Expects a JSON array of objects with id_genero_cancion, genero_cancion and
     * locacion_portada_genero_cancion; any missing key or non-array body throws JSONException, and
     * the grid is then not built at all and an error toast is shown.
     */
    public void obtDatosJSONGeneros(String response){
        try { //hacemos un try and catch por si la respuesta del servidor
            // no es un JSON valido
            JSONArray jsonArray = new JSONArray(response); // preparamos el JSONArray para leer la informacion del servidor.
            // Rows are appended in array order, so grid position i matches array element i; rows
            // parsed before a bad one stay in generosMusicales even though the grid is not built.
            for(int i=0;i<jsonArray.length();i++){
                generosMusicales.add(new GenerosMusica( jsonArray.getJSONObject(i).getInt("id_genero_cancion"),
                                                        jsonArray.getJSONObject(i).getString("genero_cancion"),
                                                        jsonArray.getJSONObject(i).getString("locacion_portada_genero_cancion"))); //obteniendo y guardando
            }
            llenarListaGeneros();

        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(this, "Algo salio mal", Toast.LENGTH_SHORT).show();
        }
    }

    private void llenarListaGeneros(){
        mRecyclerView = findViewById(R.id.recyclerViewCategoriasMusica); //lo hacemos mediante llamada a este recyclerview
        // Two columns: for example, five genres fill three rows, and the last row holds one cover.
        mLayoutManager = new GridLayoutManager(this,2);
        mAdapter = new CategoriaMusicaAdapter(generosMusicales, R.layout.recycler_view_item_genero_musica, new CategoriaMusicaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, String generoCancion, String locacionGenero, int numero) {
                // The id is read from the list by position rather than taken from the callback's
                // id argument; for a genre at position 0 with id 7, the URL is the
                // obtMusicaPorGenero string followed by "7".
                String urlCompleta = getString(R.string.obtMusicaPorGenero)+ generosMusicales.get(numero).getIdGenero();
                escucharGenero(urlCompleta);
            }
        });

        // Attaching the adapter here, after parsing, is what makes the grid appear; before this
        // the RecyclerView has no adapter and shows nothing.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void escucharGenero(String urlListaMusica){
        //abrimos la lista de musica del genero, mandandole la url como extra
        Intent myIntent = new Intent(this,ListaMusicaActivity.class);
        // The address travels under the "url" key; this activity stays on the back stack, so Back
        // returns to the genre grid.
        myIntent.putExtra("url",urlListaMusica);
        startActivity(myIntent);
    }

    private void setToolBar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's up arrow reports android.R.id.home; finishing returns to whatever screen
        // started this one.
        if(id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Each handled tab starts a new activity without finishing this one, so Back comes here
        // again; musica and tvToolMusica reach default and do nothing.
        switch (view.getId()){
            case R.id.peliculas:
                Intent miIntent = new Intent(this,MainActivity.class);
                startActivity(miIntent);
                break;
            case R.id.documentales:
                Intent miIntentD = new Intent(this,GenerosDocumentalesActivity.class);
                startActivity(miIntentD);
                break;
            case R.id.tvToolDocu:
                Intent intentDocumentalesT = new Intent(this,GenerosDocumentalesActivity.class);
                startActivity(intentDocumentalesT);
                break;
            case R.id.tvToolPelicula:
                Intent miIntentTT = new Intent(this,MainActivity.class);
                startActivity(miIntentTT);
                break;
            default:
                break;
        }

    }
}
