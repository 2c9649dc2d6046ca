/*
 * Serializable holder of a playback URL and a title, plus an optional cover image URL; the player
 * setUp overloads use only the URL and the title.
 */
package com.tj.kheze.ui.avplayer.model;

import java.io.Serializable;

public class VideoModel implements Serializable {
    private String title;
    private String url;
    private String imageUrl;

    public VideoModel(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
