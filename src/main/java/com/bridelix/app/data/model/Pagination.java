/*
 * Paging state of a list answer; the screens only ask whether another page follows.
 */
package com.bridelix.app.data.model;

import com.google.gson.annotations.SerializedName;

public class Pagination {
    @SerializedName("has_next")
    private boolean hasNext;

    public boolean hasNext() {
        return hasNext;
    }
}
