package com.ixlevel.vedio.editor.entity;

/** Posted on EventBus when a tool has saved a video. */
public class SaveEvent {
    private final String path;

    public SaveEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
