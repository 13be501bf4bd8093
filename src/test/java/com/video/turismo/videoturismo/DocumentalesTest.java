/*
 * Drives the documentary screens under Robolectric against the local server, checking each
 * screen's output against what the server itself answers through AppHost.consultar rather than
 * against fixed values. Lists and covers arrive asynchronously, so every check on them waits with
 * AppHost.esperar; navigation is checked through the Intent each click starts. The player test
 * relies on each completion advancing from the default clip through the ads to the chapter, and on
 * the server's view count rising once the chapter starts.
 */
package com.video.turismo.videoturismo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.turismo.videoturismo.Activities.CategoriaMusica;
import com.video.turismo.videoturismo.Activities.GenerosDocumentalesActivity;
import com.video.turismo.videoturismo.Activities.ListaDocumentalesActivity;
import com.video.turismo.videoturismo.Activities.MainActivity;
import com.video.turismo.videoturismo.Activities.ReproductorDocumental;
import com.video.turismo.videoturismo.Activities.VistaDocumentales;
import com.video.turismo.videoturismo.Pojos.Documentales;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Documentary series, chapters, player and detail. */
@RunWith(RobolectricTestRunner.class)
public class DocumentalesTest {

    /**
     * Chapter built in code, so the player and detail screens open without a list; its duracion of
     * 45 is what the detail shows as "45 min".
     */
    private static final Documentales TAXCO = new Documentales(1, "Taxco de plata", 45,
            "Las minas y los talleres de platería.", "media/capitulos/taxco.mp4", "img/capitulos/taxco.png");

    /**
     * Runs before every test; AppHost.iniciar reuses a server already running in this JVM and
     * installs Picasso's provider each time.
     */
    @Before
    public void servidor() throws Exception {
        AppHost.iniciar();
    }

    /**
     * Opens the chapter list for a URL; urlPortada is always the pueblos banner, so only the
     * chapters depend on the argument.
     */
    private static ListaDocumentalesActivity capitulos(String url) {
        String servidor = RuntimeEnvironment.getApplication().getString(R.string.urlServidor);
        Intent intent = new Intent().putExtra("url", url).putExtra("urlPortada", servidor + "img/series/pueblos.png");
        return Robolectric.buildActivity(ListaDocumentalesActivity.class, intent).setup().get();
    }

    @Test
    public void seriesSeListanYAbrenSusCapitulos() throws Exception {
        JSONArray series = AppHost.consultar("documentales/series");
        GenerosDocumentalesActivity generos = Robolectric.buildActivity(GenerosDocumentalesActivity.class).setup().get();
        RecyclerView lista = generos.findViewById(R.id.recyclerViewGenerosDocumentales);
        // More than one child is needed because row 1 is clicked below; getAdapter stays null
        // until a response is applied, hence that check first.
        assertTrue(AppHost.esperar(() -> lista.getAdapter() != null && lista.getChildCount() > 1));
        // Compares with the server's own series count, so the test holds however many series the
        // server has.
        assertEquals(series.length(), lista.getAdapter().getItemCount());
        // Loops over laid-out rows only, which can be fewer than the adapter's items.
        for (int i = 0; i < lista.getChildCount(); i++) {
            assertEquals(series.getJSONObject(i).getString("titulo_serie_y_documental"), AppHost.texto(lista, i, R.id.textViewTituloGeneroDocumental));
            assertEquals(series.getJSONObject(i).getString("sinopsis_serie_y_documental"), AppHost.texto(lista, i, R.id.textViewSinopsisGeneroDocumental));
        }
        ImageView banner = lista.getChildAt(0).findViewById(R.id.imageViewPortadaGeneroDocumental);
        // The banner loads through Picasso off the main thread, so it needs its own wait.
        assertTrue(AppHost.esperar(() -> banner.getDrawable() != null));

        lista.getChildAt(1).performClick();
        Intent intent = AppHost.siguiente(generos, ListaDocumentalesActivity.class);
        // The chapters URL is obtCapitulosPorGenero with the series id appended: an id of 2 gives
        // that string followed by "2".
        assertEquals(generos.getString(R.string.obtCapitulosPorGenero) + series.getJSONObject(1).getInt("id_serie_y_documental"),
                intent.getStringExtra("url"));
        assertEquals(generos.getString(R.string.urlServidor) + series.getJSONObject(1).getString("locacion_portada_serie_y_documental"),
                intent.getStringExtra("urlPortada"));
        // Each section has an icon and a text link, and both of a pair must open the same screen.
        int[] enlaces = {R.id.peliculas, R.id.tvToolPelicula, R.id.musica, R.id.tvToolMusica};
        Class<?>[] destinos = {MainActivity.class, MainActivity.class, CategoriaMusica.class, CategoriaMusica.class};
        for (int i = 0; i < enlaces.length; i++) {
            generos.findViewById(enlaces[i]).performClick();
            AppHost.siguiente(generos, destinos[i]);
        }
    }

    @Test
    public void capitulosDeLaSerieMuestranSuPortadaYAbrenElReproductor() throws Exception {
        JSONArray esperados = AppHost.consultar("documentales/capitulos/1");
        ListaDocumentalesActivity lista = capitulos(RuntimeEnvironment.getApplication().getString(R.string.obtCapitulosPorGenero) + 1);
        RecyclerView filas = lista.findViewById(R.id.recyclerViewDocumentales);
        // Waits for exactly as many rows as the server lists for series 1.
        assertTrue(AppHost.esperar(() -> filas.getChildCount() == esperados.length()));
        ImageView portada = lista.findViewById(R.id.ivPortadaGeneroCapitulo);
        assertTrue(AppHost.esperar(() -> portada.getDrawable() != null));
        assertEquals(esperados.getJSONObject(1).getString("titulo_capitulo"), AppHost.texto(filas, 1, R.id.textViewTituloDocumental));
        assertEquals(esperados.getJSONObject(1).getString("sinopsis_capitulo"), AppHost.texto(filas, 1, R.id.textViewSinopsisCapitulo));
        // The row reads label, space, minutes, then " min": 30 minutes gives the label followed by
        // " 30 min". The detail screen puts no space there.
        assertEquals(lista.getString(R.string.duracionDocumental) + " " + esperados.getJSONObject(1).getInt("duracion_capitulo") + " min",
                AppHost.texto(filas, 1, R.id.textViewDuracionCapitulo));

        filas.getChildAt(1).performClick();
        // The player receives the whole Documentales under "documental", so id and file path must
        // survive serialization.
        Documentales elegido = (Documentales) AppHost.siguiente(lista, ReproductorDocumental.class).getSerializableExtra("documental");
        assertEquals(esperados.getJSONObject(1).getInt("id_capitulo"), elegido.getIdDocumental());
        assertEquals(esperados.getJSONObject(1).getString("locacion_archivo_capitulo"), elegido.getRutaDocumental());
        // This screen also links to the documentary section, which the series screen's test leaves
        // out.
        int[] enlaces = {R.id.peliculas, R.id.tvToolPelicula, R.id.musica, R.id.tvToolMusica, R.id.documentales, R.id.tvToolDocu};
        Class<?>[] destinos = {MainActivity.class, MainActivity.class, CategoriaMusica.class, CategoriaMusica.class,
                GenerosDocumentalesActivity.class, GenerosDocumentalesActivity.class};
        for (int i = 0; i < enlaces.length; i++) {
            lista.findViewById(enlaces[i]).performClick();
            AppHost.siguiente(lista, destinos[i]);
        }
    }

    @Test
    public void reproductorPasaPorLosAnunciosYElCapituloYLosCuenta() throws Exception {
        JSONArray publicidades = AppHost.consultar("publicidades");
        // Views of the first chapter listed for series 1 before playing, kept to detect the rise
        // later.
        int vistas = AppHost.consultar("documentales/capitulos/1").getJSONObject(0).getInt("vistas");
        ReproductorDocumental reproductor = Robolectric.buildActivity(ReproductorDocumental.class,
                new Intent().putExtra("documental", TAXCO)).setup().get();
        VideoView video = reproductor.findViewById(R.id.reproductorDocumental);
        AppHost.conMediaPlayer(video);
        ShadowVideoView sombra = shadowOf(video);
        String servidor = reproductor.getString(R.string.urlServidor);
        // Until the ads are loaded the player shows urlObtPublicidadDefault.
        assertEquals(reproductor.getString(R.string.urlObtPublicidadDefault), sombra.getVideoURIString());
        // Completions are only simulated once the whole ad list has loaded.
        assertTrue(AppHost.esperar(() -> reproductor.publicidadArray.size() == publicidades.length()));
        for (int i = 0; i < publicidades.length(); i++) {
            // Each simulated completion moves one step: with two ads, the first leaves the default
            // clip for ad 0, the second goes to ad 1, the third to the chapter and a fourth closes
            // the player.
            sombra.getOnCompletionListener().onCompletion(null);
            assertEquals(servidor + publicidades.getJSONObject(i).getString("locacion_archivo_publicidad"), sombra.getVideoURIString());
        }
        sombra.getOnCompletionListener().onCompletion(null);
        assertEquals(servidor + TAXCO.getRutaDocumental(), sombra.getVideoURIString());
        // The count rises through the app's request to the server, so it is polled until it
        // exceeds the earlier value.
        assertTrue(AppHost.esperarServidor(() ->
                AppHost.consultar("documentales/capitulos/1").getJSONObject(0).getInt("vistas") > vistas));

        // Positions are in milliseconds; after the ads the controls act on the chapter.
        reproductor.findViewById(R.id.btnAdelantar).performClick();
        reproductor.findViewById(R.id.btnAdelantar).performClick();
        assertEquals(10000, video.getCurrentPosition());
        reproductor.findViewById(R.id.btnAtrasar).performClick();
        reproductor.findViewById(R.id.btnAtrasar).performClick();
        assertEquals(0, video.getCurrentPosition());
        // The centre button toggles between pause and play.
        reproductor.findViewById(R.id.btnCentro).performClick();
        assertFalse(video.isPlaying());
        reproductor.findViewById(R.id.btnCentro).performClick();
        assertTrue(video.isPlaying());
        // A completion after the chapter closes the player.
        sombra.getOnCompletionListener().onCompletion(null);
        assertTrue(reproductor.isFinishing());
    }

    @Test
    public void detalleMuestraElDocumentalYVerAbreElReproductor() throws Exception {
        // The detail screen reads the chapter from "Datos", not "documental" as the player does.
        VistaDocumentales vista = Robolectric.buildActivity(VistaDocumentales.class, new Intent().putExtra("Datos", TAXCO)).setup().get();
        assertEquals(TAXCO.getTitulo(), ((TextView) vista.findViewById(R.id.detail_nameDocu)).getText().toString());
        assertEquals(TAXCO.getSinopsis(), ((TextView) vista.findViewById(R.id.detail_descriptionDocu)).getText().toString());
        // Label and minutes run together here with no space, unlike the list row.
        assertEquals(vista.getString(R.string.duracionDocumental) + "45 min", ((TextView) vista.findViewById(R.id.detail_authorDocu)).getText().toString());
        ImageView portada = vista.findViewById(R.id.detail_imageDocu);
        assertTrue(AppHost.esperar(() -> portada.getDrawable() != null));

        // The watch button is found by its text anywhere in the window.
        AppHost.conTexto(vista.getWindow().getDecorView(), vista.getString(R.string.ver)).performClick();
        assertEquals(TAXCO.getTitulo(),
                ((Documentales) AppHost.siguiente(vista, ReproductorDocumental.class).getSerializableExtra("documental")).getTitulo());
    }

    @Test
    public void unCapituloIncompletoNoArmaLaListaYUnaSerieSinCapitulosQuedaVacia() throws Exception {
        // Series 3 has no chapters: the adapter is still set, with zero items.
        ListaDocumentalesActivity vacia = capitulos(RuntimeEnvironment.getApplication().getString(R.string.obtCapitulosPorGenero) + 3);
        RecyclerView filas = vacia.findViewById(R.id.recyclerViewDocumentales);
        assertTrue(AppHost.esperar(() -> filas.getAdapter() != null));
        assertEquals(0, filas.getAdapter().getItemCount());

        // Opened on a URL unused by the tests, so the parse below is checked on its own.
        ListaDocumentalesActivity lista = capitulos("http://localhost:8089/api/nada");
        // One complete chapter followed by one with only an id: the list is then not built at all,
        // so the adapter stays null.
        lista.obtDatosJsonDocumentos("[" + AppHost.consultar("documentales/capitulos/1").getJSONObject(0) + ",{\"id_capitulo\":9}]");
        assertNull(((RecyclerView) lista.findViewById(R.id.recyclerViewDocumentales)).getAdapter());
    }
}
