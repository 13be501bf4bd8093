/*
 * Holds one movie as the server lists it, with every field set by the constructor and exposed only
 * through getters. Serializable so the whole object can be put in an Intent, under "Datos" for the
 * detail screen and "Pelicula" for the player.
 */
package com.video.turismo.videoturismo.Pojos;

import java.io.Serializable;

/**
 * A movie as the server lists it; sent between screens as an intent extra.
 */
public class Movie implements Serializable {

    private int idPelicula;
    private String titulo;
    /**
     * Minutes: a duracion of 101 shows as "101 min" on the detail screen.
     */
    private int duracion;
    /**
     * Relative path; the player plays urlServidor followed by it.
     */
    private String rutaPelicula;
    private String rutaPortada;
    private int idGenero;
    private String sinopsis;

    public Movie(int idPelicula, String titulo, int duracion, String rutaPelicula, String rutaPortada, int idGenero, String sinopsis) {
        this.idPelicula = idPelicula;
        this.titulo = titulo;
        this.duracion = duracion;
        this.rutaPelicula = rutaPelicula;
        this.rutaPortada = rutaPortada;
        this.idGenero = idGenero;
        this.sinopsis = sinopsis;
    }

    public int getIdPelicula() {
        return idPelicula;
    }

    public String getTitulo() {
        return titulo;
    }

    public int getDuracion() {
        return duracion;
    }

    public String getRutaPelicula() {
        return rutaPelicula;
    }

    public String getRutaPortada() {
        return rutaPortada;
    }

    public int getIdGenero() {
        return idGenero;
    }

    public String getSinopsis() {
        return sinopsis;
    }
}
