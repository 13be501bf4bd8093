/*
 * Holds one chapter's data, set once by the constructor and read only through getters, with no
 * setters. Being Serializable lets a whole chapter ride in an Intent extra, as the tests pass it
 * under "documental" to the player and "Datos" to the detail screen.
 */
package com.video.turismo.videoturismo.Pojos;

import java.io.Serializable;

/**
 * A chapter of a documentary series; sent between screens as an intent extra.
 */
public class Documentales implements Serializable {

    private int idDocumental;
    private String titulo;
    private int duracion;
    private String sinopsis;
    /**
     * Relative to the server: the player plays urlServidor followed by this path.
     */
    private String rutaDocumental;
    private String rutaPortada;

    public Documentales(int idDocumental, String titulo, int duracion, String sinopsis, String rutaDocumental, String rutaPortada) {
        this.idDocumental = idDocumental;
        this.titulo = titulo;
        this.duracion = duracion;
        this.sinopsis = sinopsis;
        this.rutaDocumental = rutaDocumental;
        this.rutaPortada = rutaPortada;
    }

    public int getIdDocumental() {
        return idDocumental;
    }

    public String getTitulo() {
        return titulo;
    }

    public int getDuracion() {
        return duracion;
    }

    public String getSinopsis() {
        return sinopsis;
    }

    public String getRutaDocumental() {
        return rutaDocumental;
    }

    public String getRutaPortada() {
        return rutaPortada;
    }
}
