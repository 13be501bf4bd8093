/*
 * Stores one documentary series as four values fixed by the constructor and read through getters
 * only. It isn't Serializable, and opening a series sends strings instead: the tests see the
 * chapter list receive the chapters URL ending in the series id, and urlServidor followed by the
 * banner path.
 */
package com.video.turismo.videoturismo.Pojos;

/**
 * A documentary series; locacion is the relative path of its banner.
 */
public class GenerosDocumentales {

    private int id_genero_documental;
    private String titulo_genero_documental;
    private String locacion_genero_documental;
    private String sinopsis_genero_documental;

    public GenerosDocumentales(int id_genero_documental, String titulo_genero_documental, String locacion_genero_documental, String sinopsis_genero_documental) {
        this.id_genero_documental = id_genero_documental;
        this.titulo_genero_documental = titulo_genero_documental;
        this.locacion_genero_documental = locacion_genero_documental;
        this.sinopsis_genero_documental = sinopsis_genero_documental;
    }

    public int getId_genero_documental() {
        return id_genero_documental;
    }

    public String getTitulo_genero_documental() {
        return titulo_genero_documental;
    }

    public String getLocacion_genero_documental() {
        return locacion_genero_documental;
    }

    public String getSinopsis_genero_documental() {
        return sinopsis_genero_documental;
    }
}
