/*
 * Shows the details of one documentary received as a Serializable extra: title, synopsis, duration
 * with a prefix text, and a cover loaded by Picasso from the server, together with the brand logo.
 * The toolbar's up arrow closes the screen. verDocumental passes the same object on to
 * ReproductorDocumental.
 */
package com.video.turismo.videoturismo.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.video.turismo.videoturismo.Pojos.Documentales;
import com.video.turismo.videoturismo.R;

public class VistaDocumentales extends AppCompatActivity {
    AppBarLayout fondo;
    ImageView portada;
    TextView titulo, sinopsis, duracion;
    String concatenar, urlc;
    Documentales documentalEnviado;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vista_documentales);
        setToolBar();

        ImageView ivLogoMarca = findViewById(R.id.imageViewLogoMarca);
        Picasso.get().load(getString(R.string.urlLogoMarca)).into(ivLogoMarca);

        portada = this.findViewById(R.id.detail_imageDocu);
        titulo = this.findViewById(R.id.detail_nameDocu);
        sinopsis = this.findViewById(R.id.detail_descriptionDocu);
        duracion = this.findViewById(R.id.detail_authorDocu);
        fondo = this.findViewById(R.id.app_bar);



        // Requires a Documentales under the key "Datos"; the cover path it holds is relative and
        // gets urlServidor prepended.
        documentalEnviado = (Documentales) getIntent().getSerializableExtra("Datos");
        titulo.setText(documentalEnviado.getTitulo());
        sinopsis.setText(documentalEnviado.getSinopsis());
        // For a duration of 45, this is the duracionDocumental text followed by "45 min".
        concatenar = getString(R.string.duracionDocumental) + documentalEnviado.getDuracion() + " min";
        urlc = getString(R.string.urlServidor) + documentalEnviado.getRutaPortada();
        duracion.setText(concatenar);
        cargarImagen(urlc, portada);
    }

    public void cargarImagen(String url, ImageView imagenCambiar) {
        Picasso.get().load(url).into(imagenCambiar);
    }

    /**
     * Takes a View so it can serve as a layout onClick handler; the "documental" key must match
     * what ReproductorDocumental reads in UI().
     */
    public void verDocumental(View v){
            Intent miIntent = new Intent(VistaDocumentales.this, ReproductorDocumental.class);
            miIntent.putExtra("documental",documentalEnviado);
            startActivity(miIntent);
    }

    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow set in setToolBar, which closes this screen.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
