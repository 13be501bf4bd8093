/*
 * Exercises the movie side of the app against the local server: the home screen's three rows, the
 * genre drawer and grid, the detail screen, the player with its ad sequence and controls, and the
 * connection-failure path. Expected titles and counts come from the server's own JSON;
 * asynchronous loads are awaited with AppHost.esperar and server-side counters with
 * esperarServidor. One test stops the server and restarts it in a finally block, so later tests
 * find it running. Utils.isFirstTime is static state shared between tests, set explicitly wherever
 * a test depends on it.
 */
package com.video.turismo.videoturismo;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.turismo.videoturismo.Activities.CategoriaMusica;
import com.video.turismo.videoturismo.Activities.ConexionFallida;
import com.video.turismo.videoturismo.Activities.GenerosDocumentalesActivity;
import com.video.turismo.videoturismo.Activities.ListaPeliculaActivity;
import com.video.turismo.videoturismo.Activities.MainActivity;
import com.video.turismo.videoturismo.Activities.Reproductor;
import com.video.turismo.videoturismo.Activities.VistaPelicula;
import com.video.turismo.videoturismo.Clases.Utils;
import com.video.turismo.videoturismo.Pojos.Movie;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, genre lists, movie detail, player and connection failure. */
@RunWith(RobolectricTestRunner.class)
public class PeliculasTest {

    /**
     * Movie of id 4 and genre 4; id 4 is what the player test looks for in the most-viewed list
     * after playing it.
     */
    private static final Movie CAFE = new Movie(4, "Un café en Oaxaca", 101, "media/peliculas/cafe_oaxaca.mp4",
            "img/peliculas/cafe_oaxaca.png", 4, "Una cocinera y un fotógrafo se encuentran cada mañana en el mercado.");

    @Before
    public void servidor() throws Exception {
        AppHost.iniciar();
    }

    /**
     * Waits for the row sizes this server gives, 8 random, 4 recommended and 8 most viewed, and
     * for at least two laid-out most-viewed rows since row 1 gets clicked.
     */
    private static MainActivity inicioLleno() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppHost.esperar(() -> main.aleatorio.size() == 8 && main.recomendadas.size() == 4 && main.masVistos.size() == 8
                && ((RecyclerView) main.findViewById(R.id.recyclerViewMasVistas)).getChildCount() > 1));
        return main;
    }

    /**
     * Titles from a server answer, in its order, for comparison with an activity's list.
     */
    private static List<String> titulos(JSONArray peliculas) throws Exception {
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < peliculas.length(); i++) {
            titulos.add(peliculas.getJSONObject(i).getString("titulo_pelicula"));
        }
        return titulos;
    }

    /**
     * The same from parsed movies; equal lists mean the same titles in the same order.
     */
    private static List<String> titulos(List<Movie> peliculas) {
        List<String> titulos = new ArrayList<>();
        for (Movie pelicula : peliculas) {
            titulos.add(pelicula.getTitulo());
        }
        return titulos;
    }

    @Test
    public void inicioMuestraElAvisoLlenaLasFilasYAbreLaPeliculaTocada() throws Exception {
        // Static and shared between tests, so it is set before relying on the first-start notice.
        Utils.isFirstTime = true;
        MainActivity main = inicioLleno();
        // The notice is found by its message text anywhere in the window.
        assertNotNull(AppHost.conTexto(main.getWindow().getDecorView(), main.getString(R.string.superToastMensaje)));
        // Order matters: each row must list the server's titles in the same order.
        assertEquals(titulos(AppHost.consultar("peliculas/recomendadas")), titulos(main.recomendadas));
        assertEquals(titulos(AppHost.consultar("peliculas/masvistas")), titulos(main.masVistos));
        // On success content and toolbar are visible; the no-server test expects both GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollViewMain).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabtoolbar_toolbar).getVisibility());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.recyclerViewRecomentadas)).getAdapter().getItemCount());
        ImageView logo = main.findViewById(R.id.imageViewLogoMarca);
        assertTrue(AppHost.esperar(() -> logo.getDrawable() != null));

        ((RecyclerView) main.findViewById(R.id.recyclerViewMasVistas)).getChildAt(1).performClick();
        // Movies reach the detail screen under "Datos"; the second most-viewed cell must carry the
        // second movie.
        Movie elegida = (Movie) AppHost.siguiente(main, VistaPelicula.class).getSerializableExtra("Datos");
        assertEquals(main.masVistos.get(1).getTitulo(), elegida.getTitulo());
    }

    @Test
    public void inicioTieneSuBarraYAbreLasSecciones() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The theme has no action bar: only setSupportActionBar(toolbar) gives one.
        assertNotNull(main.getSupportActionBar());
        // Each section has a text and an icon link, and each must open its screen.
        main.findViewById(R.id.tvToolMusica).performClick();
        AppHost.siguiente(main, CategoriaMusica.class);
        main.findViewById(R.id.musica).performClick();
        AppHost.siguiente(main, CategoriaMusica.class);
        main.findViewById(R.id.tvToolDocu).performClick();
        AppHost.siguiente(main, GenerosDocumentalesActivity.class);
        main.findViewById(R.id.documentales).performClick();
        AppHost.siguiente(main, GenerosDocumentalesActivity.class);
    }

    @Test
    public void cadaGeneroDelMenuAbreSuListaYLaListaAbreLaPelicula() throws Exception {
        // Drawer labels and the URL each must send, matched by index; index 1, the action genre,
        // is kept to open its list later.
        int[] generos = {R.string.estrenos, R.string.accion, R.string.comedia, R.string.familiar,
                R.string.romantica, R.string.infantil, R.string.drama};
        int[] urls = {R.string.urlObtPeliculasGeneroEstrenos, R.string.urlObtPeliculasGeneroAccion,
                R.string.urlObtPeliculasGeneroComedia, R.string.urlObtPeliculasGeneroFamiliar,
                R.string.urlObtPeliculasGeneroRomantica, R.string.urlObtPeliculasGeneroInfantil,
                R.string.urlObtPeliculasGeneroDrama};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent accion = null;
        // The drawer has to be open before its items can be clicked.
        AppHost.abrirMenu(main, R.id.drawer_layoutMain);
        for (int i = 0; i < generos.length; i++) {
            // Items are found by their visible label inside the drawer.
            AppHost.conTexto(main.findViewById(R.id.drawer_layoutMain), main.getString(generos[i])).performClick();
            Intent intent = AppHost.siguiente(main, ListaPeliculaActivity.class);
            assertEquals(main.getString(urls[i]), intent.getStringExtra("url"));
            if (i == 1) {
                accion = intent;
            }
        }
        // The home item starts MainActivity again, even from MainActivity.
        AppHost.conTexto(main.findViewById(R.id.drawer_layoutMain), main.getString(R.string.inicio)).performClick();
        AppHost.siguiente(main, MainActivity.class);

        // Reuses the Intent the action item sent, so the list loads the real action URL.
        ListaPeliculaActivity lista = Robolectric.buildActivity(ListaPeliculaActivity.class, accion).setup().get();
        RecyclerView grilla = lista.findViewById(R.id.recyclerViewPeliculas);
        // Waits for two cells, the action genre's count on this server.
        assertTrue(AppHost.esperar(() -> grilla.getChildCount() == 2));
        assertEquals(titulos(AppHost.consultar("peliculas/genero/accion")), titulos(lista.peliculas));
        // Three columns, where the music grid has two.
        assertEquals(3, ((GridLayoutManager) grilla.getLayoutManager()).getSpanCount());
        grilla.getChildAt(1).performClick();
        assertEquals(lista.peliculas.get(1).getTitulo(),
                ((Movie) AppHost.siguiente(lista, VistaPelicula.class).getSerializableExtra("Datos")).getTitulo());

        // The list screen has its own drawer, with the same items and URLs.
        AppHost.abrirMenu(lista, R.id.drawer_layoutLista);
        for (int i = 0; i < generos.length; i++) {
            AppHost.conTexto(lista.findViewById(R.id.drawer_layoutLista), lista.getString(generos[i])).performClick();
            assertEquals(lista.getString(urls[i]), AppHost.siguiente(lista, ListaPeliculaActivity.class).getStringExtra("url"));
        }
        AppHost.conTexto(lista.findViewById(R.id.drawer_layoutLista), lista.getString(R.string.inicio)).performClick();
        AppHost.siguiente(lista, MainActivity.class);

        // Toolbar links in icon and text pairs, each pair opening the same section.
        int[] enlaces = {R.id.peliculas, R.id.tvToolPelicula, R.id.musica, R.id.tvToolMusica, R.id.documentales, R.id.tvToolDocu};
        Class<?>[] destinos = {MainActivity.class, MainActivity.class, CategoriaMusica.class, CategoriaMusica.class,
                GenerosDocumentalesActivity.class, GenerosDocumentalesActivity.class};
        for (int i = 0; i < enlaces.length; i++) {
            lista.findViewById(enlaces[i]).performClick();
            AppHost.siguiente(lista, destinos[i]);
        }
    }

    @Test
    public void detalleMuestraLaPeliculaYElPlayAbreElReproductor() throws Exception {
        // The detail reads the movie from "Datos".
        VistaPelicula vista = Robolectric.buildActivity(VistaPelicula.class, new Intent().putExtra("Datos", CAFE)).setup().get();
        assertEquals(CAFE.getTitulo(), ((TextView) vista.findViewById(R.id.textViewTitulo)).getText().toString());
        assertEquals(CAFE.getSinopsis(), ((TextView) vista.findViewById(R.id.textViewSinopsis)).getText().toString());
        // Duration is shown bare as minutes plus " min", with no label: 101 gives "101 min".
        assertEquals("101 min", ((TextView) vista.findViewById(R.id.textViewDuracion)).getText().toString());
        ImageView portada = vista.findViewById(R.id.imageViewPortada);
        assertTrue(AppHost.esperar(() -> portada.getDrawable() != null));

        vista.findViewById(R.id.imageViewPlay).performClick();
        // The player takes the movie under "Pelicula".
        assertEquals(CAFE.getTitulo(), ((Movie) AppHost.siguiente(vista, Reproductor.class).getSerializableExtra("Pelicula")).getTitulo());
    }

    /**
     * Builds a player for CAFE and gives its VideoView a MediaPlayer before any test step; the
     * controller is returned so tests can pause and resume the activity.
     */
    private static ActivityController<Reproductor> reproductor() {
        ActivityController<Reproductor> controlador = Robolectric.buildActivity(Reproductor.class,
                new Intent().putExtra("Pelicula", CAFE)).setup();
        AppHost.conMediaPlayer(controlador.get().findViewById(R.id.reproductor));
        return controlador;
    }

    /**
     * Index of the movie with this id in a server list, or -1 when absent, so an absent id
     * compares as ranking first.
     */
    private static int posicion(JSONArray peliculas, int id) throws Exception {
        for (int i = 0; i < peliculas.length(); i++) {
            if (peliculas.getJSONObject(i).getInt("id_pelicula") == id) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void reproductorPasaPorCadaAnuncioYLaPeliculaYLosCuenta() throws Exception {
        JSONArray antes = AppHost.consultar("publicidades");
        Reproductor reproductor = reproductor().get();
        ShadowVideoView video = shadowOf((VideoView) reproductor.findViewById(R.id.reproductor));
        String servidor = reproductor.getString(R.string.urlServidor);
        assertEquals(reproductor.getString(R.string.urlObtPublicidadDefault), video.getVideoURIString());
        // The server gives two ads; completions start only once both are loaded.
        assertTrue(AppHost.esperar(() -> reproductor.publicidadArray.size() == 2));

        // Each completion moves one step: default clip to ad 0, ad 0 to ad 1, then to the movie,
        // and one more closes the player.
        for (int i = 0; i < antes.length(); i++) {
            video.getOnCompletionListener().onCompletion(null);
            assertEquals(servidor + antes.getJSONObject(i).getString("locacion_archivo_publicidad"), video.getVideoURIString());
        }
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(servidor + CAFE.getRutaPelicula(), video.getVideoURIString());
        // Polled until playback is counted: CAFE, id 4, now ranks above movie 2 in most viewed,
        // and both ads' views rose.
        assertTrue(AppHost.esperarServidor(() -> {
            JSONArray vistas = AppHost.consultar("peliculas/masvistas");
            JSONArray publicidades = AppHost.consultar("publicidades");
            return posicion(vistas, 4) < posicion(vistas, 2)
                    && publicidades.getJSONObject(0).getInt("vistas") > antes.getJSONObject(0).getInt("vistas")
                    && publicidades.getJSONObject(1).getInt("vistas") > antes.getJSONObject(1).getInt("vistas");
        }));
        // Reaching the movie doesn't close the player; only its completion does.
        assertFalse(reproductor.isFinishing());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(reproductor.isFinishing());
    }

    @Test
    public void sinAnunciosPasaALaPeliculaCuyosControlesAdelantanAtrasanPausanYRecuerdan() throws Exception {
        ActivityController<Reproductor> controlador = reproductor();
        Reproductor reproductor = controlador.get();
        VideoView video = reproductor.findViewById(R.id.reproductor);
        // Waits for the ads, then empties the list so the next completion goes straight to the
        // movie.
        AppHost.esperar(() -> reproductor.publicidadArray.size() == 2);
        reproductor.publicidadArray.clear();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(reproductor.getString(R.string.urlServidor) + CAFE.getRutaPelicula(), shadowOf(video).getVideoURIString());

        // Positions are in milliseconds, as getCurrentPosition reports them.
        reproductor.findViewById(R.id.btnAdelantar).performClick();
        reproductor.findViewById(R.id.btnAdelantar).performClick();
        assertEquals(10000, video.getCurrentPosition());
        reproductor.findViewById(R.id.btnAdelantar).performClick();
        assertEquals(20000, video.getCurrentPosition());
        reproductor.findViewById(R.id.btnAtrasar).performClick();
        reproductor.findViewById(R.id.btnAtrasar).performClick();
        assertEquals(10000, video.getCurrentPosition());
        // Seeking leaves playback running.
        assertTrue(video.isPlaying());
        reproductor.findViewById(R.id.btnCentro).performClick();
        assertFalse(video.isPlaying());
        reproductor.findViewById(R.id.btnCentro).performClick();
        assertTrue(video.isPlaying());

        // Pause, then a seek to 0 from outside: resume must restore the 10000 ms saved at pause
        // and keep playing.
        controlador.pause();
        video.seekTo(0);
        controlador.resume();
        assertEquals(10000, video.getCurrentPosition());
        assertTrue(video.isPlaying());
    }

    @Test
    public void sinServidorElInicioAbreConexionFallidaUnaSolaVez() throws Exception {
        // With the server stopped every home request fails; the finally block starts it again for
        // the other tests.
        AppHost.detener();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits until counter reaches 4, then checks that the screen gave up and hid its
            // content.
            assertTrue(AppHost.esperar(() -> main.counter == 4));
            assertTrue(main.isFinishing());
            assertEquals(View.GONE, main.findViewById(R.id.scrollViewMain).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.fabtoolbar_toolbar).getVisibility());
            AppHost.siguiente(main, ConexionFallida.class);
            // Exactly one ConexionFallida start: no second Intent follows, however many requests
            // failed.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            AppHost.iniciar();
        }
    }

    @Test
    public void conexionFallidaAyudaAbreElWifiYVuelveAlInicio() {
        // The failure screen shows a dialog as soon as it is created.
        ConexionFallida fallida = Robolectric.buildActivity(ConexionFallida.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        android.app.Dialog primero = ShadowDialog.getLatestDialog();
        // Help opens a new dialog, a different object from the first.
        fallida.findViewById(R.id.btn_Ayuda).performClick();
        assertNotSame(primero, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowActivity sombra = shadowOf(fallida);
        fallida.findViewById(R.id.textViewAbrirConfiguracion).performClick();
        // Both the text and the icon open the Wi-Fi settings.
        assertEquals("android.settings.WIFI_SETTINGS", sombra.getNextStartedActivity().getAction());
        fallida.findViewById(R.id.imageViewConfig).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", sombra.getNextStartedActivity().getAction());

        // Set false so the test can see the back link turn it true again for the next home start.
        Utils.isFirstTime = false;
        fallida.findViewById(R.id.textViewVolver).performClick();
        AppHost.siguiente(fallida, MainActivity.class);
        assertTrue(fallida.isFinishing());
        assertTrue(Utils.isFirstTime);
        // A second instance checks that the refresh icon also returns home and closes the screen.
        ConexionFallida otra = Robolectric.buildActivity(ConexionFallida.class).setup().get();
        otra.findViewById(R.id.imageViewActualizar).performClick();
        AppHost.siguiente(otra, MainActivity.class);
        assertTrue(otra.isFinishing());
    }

    @Test
    public void unaRespuestaIncompletaConservaLoLeidoSinRehacerLaFila() throws Exception {
        MainActivity main = inicioLleno();
        RecyclerView fila = main.findViewById(R.id.recyclerViewRecomentadas);
        // Kept to check that a reparse keeps the same adapter on the row.
        RecyclerView.Adapter adaptador = fila.getAdapter();
        // Cleared so only the direct parse below fills the list.
        main.recomendadas.clear();
        // One complete movie, then one with only an id: the movie read before the failure is kept,
        // so the size is 1.
        main.obtDatosJsonRecomendada("[" + AppHost.consultar("peliculas/recomendadas").getJSONObject(0) + ",{\"id_pelicula\":9}]");
        assertEquals(1, main.recomendadas.size());
        assertSame(adaptador, fila.getAdapter());
        // A body that isn't JSON leaves the list as it was.
        main.obtDatosJsonRecomendada("<html>error</html>");
        assertEquals(1, main.recomendadas.size());

        // A genre the server doesn't know answers an empty grid; an incomplete answer builds none.
        ListaPeliculaActivity vacia = Robolectric.buildActivity(ListaPeliculaActivity.class,
                new Intent().putExtra("url", main.getString(R.string.urlObtPeliculasGeneroDrama) + "x")).setup().get();
        // Waits on the adapter rather than on cells, since an empty grid has no children.
        assertTrue(AppHost.esperar(() -> ((RecyclerView) vacia.findViewById(R.id.recyclerViewPeliculas)).getAdapter() != null));
        assertEquals(0, vacia.peliculas.size());
        ListaPeliculaActivity lista = Robolectric.buildActivity(ListaPeliculaActivity.class,
                new Intent().putExtra("url", "http://localhost:8089/api/nada")).setup().get();
        // Here too the first movie is kept, but the grid isn't built, so the adapter stays null,
        // where the home row kept its adapter.
        lista.obtDatosJsonPelicula("[" + AppHost.consultar("peliculas/recomendadas").getJSONObject(0) + ",{\"id_pelicula\":9}]");
        assertEquals(1, lista.peliculas.size());
        assertNull(((RecyclerView) lista.findViewById(R.id.recyclerViewPeliculas)).getAdapter());
    }
}
