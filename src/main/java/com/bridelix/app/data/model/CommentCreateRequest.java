/*
 * Body of a new comment, named as the WordPress comments endpoint names its fields. Only Gson
 * reads it, when the request is sent.
 */
package com.bridelix.app.data.model;

import com.google.gson.annotations.SerializedName;

public class CommentCreateRequest {
    private final long post;
    @SerializedName("author_name")
    private final String authorName;
    @SerializedName("author_email")
    private final String authorEmail;
    private final String content;

    public CommentCreateRequest(long post, String authorName, String authorEmail, String content) {
        this.post = post;
        this.authorName = authorName;
        this.authorEmail = authorEmail;
        this.content = content;
    }
}
