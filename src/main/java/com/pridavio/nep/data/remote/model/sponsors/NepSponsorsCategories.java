package com.pridavio.nep.data.remote.model.sponsors;

/**
 * A sponsor category tile, built in code: a title and a drawable resource id.
 */
public class NepSponsorsCategories {

    private String title;

    private int image;

    public NepSponsorsCategories() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
