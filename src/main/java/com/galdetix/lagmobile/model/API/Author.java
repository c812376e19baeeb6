/*
 * Holds the name of a post's author.
 */
package com.galdetix.lagmobile.model.API;

public class Author {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
