/*
 * Checks the music screens against the local server's answers: the genre grid and its links, the
 * song list with playback and view counting, and how partial or empty answers are handled. Each
 * expected value is first read from the server, so the assertions follow its data, and
 * asynchronous loading is awaited with AppHost.esperar.
 */
package com.video.turismo.videoturismo;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.video.turismo.videoturismo.Activities.CategoriaMusica;
import com.video.turismo.videoturismo.Activities.GenerosDocumentalesActivity;
import com.video.turismo.videoturismo.Activities.ListaMusicaActivity;
import com.video.turismo.videoturismo.Activities.MainActivity;
import com.video.turismo.videoturismo.Clases.MyMediaController;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Music genres and their songs. */
@RunWith(RobolectricTestRunner.class)
public class MusicaTest {

    @Before
    public void servidor() throws Exception {
        AppHost.iniciar();
    }

    /**
     * Song list for a URL, passed in the "url" extra.
     */
    private static ListaMusicaActivity canciones(String url) {
        return Robolectric.buildActivity(ListaMusicaActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void generosLlenanLaGrillaYAbrenSusCanciones() throws Exception {
        JSONArray generos = AppHost.consultar("musica/generos");
        CategoriaMusica categorias = Robolectric.buildActivity(CategoriaMusica.class).setup().get();
        RecyclerView grilla = categorias.findViewById(R.id.recyclerViewCategoriasMusica);
        // Waits until every genre has a laid-out cell, so the loop below can read each one.
        assertTrue(AppHost.esperar(() -> grilla.getChildCount() == generos.length()));
        // Two columns: four genres would fill two rows.
        assertEquals(2, ((GridLayoutManager) grilla.getLayoutManager()).getSpanCount());
        for (int i = 0; i < generos.length(); i++) {
            assertEquals(generos.getJSONObject(i).getString("genero_cancion"), AppHost.texto(grilla, i, R.id.textViewTituloGenero));
        }
        ImageView portada = grilla.getChildAt(0).findViewById(R.id.imageViewPortadaGenero);
        assertTrue(AppHost.esperar(() -> portada.getDrawable() != null));

        grilla.getChildAt(1).performClick();
        // The songs URL is obtMusicaPorGenero with the genre id appended.
        assertEquals(categorias.getString(R.string.obtMusicaPorGenero) + generos.getJSONObject(1).getInt("id_genero_cancion"),
                AppHost.siguiente(categorias, ListaMusicaActivity.class).getStringExtra("url"));
        int[] enlaces = {R.id.peliculas, R.id.tvToolPelicula, R.id.documentales, R.id.tvToolDocu};
        Class<?>[] destinos = {MainActivity.class, MainActivity.class, GenerosDocumentalesActivity.class, GenerosDocumentalesActivity.class};
        for (int i = 0; i < enlaces.length; i++) {
            categorias.findViewById(enlaces[i]).performClick();
            AppHost.siguiente(categorias, destinos[i]);
        }
        // Home closes this screen, where the movie screens open a drawer with it.
        shadowOf(categorias).clickMenuItem(android.R.id.home);
        assertTrue(categorias.isFinishing());
    }

    @Test
    public void cancionesDelGeneroSeListanSeReproducenYSeCuentan() throws Exception {
        JSONArray antes = AppHost.consultar("musica/genero/1");
        ListaMusicaActivity lista = canciones(RuntimeEnvironment.getApplication().getString(R.string.obtMusicaPorGenero) + 1);
        RecyclerView filas = lista.findViewById(R.id.recyclerView);
        assertTrue(AppHost.esperar(() -> filas.getChildCount() == antes.length()));
        // Rows prefix each value with a fixed label, such as "Titulo: " before the title.
        assertEquals("Titulo: " + antes.getJSONObject(0).getString("titulo_cancion"), AppHost.texto(filas, 0, R.id.textViewTitulo));
        assertEquals("Artista: " + antes.getJSONObject(0).getString("artista"), AppHost.texto(filas, 0, R.id.textViewArtista));
        assertEquals("Album: " + antes.getJSONObject(0).getString("album"), AppHost.texto(filas, 0, R.id.textViewAlbum));

        VideoView reproductor = lista.findViewById(R.id.reproductorMusica);
        String servidor = lista.getString(R.string.urlServidor);
        // Tapping a row loads urlServidor plus that song's path into the list's VideoView and
        // starts it.
        filas.getChildAt(0).performClick();
        assertEquals(servidor + antes.getJSONObject(0).getString("locacion_archivo_cancion"), shadowOf(reproductor).getVideoURIString());
        // Read by reflection, since VideoView has no getter for its controller.
        assertTrue(ReflectionHelpers.getField(reproductor, "mMediaController") instanceof MyMediaController);
        assertTrue(reproductor.isPlaying());
        // The count rises through the server after playback starts, so it is polled.
        assertTrue(AppHost.esperarServidor(() ->
                AppHost.consultar("musica/genero/1").getJSONObject(0).getInt("vistas") > antes.getJSONObject(0).getInt("vistas")));
        // A second tap switches the same VideoView to the next song.
        filas.getChildAt(1).performClick();
        assertEquals(servidor + antes.getJSONObject(1).getString("locacion_archivo_cancion"), shadowOf(reproductor).getVideoURIString());
    }

    @Test
    public void unaRespuestaIncompletaMuestraLoLeidoYUnGeneroSinCancionesNada() throws Exception {
        // Opened on a URL unused by the tests, so only the direct parse below fills the list.
        ListaMusicaActivity lista = canciones("http://localhost:8089/api/nada");
        // One complete song, then one with only an id: the song read before the failure is kept
        // and the adapter built, giving one item.
        lista.obtDatosJsonMusica("[" + AppHost.consultar("musica/genero/1").getJSONObject(0) + ",{\"id_cancion\":9}]");
        assertEquals(1, ((RecyclerView) lista.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Genre 99 has no songs; the adapter is still set, with zero items.
        ListaMusicaActivity vacia = canciones(lista.getString(R.string.obtMusicaPorGenero) + "99");
        RecyclerView filas = vacia.findViewById(R.id.recyclerView);
        assertTrue(AppHost.esperar(() -> filas.getAdapter() != null));
        assertEquals(0, filas.getAdapter().getItemCount());
    }
}
