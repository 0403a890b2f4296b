package com.bridelix.app.data.model;

/** One page of artists or categories. */
public class TermListResponse extends ListResponse<Term> {
}
