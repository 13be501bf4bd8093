package com.video.turismo.videoturismo.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.video.turismo.videoturismo.Clases.MoviesAdapter;
import com.video.turismo.videoturismo.Clases.Utils;
import com.video.turismo.videoturismo.Pojos.Movie;
import com.video.turismo.videoturismo.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity {


    ImageView ivLogoMarca;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private DrawerLayout drawerLayout;
    TextView textViewDocumentales, textViewMusica;
    ConstraintLayout fabToolBar;
    ScrollView scrollViewMain;

    ImageView logoParaBrasil;
    TextView tvDescubre;

    /**
     * Rows for each category, filled only by the matching obtDatosJson method; entries are
     * appended and the list is never cleared.
     */
    public ArrayList<Movie> recomendadas = new ArrayList<>();
    public ArrayList<Movie> masVistos = new ArrayList<>();
    public ArrayList<Movie> aleatorio = new ArrayList<>();

    /**
     * Counts failed requests across all three categories, so only the first failure opens the
     * connection-error screen.
     */
    public int counter = 1;

    /**
     * Category codes passed to ObjDatos and matched in its switch to choose which parser and list
     * a response goes to.
     */
    private static final int categoriaRecomendadas = 1, categoriaMasVistas = 2, categoriaAleatorio = 3;

    private final static String idiomaBrasil = "pt_BR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The flag is cleared before the toast is shown, so a later MainActivity instance, such as
        // one started from onClicInicio, skips the toast while the flag stays false.
        if (Utils.isFirstTime) {
            Utils.isFirstTime = false;

            Utils.superToast(this, getString(R.string.superToastMensajeBoton), getString(R.string.superToastMensaje))
                    .show();
        }


        todo();

    }


    //Llenar el recycler view
    private void llenarRecycler(final ArrayList<Movie> arrayListMovie, RecyclerView myRecyclerView) {

        // The shared fields are overwritten on every call, so after all three rows load they hold
        // whichever row was filled last.
        mRecyclerView = myRecyclerView;

        mLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);

        mAdapter = new MoviesAdapter(arrayListMovie, R.layout.recycler_view_item_main_pelicula,
                new MoviesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String name, int position) {
                        // The click uses the list captured for this row, so a position from the
                        // random row indexes aleatorio and not another category.
                        verPelicula(arrayListMovie.get(position));
                    }
                });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

    //Metodo que se ejecuta para iniciar todo
    public void todo() {

        // The three requests run asynchronously and their responses can arrive in any order; each
        // one fills only its own row.
        ObjDatos(getString(R.string.urlObtPeliculasRecomendado), categoriaRecomendadas);
        ObjDatos(getString(R.string.urlObtPeliculasMasVistas), categoriaMasVistas);
        ObjDatos(getString(R.string.urlObtPeliculasAleatorio), categoriaAleatorio);

        // The views below are looked up while the requests are still running, before any response
        // callback can touch them.
        tvDescubre = findViewById(R.id.textView2);


        //toolbar

        setToolBar();

        // drawerLayout must be set here before the home button is used, because
        // onOptionsItemSelected opens it.
        drawerLayout = findViewById(R.id.drawer_layoutMain);

        //catergorias

        textViewDocumentales = findViewById(R.id.tvToolDocu);
        textViewMusica = findViewById(R.id.tvToolMusica);

        View lPeliculas = findViewById(R.id.peliculas);
        View lMusica = findViewById(R.id.musica);
        View lDocumentales = findViewById(R.id.documentales);

        textViewDocumentales.setOnClickListener(onClickListener);
        textViewMusica.setOnClickListener(onClickListener);

        // All five views share one listener that dispatches on view id in presionado; ids with no
        // case there, such as R.id.peliculas, reach the default branch and start nothing.
        lPeliculas.setOnClickListener(onClickListener);
        lMusica.setOnClickListener(onClickListener);
        lDocumentales.setOnClickListener(onClickListener);

        //IMAGENES

        ivLogoMarca = findViewById(R.id.imageViewLogoMarca);

        cargarImagen(getString(R.string.urlLogoMarca), ivLogoMarca);

    }

    /**
     * Scales only the alpha channel and keeps the colour channels as they are. For example,
     * 0xFF336699 with ratio 0.5 gives round(255 * 0.5) = 128, so the result is 0x80336699.
     */
    public static int getColorWithAlpha(int color, float ratio) {
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }


    /**
     * Single listener instance shared by the toolbar text views and the category layouts.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presionado(v);
        }
    };

    // Obtener datos para categorias o solo la lista
    public void ObjDatos(String url, final int catego) {

        // Both views are looked up again on every call; any successful response shows them, so the
        // first category to load reveals the main content.
        scrollViewMain = findViewById(R.id.scrollViewMain);

        fabToolBar = findViewById(R.id.fabtoolbar_toolbar);

        AsyncHttpClient client = new AsyncHttpClient();

        client.get(url, new AsyncHttpResponseHandler() {

            //SI PUDO CONECTARSE

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                // catego is final so the anonymous handler can read it when the response arrives
                // later.
                switch (catego) {
                    case categoriaRecomendadas:

                        scrollViewMain.setVisibility(View.VISIBLE);
                        fabToolBar.setVisibility(View.VISIBLE);

                        obtDatosJsonRecomendada(new String(bytes));

                        break;

                    case categoriaMasVistas:

                        scrollViewMain.setVisibility(View.VISIBLE);
                        fabToolBar.setVisibility(View.VISIBLE);

                        obtDatosJsonMasVistos(new String(bytes));

                        break;
                    case categoriaAleatorio:

                        scrollViewMain.setVisibility(View.VISIBLE);
                        fabToolBar.setVisibility(View.VISIBLE);

                        obtDatosJsonAleatorios(new String(bytes));

                        break;
                    // Reached only if a caller passes a value other than the three category
                    // constants.
                    default:
                        Toast.makeText(MainActivity.this,"aqui no prro",Toast.LENGTH_SHORT).show();
                }
            }

            //SI FALLO LA CONEXION A LA RED

            @Override
            public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable throwable) {

                System.out.println("-------------------------------- ESTO QUIERE DECIR QUE FALLO CONEXION----------------------------------------");
                Log.e("Status code", i + "");

                // With all three requests failing, counter moves 1, 2, 3 and only the first
                // failure starts ConexionFallida and finishes this activity.
                if (counter == 1) {
                    Intent intentConexionFallida = new Intent(MainActivity.this, ConexionFallida.class);
                    startActivity(intentConexionFallida);
                    finish();
                }

                counter++;


            }

        });

    }


    //Obtenerdatos json RECOMENDADA
    public void obtDatosJsonRecomendada(String respuesta) {
        try {
            // Expects a top-level JSON array; an empty array "[]" leaves the list unchanged and
            // still fills the row with whatever the list holds.
            JSONArray jsonArray = new JSONArray(respuesta);

            for (int i = 0; i < jsonArray.length(); i++) {

                // Each element must have all seven keys with these types; a missing key or
                // non-integer value throws JSONException, so the row is never filled, though
                // entries already added stay in the list.
                recomendadas.add(new Movie(jsonArray.getJSONObject(i).getInt("id_pelicula"),
                        jsonArray.getJSONObject(i).getString("titulo_pelicula"),
                        jsonArray.getJSONObject(i).getInt("duracion_pelicula"),
                        jsonArray.getJSONObject(i).getString("locacion_archivo_pelicula"),
                        jsonArray.getJSONObject(i).getString("locacion_portada_pelicula"),
                        jsonArray.getJSONObject(i).getInt("id_genero_pelicula"),
                        jsonArray.getJSONObject(i).getString("sinopsis_pelicula")));

            }

            // The same parse-and-fill steps are repeated for the other two categories, differing
            // only in the target list and RecyclerView id.
            final RecyclerView recyclerViewRecomendada = findViewById(R.id.recyclerViewRecomentadas);
            llenarRecycler(recomendadas, recyclerViewRecomendada);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Obtenerdatos json MASVISTOS
    public void obtDatosJsonMasVistos(String respuesta) {
        try {
            JSONArray jsonArray = new JSONArray(respuesta);

            for (int i = 0; i < jsonArray.length(); i++) {

                masVistos.add(new Movie(jsonArray.getJSONObject(i).getInt("id_pelicula"),
                        jsonArray.getJSONObject(i).getString("titulo_pelicula"),
                        jsonArray.getJSONObject(i).getInt("duracion_pelicula"),
                        jsonArray.getJSONObject(i).getString("locacion_archivo_pelicula"),
                        jsonArray.getJSONObject(i).getString("locacion_portada_pelicula"),
                        jsonArray.getJSONObject(i).getInt("id_genero_pelicula"),
                        jsonArray.getJSONObject(i).getString("sinopsis_pelicula")));

            }


            // Fills the most-viewed row only after the whole array has parsed without a
            // JSONException.
            final RecyclerView recyclerViewMasVistos = findViewById(R.id.recyclerViewMasVistas);
            llenarRecycler(masVistos, recyclerViewMasVistos);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //Obtenerdatos json ALEATORIO
    public void obtDatosJsonAleatorios(String respuesta) {
        try {
            JSONArray jsonArray = new JSONArray(respuesta);

            for (int i = 0; i < jsonArray.length(); i++) {

                aleatorio.add(new Movie(jsonArray.getJSONObject(i).getInt("id_pelicula"),
                        jsonArray.getJSONObject(i).getString("titulo_pelicula"),
                        jsonArray.getJSONObject(i).getInt("duracion_pelicula"),
                        jsonArray.getJSONObject(i).getString("locacion_archivo_pelicula"),
                        jsonArray.getJSONObject(i).getString("locacion_portada_pelicula"),
                        jsonArray.getJSONObject(i).getInt("id_genero_pelicula"),
                        jsonArray.getJSONObject(i).getString("sinopsis_pelicula")));

            }

            // Fills the random row only after the whole array has parsed without a JSONException.
            final RecyclerView recyclerViewAleatorio = findViewById(R.id.recyclerViewRandom);
            llenarRecycler(aleatorio, recyclerViewAleatorio);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //Metodo para cargar emagen desde un url

    public void cargarImagen(String url, ImageView imagenEnviada) {

        // Picasso downloads the image in the background and sets it on the ImageView when it
        // arrives, so this call returns at once.
        Picasso.get()
                .load(url)
                .into(imagenEnviada);
    }

    //Metodo para mandar un objeto película junto con un intent

    public void verPelicula(Movie enviar) {
        Intent miIntent = new Intent(MainActivity.this, VistaPelicula.class);
        // The receiving activity has to read the movie under the key "Datos".
        miIntent.putExtra("Datos", enviar);
        startActivity(miIntent);
    }

    // Listener para relaizar acciones sobre las categorias del menu (Musica, peliculas, documentales)

    public void presionado(View v) {

        final int id_vistas = v.getId();

        // The toolbar text views and the layout views for the same category start the same
        // activity.
        switch (id_vistas) {
            case R.id.tvToolMusica:
                Intent miIntentT = new Intent(MainActivity.this, CategoriaMusica.class);
                startActivity(miIntentT);

                break;
            case R.id.tvToolDocu:
                Intent intentDocumentalesT = new Intent(MainActivity.this, GenerosDocumentalesActivity.class);
                startActivity(intentDocumentalesT);
                break;
            case R.id.musica:
                Intent miIntent = new Intent(MainActivity.this, CategoriaMusica.class);
                startActivity(miIntent);
                break;
            case R.id.documentales:
                Intent intentDocumentales = new Intent(MainActivity.this, GenerosDocumentalesActivity.class);
                startActivity(intentDocumentales);
                break;
            default:
                break;

        }
    }

    // Seteo del toolbar

    private void setToolBar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar, so this order is
        // required.
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_burguer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Serleccionar uno de items del toolbar

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button, shown with the menu icon set in setToolBar, opens the side
                // drawer instead of navigating up.
                drawerLayout.openDrawer(Gravity.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Onclick lateral menu

    public void onClicInicio(View v) {
        // Starts a new MainActivity on top of the current one, which runs onCreate and all three
        // requests again.
        Intent intenInicio = new Intent(this, MainActivity.class);
        startActivity(intenInicio);
    }

    /**
     * This drawer handler and the ones below each pass a genre URL to ListaPeliculaActivity under
     * the key "url". Their public signature with one View parameter is the form android:onClick in
     * a layout requires.
     */
    public void onClickEstrenos(View v) {

        Intent intentEstrenos = new Intent(this, ListaPeliculaActivity.class);
        Bundle b = new Bundle();

        b.putString("url", getString(R.string.urlObtPeliculasGeneroEstrenos));
        intentEstrenos.putExtras(b);

        startActivity(intentEstrenos);

    }

    public void onClickAccion(View v) {

        Intent intentAccion = new Intent(this, ListaPeliculaActivity.class);
        Bundle b = new Bundle();

        b.putString("url", getString(R.string.urlObtPeliculasGeneroAccion));
        intentAccion.putExtras(b);

        startActivity(intentAccion);
    }

    public void onClickComedia(View v) {

        Intent intentComedia = new Intent(this, ListaPeliculaActivity.class);
        Bundle b = new Bundle();

        b.putString("url", getString(R.string.urlObtPeliculasGeneroComedia));
        intentComedia.putExtras(b);

        startActivity(intentComedia);
    }

    public void onClickFamiliar(View v) {

        Intent intentFamilar = new Intent(this, ListaPeliculaActivity.class);
        Bundle b = new Bundle();

        b.putString("url", getString(R.string.urlObtPeliculasGeneroFamiliar));
        intentFamilar.putExtras(b);

        startActivity(intentFamilar);
    }

    public void onClickRomantica(View v) {

        Intent intentRomantica = new Intent(this, ListaPeliculaActivity.class);
        Bundle b = new Bundle();

        b.putString("url", getString(R.string.urlObtPeliculasGeneroRomantica));
        intentRomantica.putExtras(b);

        startActivity(intentRomantica);
    }

    public void onClickInfantil(View v) {

        Intent intentInfantil = new Intent(this, ListaPeliculaActivity.class);
        Bundle b = new Bundle();

        b.putString("url", getString(R.string.urlObtPeliculasGeneroInfantil));
        intentInfantil.putExtras(b);

        startActivity(intentInfantil);
    }

    public void onClickDrama(View v) {

        Intent intentDrama = new Intent(this, ListaPeliculaActivity.class);
        Bundle b = new Bundle();

        b.putString("url", getString(R.string.urlObtPeliculasGeneroDrama));
        intentDrama.putExtras(b);

        startActivity(intentDrama);
    }
}
