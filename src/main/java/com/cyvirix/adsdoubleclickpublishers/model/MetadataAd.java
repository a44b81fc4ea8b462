/*
 * Holds the title, description, id and ad type of a loaded ad in mutable fields. The description
 * has only a setter and is read back only by toString, which prints all four fields.
 */
package com.cyvirix.adsdoubleclickpublishers.model;

/**
 * Datos del anuncio cargado. tipoAd: 0 preroll, 1 midroll, 2 postroll.
 */
public class MetadataAd {

    private String titulo;
    private String descripcion;
    private String id;
    private int tipoAd;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTipoAd() {
        return tipoAd;
    }

    public void setTipoAd(int tipoAd) {
        this.tipoAd = tipoAd;
    }

    @Override
    public String toString() {
        // A null string prints as null inside the quotes, for example titulo='null', because
        // string concatenation renders a null reference that way.
        return "MetadataAd{" +
                "titulo='" + titulo + '\'' +
                ", descripcion='" + descripcion + '\'' +
                ", id='" + id + '\'' +
                ", tipoAd=" + tipoAd +
                '}';
    }
}
