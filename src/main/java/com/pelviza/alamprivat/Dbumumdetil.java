package com.pelviza.alamprivat;

/**
 * One cached list row of Dbumum: the server id, the kodejenis of the screen that cached it, and
 * the row's texts in the order Dbumum stores them.
 */
public class Dbumumdetil {
    private String id;
    private String kodejenis;
    private String title;
    private String artist;
    private String duration;
    private String thumburl;
    private String status;

    public Dbumumdetil(String id, String kodejenis, String title, String artist, String duration, String thumburl, String status) {
        this.id = id;
        this.kodejenis = kodejenis;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.thumburl = thumburl;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getKodejenis() {
        return kodejenis;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getDuration() {
        return duration;
    }

    public String getThumburl() {
        return thumburl;
    }

    public String getStatus() {
        return status;
    }
}
