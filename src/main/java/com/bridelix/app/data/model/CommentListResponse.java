package com.bridelix.app.data.model;

import java.util.List;

/** The approved comments of one post. */
public class CommentListResponse extends ApiResponse<List<Comment>> {
}
