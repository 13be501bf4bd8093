/*
 * Lists documentary genres in a vertical list. onCreate sets up the toolbar, logo and tabs, then a
 * PUT request fetches the genres, which are parsed into generosDocumentales before the
 * RecyclerView gets its layout manager and adapter. Tapping a genre starts
 * ListaDocumentalesActivity with two extras built from the tapped row: "url" for that genre's
 * chapter list and "urlPortada" for its cover image. Taps on the movie and music tabs open those
 * screens, and documentary taps fall to the default branch.
 */
package com.video.turismo.videoturismo.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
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
import com.video.turismo.videoturismo.Clases.GenerosDocumentalesAdapter;
import com.video.turismo.videoturismo.Pojos.GenerosDocumentales;
import com.video.turismo.videoturismo.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GenerosDocumentalesActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Assigned only once the genre reply parses, so they remain null if the request or the parse
     * fails.
     */
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Adapter click positions index into this list, so its order must match the adapter's.
     */
    public ArrayList<GenerosDocumentales> generosDocumentales = new ArrayList<>();
    TextView textViewPeliculas,textViewDocumentales,textViewMusica;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoria_documentales);
        // Needs the layout inflated first, because it looks up the toolbar by id.
        setToolBar();
        ImageView ivLogoMarca = findViewById(R.id.imageViewLogoMarca);
        Picasso.get().load(getString(R.string.urlLogoMarca)).into(ivLogoMarca);

        // Tab views and text labels all route to onClick, which switches on the view id.
        View viewPelicula = findViewById(R.id.peliculas);
        View viewmusica = findViewById(R.id.musica);
        View viewdocu = findViewById(R.id.documentales);

        textViewPeliculas=findViewById(R.id.tvToolPelicula);
        textViewDocumentales=findViewById(R.id.tvToolDocu);
        textViewMusica=findViewById(R.id.tvToolMusica);
        textViewPeliculas.setOnClickListener(this);
        textViewDocumentales.setOnClickListener(this);
        textViewMusica.setOnClickListener(this);
        viewPelicula.setOnClickListener(this);
        viewmusica.setOnClickListener(this);
        viewdocu.setOnClickListener(this);

        // Loaded asynchronously; on failure the list stays empty and an error toast is shown.
        obtDatos(getString(R.string.obtGenerosDocumentales));
    }

    /**
     * HTTP PUT with a single form parameter; callbacks are delivered on the main thread that
     * created the handler, so the toast and the list building can run directly inside them.
     */
    private void obtDatos(String url) { // aqui recibimos la url completa
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parametros = new RequestParams();
        parametros.put("Algo", 18);
        client.put(url, parametros, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                obtDatosJSONGeneros(new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failed status or network error leaves the list empty.
                Toast.makeText(GenerosDocumentalesActivity.this, "Algo salio mal", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Expects a JSON array of objects with id, title, cover location and synopsis keys; one bad
     * row aborts the whole parse and only an error toast is shown.
     */
    private void obtDatosJSONGeneros(String response){
        try { //hacemos un try and catch por si la respuesta del servidor
            // no es un JSON valido
            JSONArray jsonArray = new JSONArray(response); // preparamos el JSONArray para leer la informacion del servidor.
            // Rows are added in array order, so list position i is array element i; rows added
            // before a failing row stay in the list.
            for(int i=0;i<jsonArray.length();i++){
                generosDocumentales.add(new GenerosDocumentales(jsonArray.getJSONObject(i).getInt("id_serie_y_documental"),
                        jsonArray.getJSONObject(i).getString("titulo_serie_y_documental"),
                        jsonArray.getJSONObject(i).getString("locacion_portada_serie_y_documental"),
                        jsonArray.getJSONObject(i).getString("sinopsis_serie_y_documental"))); //obteniendo y guardando
            }
            llenarListaGenerosDocumentales();

        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(this, "Algo salio mal", Toast.LENGTH_SHORT).show();
        }
    }

    private void llenarListaGenerosDocumentales() {
        mRecyclerView = findViewById(R.id.recyclerViewGenerosDocumentales);
        // One column, shown in array order.
        mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new GenerosDocumentalesAdapter(generosDocumentales, R.layout.recycler_view_item_genero_documental, new GenerosDocumentalesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, String tituloGeneroDocumental, String locacionGeneroDocumental, String sinopsis, int numero) {
                Intent intentCapitulos=new Intent(GenerosDocumentalesActivity.this,ListaDocumentalesActivity.class);
                // Looked up by position in the list; for a genre at position 1 whose id is 3, the
                // URL is the obtCapitulosPorGenero string followed by "3".
                String url = getString(R.string.obtCapitulosPorGenero) + generosDocumentales.get(numero).getId_genero_documental();
                // The stored cover location is appended to the server address to form a full image
                // URL, which ListaDocumentalesActivity loads as its header.
                String urlPortada=getString(R.string.urlServidor)+generosDocumentales.get(numero).getLocacion_genero_documental();
                // ListaDocumentalesActivity reads exactly these keys, "url" and "urlPortada", in
                // its onCreate; renaming one side alone breaks the hand-off.
                intentCapitulos.putExtra("url",url);
                intentCapitulos.putExtra("urlPortada",urlPortada);
                startActivity(intentCapitulos);

            }
        });
        // Attaching the adapter after parsing is what makes the list appear.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setToolBar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed, so it is non-null here.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The up arrow finishes this screen, returning to the one that launched it.
        if(id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Every handled branch starts a new activity and keeps this one on the back stack;
        // documentales and tvToolDocu fall to default, since this is already the documentary genre
        // screen.
        switch (view.getId()){
            case R.id.peliculas:
                Intent miIntent = new Intent(GenerosDocumentalesActivity.this,MainActivity.class);
                startActivity(miIntent);
                break;
            case R.id.musica:
                Intent miIntentM = new Intent(GenerosDocumentalesActivity.this,CategoriaMusica.class);
                startActivity(miIntentM);
                break;
            case R.id.tvToolPelicula:
                Intent miIntentT = new Intent(GenerosDocumentalesActivity.this,MainActivity.class);
                startActivity(miIntentT);
                break;
            case R.id.tvToolMusica:
                Intent miIntentMT = new Intent(GenerosDocumentalesActivity.this,CategoriaMusica.class);
                startActivity(miIntentMT);
                break;
            default:
                break;
        }

    }
}
