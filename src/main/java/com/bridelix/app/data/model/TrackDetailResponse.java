package com.bridelix.app.data.model;

/** The full post of one track, with lyrics, or a collection post with its embedded tracks. */
public class TrackDetailResponse extends ApiResponse<Track> {
}
