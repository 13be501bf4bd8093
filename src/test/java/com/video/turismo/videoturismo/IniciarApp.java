/*
 * Starts the local server, opens MainActivity, waits for its three movie rows, prints their
 * titles, then waits for each row's first cover before rendering the window into a PNG. The bitmap
 * size follows the qualifiers: 360×640 dp at xxhdpi, a density factor of 3, give exactly 1080×1920
 * pixels, and native graphics mode is needed for the drawing to produce real pixels.
 */
package com.video.turismo.videoturismo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.video.turismo.videoturismo.Activities.MainActivity;
import com.video.turismo.videoturismo.Pojos.Movie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host (README: mvn test -Dtest=IniciarApp): opens the
 * launcher against the stand-in server, prints the three rows and writes target/inicio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        AppHost.iniciar();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result of this wait is ignored, so a slow server still prints whatever rows have
        // arrived.
        AppHost.esperar(() -> !main.recomendadas.isEmpty() && !main.masVistos.isEmpty() && !main.aleatorio.isEmpty());
        imprimir("Recomendadas", main.recomendadas);
        imprimir("Más vistas", main.masVistos);
        imprimir("Aleatorio", main.aleatorio);
        // Covers load through Picasso after the rows fill, so they need a separate wait.
        AppHost.esperar(() -> portadasCargadas(main));
        // Lets the covers fade in and the first-start toast (4.5 s) go, as a user would see them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View pantalla = main.getWindow().getDecorView();
        // Measure and layout are done by hand at the bitmap's size so the drawing matches it.
        pantalla.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pantalla.layout(0, 0, 1080, 1920);
        Bitmap imagen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        // Relative path: target/ must exist in the working directory or opening the stream fails.
        try (FileOutputStream archivo = new FileOutputStream("target/inicio.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, archivo);
        }
        System.out.println("Pantalla: target/inicio.png");
    }

    /**
     * True only when each row's first child exists and its cover has a drawable; an empty row
     * gives false.
     */
    private static boolean portadasCargadas(MainActivity main) {
        for (int fila : new int[]{R.id.recyclerViewRecomentadas, R.id.recyclerViewMasVistas, R.id.recyclerViewRandom}) {
            View primera = ((RecyclerView) main.findViewById(fila)).getChildAt(0);
            if (primera == null || ((ImageView) primera.findViewById(R.id.imageViewPortadaPelicula)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Prints, for a row of two titles A and B, "Aleatorio: A; B;".
     */
    private static void imprimir(String fila, List<Movie> peliculas) {
        StringBuilder titulos = new StringBuilder(fila + ":");
        for (Movie pelicula : peliculas) {
            titulos.append(" ").append(pelicula.getTitulo()).append(";");
        }
        System.out.println(titulos);
    }
}
