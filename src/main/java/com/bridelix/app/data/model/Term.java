/*
 * A WordPress taxonomy term: an artist or a category. Besides the API, FollowedArtistStore keeps
 * copies of artists as JSON, so every field has a setter and the class needs its no-argument
 * constructor.
 */
package com.bridelix.app.data.model;

import com.google.gson.annotations.SerializedName;

public class Term {
    private long id;
    private String name;
    private String slug;
    private String description;
    /** Number of posts under the term; the lists show it as the track count. */
    private int count;
    private long parent;
    /** The term's page on the site. */
    @SerializedName("link")
    private String url;
    /** Artist photo or category picture, absent for many terms. */
    private String image;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getParent() {
        return parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
