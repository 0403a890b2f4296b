package com.bridelix.app.data.model;

/** One page of tracks, as the home rows, search and filtered lists load them. */
public class TrackListResponse extends ListResponse<Track> {
}
