/*
 * Builds Retrofit calls for tracks, terms and comments from the API object that RetrofitClient
 * supplies, filling in fixed paging, filter and sort arguments for each screen's need. Each method
 * returns an unexecuted Call, so the caller chooses whether to enqueue or execute it and owns its
 * cancellation. Every track listing asks for "date" in "DESC" order, and both term listings ask
 * for "count" in "DESC" order.
 */
package com.bridelix.app.repository;

import com.bridelix.app.data.model.CommentCreateRequest;
import com.bridelix.app.data.model.CommentCreateResponse;
import com.bridelix.app.data.model.CommentListResponse;
import com.bridelix.app.data.model.TermListResponse;
import com.bridelix.app.data.model.TrackDetailResponse;
import com.bridelix.app.data.model.TrackListResponse;
import com.bridelix.app.data.remote.RetrofitClient;
import com.bridelix.app.data.remote.ShabaApi;

import retrofit2.Call;

public class TrackRepository {

    private final ShabaApi api;

    public TrackRepository() {
        api = RetrofitClient.getApi();
    }

    public Call<TrackListResponse> latest(int page, int perPage) {
        // The four nulls leave search, category, artist and the next slot unset, so this is the
        // unfiltered newest-first list.
        return api.getTracks(page, perPage, null, null, null, null, "date", "DESC");
    }

    public Call<TrackListResponse> featured(int perPage) {
        // Always page 1, limited to the "vip-music" category slug.
        return api.getTracks(1, perPage, null, "vip-music", null, null, "date", "DESC");
    }

    public Call<TrackListResponse> featuredFresh(int perPage) {
        // The current time in milliseconds goes as the last argument, so calls made at different
        // moments send different values.
        return api.getFreshFeaturedTracks(1, perPage, "vip-music", "date", "DESC", System.currentTimeMillis());
    }

    public Call<TrackListResponse> category(String slug, int page, int perPage) {
        return api.getTracks(page, perPage, null, slug, null, null, "date", "DESC");
    }

    public Call<TrackListResponse> search(int page, int perPage, String search) {
        return api.getTracks(page, perPage, search, null, null, null, "date", "DESC");
    }

    public Call<TrackListResponse> byFilter(int page, int perPage, String filterType, String value) {
        // Only "category" and "artist" fill a slot; any other filterType leaves both null and
        // gives the same list as latest. Example: ("artist", "42") sends artist "42" and category
        // null.
        String category = "category".equals(filterType) ? value : null;
        String artist = "artist".equals(filterType) ? value : null;
        return api.getTracks(page, perPage, null, category, artist, null, "date", "DESC");
    }

    public Call<TrackDetailResponse> detail(long id) {
        return api.getTrack(id);
    }

    public Call<TermListResponse> categories(int page, int perPage, String search) {
        return api.getCategories(page, perPage, search, true, "count", "DESC");
    }

    public Call<TermListResponse> artists(int page, int perPage, String search) {
        return api.getArtists(page, perPage, search, true, "count", "DESC");
    }

    public Call<CommentListResponse> comments(long postId) {
        return api.getComments(postId);
    }

    public Call<CommentCreateResponse> createComment(long postId, String name, String email, String content) {
        return api.createComment(new CommentCreateRequest(postId, name, email, content));
    }
}
