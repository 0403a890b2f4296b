/*
 * A page of a list answer: the items in getData() and the paging state that tells the screens
 * whether to ask for the next page.
 */
package com.bridelix.app.data.model;

import java.util.List;

public class ListResponse<T> extends ApiResponse<List<T>> {
    private Pagination pagination;

    public Pagination getPagination() {
        return pagination;
    }
}
