/*
 * One comment of a post as CommentAdapter shows it: the author's name, the date as the server
 * formats it, and the text.
 */
package com.bridelix.app.data.model;

import com.google.gson.annotations.SerializedName;

public class Comment {
    @SerializedName("author_name")
    private String authorName;
    private String date;
    private String content;

    public String getAuthorName() {
        return authorName;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
