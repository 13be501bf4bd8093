/*
 * Shows the chapters of one documentary genre. onCreate reads the chapter-list URL and cover URL
 * passed in as "url" and "urlPortada", loads the cover, and fires a PUT request whose JSON reply
 * is parsed into documentales before the list is attached. Tapping a chapter copies its six fields
 * into a new Documentales held in envio and starts ReproductorDocumental with it under the
 * "documental" extra. The tab bar opens the movie, music or documentary-genre screens, each as a
 * new activity on top of this one.
 */
package com.video.turismo.videoturismo.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.video.turismo.videoturismo.Clases.DocAdapter;
import com.video.turismo.videoturismo.Pojos.Documentales;
import com.video.turismo.videoturismo.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ListaDocumentalesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only in llenarLista, after a successful parse.
     */
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Parsed chapters in server order; obtTodo indexes into this list with adapter positions.
     */
    public ArrayList<Documentales> documentales = new ArrayList<>();
    /**
     * Last chapter sent to the player, overwritten on each tap.
     */
    public Documentales envio;
    TextView textViewPeliculas,textViewDocumentales,textViewMusica;
    private ImageView ivPortadaDocumental;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_documentales);

        // Both extras come from the genre screen; getStringExtra gives null for either one if the
        // activity is started without it.
        String urlGeneroCapitulos = getIntent().getStringExtra("url");
        String urlPortadaGenero =getIntent().getStringExtra("urlPortada");
        cargarImagenPortadaCapitulo(urlPortadaGenero);
        // Calling this before setToolBar works because the reply is delivered on the main thread,
        // so it cannot be handled until onCreate has returned and the layout is complete.
        ObjDatos(urlGeneroCapitulos);
        setToolBar();
        ImageView ivLogoMarca = findViewById(R.id.imageViewLogoMarca);
        Picasso.get().load(getString(R.string.urlLogoMarca)).into(ivLogoMarca);

        View viewPelicula = findViewById(R.id.peliculas);
        View viewdocu = findViewById(R.id.documentales);
        View viewmusica = findViewById(R.id.musica);

        textViewPeliculas=findViewById(R.id.tvToolPelicula);
        textViewDocumentales=findViewById(R.id.tvToolDocu);
        textViewMusica=findViewById(R.id.tvToolMusica);
        viewmusica.setOnClickListener(this);
        viewPelicula.setOnClickListener(this);
        viewdocu.setOnClickListener(this);
        textViewPeliculas.setOnClickListener(this);
        textViewDocumentales.setOnClickListener(this);
        textViewMusica.setOnClickListener(this);

    }

    private void cargarImagenPortadaCapitulo(String urlPortadaGenero) {
        ivPortadaDocumental=findViewById(R.id.ivPortadaGeneroCapitulo);
        Log.e("URL",urlPortadaGenero);
        // The image is decoded at exactly 400×125 pixels before it is set on the view.
        Picasso.get().load(urlPortadaGenero).resize(400,125).into(ivPortadaDocumental);
    }

    /**
     * Same PUT pattern as the genre screens, with one form parameter; callbacks run on the main
     * thread that created the handler.
     */
    public void ObjDatos(String urlc){ // aqui recibimos la url completa
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parametros = new RequestParams();
        parametros.put("NoSirve",18);
        client.put(urlc,parametros,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                obtDatosJsonDocumentos(new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Covers non-2xx statuses and network errors; the chapter list then stays empty
                // while the cover may still show.
                Toast.makeText(ListaDocumentalesActivity.this, "Algo salio mal", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each object needs id_capitulo and duracion_capitulo as integers plus title, synopsis, file
     * and cover strings; a failure in any row leaves the list unbuilt and shows an error toast.
     */
    public void obtDatosJsonDocumentos(String response){
        try { //hacemos un try and catch por si la respuesta del servidor
            // no es un JSON valido
            JSONArray jsonArray = new JSONArray(response); // preparamos el JSONArray para leer la informacion del servidor.
            // Array order becomes list order; chapters added before a failing row remain in
            // documentales even though llenarLista is skipped.
            for(int i=0;i<jsonArray.length();i++){
                documentales.add(new Documentales( jsonArray.getJSONObject(i).getInt("id_capitulo"),
                        jsonArray.getJSONObject(i).getString("titulo_capitulo"),
                        jsonArray.getJSONObject(i).getInt("duracion_capitulo"),
                        jsonArray.getJSONObject(i).getString("sinopsis_capitulo"),
                        jsonArray.getJSONObject(i).getString("locacion_archivo_capitulo"),
						jsonArray.getJSONObject(i).getString("locacion_portada_capitulo")));
            }
            llenarLista();
        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(this, "Algo salio mal", Toast.LENGTH_SHORT).show();
        }
    }

    public void llenarLista(){
        mRecyclerView = findViewById(R.id.recyclerViewDocumentales);
        // A single vertical column.
        mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new DocAdapter(documentales, R.layout.recycler_view_item_documental, new DocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String titulo, String sinopsis, String locacion,int numero) {
                // The full record is read from documentales by position, which also supplies the
                // id, duration and cover that the callback does not carry.
                obtTodo(numero);
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    public void obtTodo(int posicion){
        //envio es nuestro objeto que se enviara al activity que reproduce
        //el documental de la lista, copiando sus datos (la posicion la tienen desde el adapter).
        envio = new Documentales(documentales.get(posicion).getIdDocumental(),
								documentales.get(posicion).getTitulo(),
								documentales.get(posicion).getDuracion(),
								documentales.get(posicion).getSinopsis(),
								documentales.get(posicion).getRutaDocumental(),
                                documentales.get(posicion).getRutaPortada());
        // With posicion 0, envio holds a copy of the first chapter parsed from the reply, and that
        // copy is what the player receives.
        verDocumental(envio);
    }

    public void verDocumental(Documentales enviar){
        Intent miIntent = new Intent(this,ReproductorDocumental.class);
        // This putExtra overload needs Documentales to be Serializable or Parcelable; the object
        // is stored under the "documental" key.
        miIntent.putExtra("documental",enviar); //enviando al reproductor.
        startActivity(miIntent);

    }

    private void setToolBar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the previous line, so it is
        // non-null here.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Up arrow: finishing returns to the screen beneath this one on the back stack.
        if(id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // All six views are handled; documentales and tvToolDocu open the genre list as a new
        // activity rather than returning to an existing one.
        switch (view.getId()){
            case R.id.musica:
                Intent miIntentM = new Intent(this,CategoriaMusica.class);
                startActivity(miIntentM);
                break;
            case R.id.peliculas:
                Intent miIntent = new Intent(this,MainActivity.class);
                startActivity(miIntent);
                break;
            case R.id.documentales:
                Intent intentDocumentales = new Intent(this,GenerosDocumentalesActivity.class);
                startActivity(intentDocumentales);
                break;
            case R.id.tvToolDocu:
                Intent intentDocumentalesT = new Intent(this,GenerosDocumentalesActivity.class);
                startActivity(intentDocumentalesT);
                break;
            case R.id.tvToolPelicula:
                Intent miIntentT = new Intent(this,MainActivity.class);
                startActivity(miIntentT);
                break;
            case R.id.tvToolMusica:
                Intent miIntentMT = new Intent(this,CategoriaMusica.class);
                startActivity(miIntentMT);
                break;
            default:
                break;
        }

    }
}
