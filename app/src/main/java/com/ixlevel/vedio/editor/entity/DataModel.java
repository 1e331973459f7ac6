package com.ixlevel.vedio.editor.entity;

import java.io.Serializable;

/**
 * An article: its title and the address of its page.
 */
public class DataModel implements Serializable {
    public String name;
    public String content;
}
