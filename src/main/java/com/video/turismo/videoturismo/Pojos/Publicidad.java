/*
 * Describes one ad clip by id, relative file path and priority, fixed at construction; the players
 * queue urlServidor plus each path in the order the server lists them.
 */
package com.video.turismo.videoturismo.Pojos;

/**
 * An ad clip played before a movie or chapter.
 */
public class Publicidad {

    private int idPublicidad;
    private String rutaPublicidad;
    private int prioridad;

    public Publicidad(int idPublicidad, String rutaPublicidad, int prioridad) {
        this.idPublicidad = idPublicidad;
        this.rutaPublicidad = rutaPublicidad;
        this.prioridad = prioridad;
    }

    public int getIdPublicidad() {
        return idPublicidad;
    }

    public String getRutaPublicidad() {
        return rutaPublicidad;
    }
}
