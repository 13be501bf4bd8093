/*
 * Keeps one song, fixed by the constructor and read through getters; unlike the movie and chapter
 * types it isn't Serializable, and the song list plays it in its own VideoView from urlServidor
 * followed by rutaCancion.
 */
package com.video.turismo.videoturismo.Pojos;

/**
 * A song of one music genre.
 */
public class Musica {

    private int idCancion;
    private String titulo;
    private String artista;
    private String rutaCancion;
    private String album;
    private int idGenero;

    public Musica(int idCancion, String titulo, String artista, String rutaCancion, String album, int idGenero) {
        this.idCancion = idCancion;
        this.titulo = titulo;
        this.artista = artista;
        this.rutaCancion = rutaCancion;
        this.album = album;
        this.idGenero = idGenero;
    }

    public int getIdCancion() {
        return idCancion;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getArtista() {
        return artista;
    }

    public String getRutaCancion() {
        return rutaCancion;
    }

    public String getAlbum() {
        return album;
    }
}
