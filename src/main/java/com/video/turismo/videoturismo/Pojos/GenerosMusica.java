/*
 * Keeps one music genre's id, name and cover path, fixed at construction; opening a genre sends
 * obtMusicaPorGenero followed by this id, as the music tests check.
 */
package com.video.turismo.videoturismo.Pojos;

/**
 * A music genre with the relative path of its cover.
 */
public class GenerosMusica {

    private int idGenero;
    private String genero_cancion;
    private String ruta_genero_cancion;

    public GenerosMusica(int idGenero, String genero_cancion, String ruta_genero_cancion) {
        this.idGenero = idGenero;
        this.genero_cancion = genero_cancion;
        this.ruta_genero_cancion = ruta_genero_cancion;
    }

    public int getIdGenero() {
        return idGenero;
    }

    public String getGenero_cancion() {
        return genero_cancion;
    }

    public String getRuta_genero_cancion() {
        return ruta_genero_cancion;
    }
}
