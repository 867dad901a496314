package com.software.univision.rests.models;

/**
 * One station: its name doubles as the id, plus stream, TV and image urls.
 */
public class Radio {

    private final String radio_id;
    private final String radio_play_name;
    private final String radio_genre;
    private final String radio_url;
    private final String radio_m3u8_url;
    private final String radio_image_url;
    private final String background_image_url;

    public Radio(String radio_id, String radio_play_name, String radio_genre, String radio_url,
                 String radio_m3u8_url, String radio_image_url, String background_image_url) {
        this.radio_id = radio_id;
        this.radio_play_name = radio_play_name;
        this.radio_genre = radio_genre;
        this.radio_url = radio_url;
        this.radio_m3u8_url = radio_m3u8_url;
        this.radio_image_url = radio_image_url;
        this.background_image_url = background_image_url;
    }

    public String getRadio_id() {
        return radio_id;
    }

    public String getRadio_play_name() {
        return radio_play_name;
    }

    public String getRadio_genre() {
        return radio_genre;
    }

    public String getRadio_url() {
        return radio_url;
    }

    public String getRadio_m3u8_url() {
        return radio_m3u8_url;
    }

    public String getRadio_image_url() {
        return radio_image_url;
    }

    public String getBackground_image_url() {
        return background_image_url;
    }
}
