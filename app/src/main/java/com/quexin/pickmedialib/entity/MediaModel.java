/*
 * Immutable name and path of one media item, Serializable so lists of it travel as intent extras.
 */
package com.quexin.pickmedialib.entity;

import java.io.Serializable;

public class MediaModel implements Serializable {

    private final String name;
    private final String path;

    public MediaModel(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
