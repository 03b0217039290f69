package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for a news category holding its posts.
 */
public class NepNewsCategory {

    @SerializedName("Posts")
    private List<NepNews> posts = new ArrayList<>();

    /**
     * Never null, so callers can iterate it directly.
     */
    public List<NepNews> getPosts() {
        if (posts == null) {
            posts = new ArrayList<>();
        }
        return posts;
    }
}
