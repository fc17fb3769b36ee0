package com.zaldavel.free_2018;

/**
 * One entry of the channel list: its name, its image address and its own address.
 */
public class Channel {

    private final String name;
    private final String imageUrl;
    private final String url;

    /**
     * Stores the three values as given, with no check, so any of them may be null or empty.
     */
    public Channel(String name, String imageUrl, String url) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
