/*
 * Plain data holder for a galleria's id, title and a nested Gallerie with a list of cover strings.
 */
package com.cylario.software.entity;

import java.util.ArrayList;
import java.util.List;

public class Galleria {

    private int id;
    private String title;
    /**
     * Defaults to an empty Gallerie with an empty covers list, so a new object yields no covers
     * instead of null.
     */
    private Gallerie gallerie = new Gallerie();

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Gallerie getGallerie() { return gallerie; }
    public void setGallerie(Gallerie gallerie) { this.gallerie = gallerie; }

    public static class Gallerie {

        private List<String> covers = new ArrayList<>();

        public List<String> getCovers() { return covers; }
        public void setCovers(List<String> covers) { this.covers = covers; }
    }
}
