/*
 * Shows the details of one movie received as a Serializable extra, in fullscreen on API levels
 * above JELLY_BEAN: title, synopsis, duration in minutes and a cover loaded by Picasso from the
 * server, together with the brand logo. Tapping the play image opens Reproductor with the same
 * movie. The toolbar's up arrow closes the screen.
 */
package com.video.turismo.videoturismo.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.video.turismo.videoturismo.Pojos.Movie;
import com.video.turismo.videoturismo.R;

public class VistaPelicula extends AppCompatActivity {
    ImageView portada, ivPlay;
    TextView titulo, sinopsis, duracion;
    String concatenar, urlc;
    Movie peliculaEnviada;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_vista_peli);
        // Must run before the fields below are filled, because it binds the views they write to.
        elementosUI();
        setToolBar();

        ImageView ivLogoMarca = findViewById(R.id.imageViewLogoMarca);
        Picasso.get().load(getString(R.string.urlLogoMarca)).into(ivLogoMarca);

        // Requires a Movie under the key "Datos"; its cover path is relative and gets urlServidor
        // prepended.
        peliculaEnviada = (Movie) getIntent().getSerializableExtra("Datos");
        titulo.setText(peliculaEnviada.getTitulo());
        sinopsis.setText(peliculaEnviada.getSinopsis());
        // Unlike the documentary screen, there is no prefix text: a duration of 90 shows "90 min".
        concatenar = peliculaEnviada.getDuracion() + " min";
        urlc = getString(R.string.urlServidor) + peliculaEnviada.getRutaPortada();
        duracion.setText(concatenar);
        cargarImagen(urlc, portada);

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verPelicula();
            }
        });

    }
    private void elementosUI(){
        portada = this.findViewById(R.id.imageViewPortada);
        titulo = this.findViewById(R.id.textViewTitulo);
        sinopsis = this.findViewById(R.id.textViewSinopsis);
        duracion = this.findViewById(R.id.textViewDuracion);
        ivPlay = this.findViewById(R.id.imageViewPlay);

    }

    public void cargarImagen(String url, ImageView imagenCambiar) {
        Picasso.get().load(url).into(imagenCambiar);
    }

    /**
     * Reproductor receives the movie under the key "Pelicula", not "Datos".
     */
    public void verPelicula(){
        Intent miIntent = new Intent(this, Reproductor.class);
        miIntent.putExtra("Pelicula",peliculaEnviada);
        startActivity(miIntent);

    }

    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line before, so these calls style its
        // up arrow.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_yellow_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to the one that opened it.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
