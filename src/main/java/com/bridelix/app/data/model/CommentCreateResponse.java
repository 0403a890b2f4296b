package com.bridelix.app.data.model;

/** Answer to a sent comment; the player only checks isSuccess() and then reloads the list. */
public class CommentCreateResponse extends ApiResponse<Comment> {
}
