/*
 * Shows a three-column grid of movies loaded from the URL in the starting intent, opens
 * VistaPelicula for a tapped movie, and hosts a navigation drawer. onCreate sends an asynchronous
 * PUT, and its success handler parses the JSON into peliculas and builds the grid through
 * llenarLista. A grid tap copies the movie at that position and sends it as the "Datos" extra. The
 * drawer's genre handlers relaunch this same activity with a different URL string resource. The
 * six section views pass through onClick to cambio, which routes them to the main, documentary or
 * music screens. The toolbar home button opens the drawer instead of going back.
 */
package com.video.turismo.videoturismo.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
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
import com.video.turismo.videoturismo.Clases.MoviesAdapter;
import com.video.turismo.videoturismo.Pojos.Movie;
import com.video.turismo.videoturismo.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ListaPeliculaActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Its order is the grid order; obtTodo reads it by adapter position.
     */
    public ArrayList<Movie> peliculas = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the last movie sent to VistaPelicula; it is overwritten on every tap.
     */
    public Movie envio;
    TextView textViewPeliculas,textViewDocumentales,textViewMusica;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_pelicula);

        // A "url" extra is required; with no extras at all getExtras() returns null and this line
        // throws.
        String link=getIntent().getExtras().getString("url");
        // The request starts before the views below are looked up. The response handler is
        // delivered on the main thread, so it runs after onCreate has finished.
        ObjDatos(link);

        setToolBar();
        ImageView ivLogoMarca=findViewById(R.id.imageViewLogoMarca);
        Picasso.get().load(getString(R.string.urlLogoMarca)).into(ivLogoMarca);
        // Must be set here because onOptionsItemSelected uses it to open the drawer.
        drawerLayout= findViewById(R.id.drawer_layoutLista);
        textViewPeliculas=findViewById(R.id.tvToolPelicula);
        textViewDocumentales=findViewById(R.id.tvToolDocu);
        textViewMusica=findViewById(R.id.tvToolMusica);

        View peli=findViewById(R.id.peliculas);
        View musica=findViewById(R.id.musica);
        View genero=findViewById(R.id.documentales);

        // All six views share this activity as listener; cambio tells them apart by view id.
        textViewPeliculas.setOnClickListener(this);
        textViewDocumentales.setOnClickListener(this);
        textViewMusica.setOnClickListener(this);
        musica.setOnClickListener(this);
        peli.setOnClickListener(this);
        genero.setOnClickListener(this);
    }

    public void ObjDatos(String urlc){

        final AsyncHttpClient client=new AsyncHttpClient();
        RequestParams parametros = new RequestParams();
        parametros.put("NoSirveEsto",18);
        client.put(urlc, parametros, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[]  responseBody) {
                obtDatosJsonPelicula(new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[]  responseBody, Throwable error) {
                // No retry; the grid stays without an adapter until the screen is opened again.
                Toast.makeText(ListaPeliculaActivity.this, "Algo salio mal", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends parsed movies to peliculas without clearing it first. The grid is built only if the
     * whole array parses. A JSONException skips llenarLista, so no adapter is set, the grid
     * stays empty and an error toast is shown.
     */
    public ArrayList<Movie> obtDatosJsonPelicula(String respone){
        try{
            JSONArray jsonArray=new JSONArray(respone);
            for(int i=0;i<jsonArray.length();i++) {
                peliculas.add(new Movie(
                        jsonArray.getJSONObject(i).getInt("id_pelicula"),
                        jsonArray.getJSONObject(i).getString("titulo_pelicula"),
                        jsonArray.getJSONObject(i).getInt("duracion_pelicula"),
                        jsonArray.getJSONObject(i).getString("locacion_archivo_pelicula"),
                        jsonArray.getJSONObject(i).getString("locacion_portada_pelicula"),
                        jsonArray.getJSONObject(i).getInt("id_genero_pelicula"),
                        jsonArray.getJSONObject(i).getString("sinopsis_pelicula")
                ));
            }
            llenarLista();
        }
        catch(JSONException e){
            e.printStackTrace();
            Toast.makeText(this, "Algo salio mal", Toast.LENGTH_SHORT).show();
        }
        return peliculas;
    }

    public void llenarLista(){
        mRecyclerView=findViewById(R.id.recyclerViewPeliculas);
        // The grid's size does not change with its content, so RecyclerView can skip relayout when
        // items change.
        mRecyclerView.setHasFixedSize(true);
        // With 3 columns, eight movies fill two full rows and a third row with two items.
        final int columns = 3;
        mLayoutManager= new GridLayoutManager(this, columns);
        mAdapter=new MoviesAdapter(peliculas,R.layout.recycler_view_item_pelicula,new MoviesAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(String nombre, int i) {
                obtTodo(i);
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds a new Movie from the seven fields of the tapped one, in constructor order, so the
     * extra carries a copy instead of the list element.
     */
    public void obtTodo(int i){
        envio=new Movie(
                peliculas.get(i).getIdPelicula(),
                peliculas.get(i).getTitulo(),
                peliculas.get(i).getDuracion(),
                peliculas.get(i).getRutaPelicula(),
                peliculas.get(i).getRutaPortada(),
                peliculas.get(i).getIdGenero(),
                peliculas.get(i).getSinopsis()
        );
        verPelicula(envio);
    }

    /**
     * putExtra accepts a Movie only because it is Parcelable or Serializable; the receiving screen
     * must read it back under the key "Datos".
     */
    public void verPelicula(Movie enviar){
        Intent miIntent = new Intent(this,VistaPelicula.class);
        miIntent.putExtra("Datos",enviar);
        startActivity(miIntent);
    }

    private void setToolBar(){
        Toolbar miActionBar = findViewById(R.id.toolbar);
        setSupportActionBar(miActionBar);
        // The burger icon signals that home opens the drawer, not that it goes back.
        getSupportActionBar().setHomeAsUpIndicator (R.drawable.ic_menu_burguer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Other menu items fall through to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts MainActivity on top of the stack without finishing this screen.
     */
    public void onClicInicioL(View v){
        Intent intenInicio=new Intent(this,MainActivity.class);
        startActivity(intenInicio);
    }

    /**
     * Each genre handler starts a new instance of this activity whose only input is the "url"
     * extra taken from a string resource. The new instance repeats the whole load and adds to the
     * back stack.
     */
    public void onClickEstrenosL(View v){
        Intent intentEstrenos=new Intent(this,ListaPeliculaActivity.class);
        Bundle bundleEstrenos=new Bundle();
        bundleEstrenos.putString("url",getString(R.string.urlObtPeliculasGeneroEstrenos));
        intentEstrenos.putExtras(bundleEstrenos);
        startActivity(intentEstrenos);
    }

    /**
     * Same pattern as onClickEstrenosL, with the action genre URL.
     */
    public void onClickAccionL(View v){
        Intent intentAccion=new Intent(this,ListaPeliculaActivity.class);
        Bundle bundleAccion=new Bundle();
        bundleAccion.putString("url",getString(R.string.urlObtPeliculasGeneroAccion));
        intentAccion.putExtras(bundleAccion);
        startActivity(intentAccion);
    }

    /**
     * Same pattern, with the comedy genre URL.
     */
    public void onClickComediaL(View v){
        Intent intentComedia=new Intent(this,ListaPeliculaActivity.class);
        Bundle bundleComedia=new Bundle();
        bundleComedia.putString("url",getString(R.string.urlObtPeliculasGeneroComedia));
        intentComedia.putExtras(bundleComedia);
        startActivity(intentComedia);
    }

    /**
     * Same pattern, with the family genre URL.
     */
    public void onClickFamiliarL(View v){
        Intent intentFamilar=new Intent(this,ListaPeliculaActivity.class);
        Bundle bundleFamiliar=new Bundle();
        bundleFamiliar.putString("url",getString(R.string.urlObtPeliculasGeneroFamiliar));
        intentFamilar.putExtras(bundleFamiliar);
        startActivity(intentFamilar);
    }

    /**
     * Same pattern, with the romance genre URL.
     */
    public void onClickRomanticaL(View v){
        Intent intentRomantica=new Intent(this,ListaPeliculaActivity.class);
        Bundle bundleRomantica=new Bundle();
        bundleRomantica.putString("url",getString(R.string.urlObtPeliculasGeneroRomantica));
        intentRomantica.putExtras(bundleRomantica);
        startActivity(intentRomantica);
    }

    /**
     * Same pattern, with the children's genre URL.
     */
    public void onClickInfantilL(View v){
        Intent intentInfantil=new Intent(this,ListaPeliculaActivity.class);
        Bundle bundleInfantil=new Bundle();
        bundleInfantil.putString("url",getString(R.string.urlObtPeliculasGeneroInfantil));
        intentInfantil.putExtras(bundleInfantil);
        startActivity(intentInfantil);
    }

    /**
     * Same pattern, with the drama genre URL.
     */
    public void onClickDramaL(View v){
        Intent intentDrama=new Intent(this,ListaPeliculaActivity.class);
        Bundle bundleDrama=new Bundle();
        bundleDrama.putString("url",getString(R.string.urlObtPeliculasGeneroDrama));
        intentDrama.putExtras(bundleDrama);
        startActivity(intentDrama);
    }


    /**
     * Each section is reachable from two views: peliculas and tvToolPelicula both open
     * MainActivity, documentales and tvToolDocu open GenerosDocumentalesActivity, and musica and
     * tvToolMusica open CategoriaMusica. None of these finish this screen.
     */
    public void cambio(View v) {

        switch (v.getId()) {
            case R.id.documentales:
                Intent miIntentD=new Intent(this,GenerosDocumentalesActivity.class);
                startActivity(miIntentD);
            break;
            case R.id.musica:
                Intent miIntentM=new Intent(this, CategoriaMusica.class);
                startActivity(miIntentM);
                break;
            case R.id.tvToolPelicula:
                Intent miIntentT=new Intent(this,MainActivity.class);
                startActivity(miIntentT);
                break;
            case R.id.peliculas:
                Intent miIntent=new Intent(this,MainActivity.class);
                startActivity(miIntent);
                break;

            case R.id.tvToolDocu:
                Intent miIntentDT=new Intent(this,GenerosDocumentalesActivity.class);
                startActivity(miIntentDT);
                break;

            case R.id.tvToolMusica:
                Intent miIntentMT=new Intent(this,CategoriaMusica.class);
                startActivity(miIntentMT);
                break;
            // Any view id other than the six wired in onCreate ends here and only shows an error
            // toast.
            default:
                Toast.makeText(this, "Algo salio mal", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        cambio(v);
    }
}
