package com.cyvirix.adsdoubleclickpublishers.video;

/**
 * La interfaz creadora de reproductores de anuncios.
 */
interface AdPlayerCreator {
    /**
     * Crear una instancia de VideoPlayer para el anuncio.
     *
     * @param vastUrl URL a utilizar.
     * @return Un objeto VideoPlayer.
     */
    VideoPlayer createAdPlayer(String vastUrl);

    /**
     * Destruye y libera recursos usados por un objeto VideoPlayer creado.
     */
    void destroyAdPlayer();
}
