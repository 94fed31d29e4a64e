package com.calvebex.brdcast.model;

/**
 * One message: its text, the name of its category, and the favourite flag "0" or "1".
 */
public class Item {
    private int id;
    private String item;
    private String catName;
    private String fav;

    public Item(int id, String item, String catName, String fav) {
        this.id = id;
        this.item = item;
        this.catName = catName;
        this.fav = fav;
    }

    public int getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public String getCatName() {
        return catName;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
