/*
 * Retrofit interface of the site's music API, a WordPress REST namespace under the base URL.
 * Lists take the WordPress paging and ordering arguments; a null argument leaves its filter out
 * of the query.
 */
package com.bridelix.app.data.remote;

import com.bridelix.app.data.model.CommentCreateRequest;
import com.bridelix.app.data.model.CommentCreateResponse;
import com.bridelix.app.data.model.CommentListResponse;
import com.bridelix.app.data.model.TermListResponse;
import com.bridelix.app.data.model.TrackDetailResponse;
import com.bridelix.app.data.model.TrackListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShabaApi {

    /**
     * category is a category slug or id, artist an artist id or slug, exclude a comma-separated
     * list of post ids to leave out.
     */
    @GET("shaba/v1/tracks")
    Call<TrackListResponse> getTracks(@Query("page") int page,
                                      @Query("per_page") int perPage,
                                      @Query("search") String search,
                                      @Query("category") String category,
                                      @Query("artist") String artist,
                                      @Query("exclude") String exclude,
                                      @Query("orderby") String orderBy,
                                      @Query("order") String order);

    /** The same list; "_" only makes each URL unique, so no cached reply can answer it. */
    @GET("shaba/v1/tracks")
    Call<TrackListResponse> getFreshFeaturedTracks(@Query("page") int page,
                                                   @Query("per_page") int perPage,
                                                   @Query("category") String category,
                                                   @Query("orderby") String orderBy,
                                                   @Query("order") String order,
                                                   @Query("_") long timestamp);

    @GET("shaba/v1/tracks/{id}")
    Call<TrackDetailResponse> getTrack(@Path("id") long id);

    @GET("shaba/v1/categories")
    Call<TermListResponse> getCategories(@Query("page") int page,
                                         @Query("per_page") int perPage,
                                         @Query("search") String search,
                                         @Query("hide_empty") boolean hideEmpty,
                                         @Query("orderby") String orderBy,
                                         @Query("order") String order);

    @GET("shaba/v1/artists")
    Call<TermListResponse> getArtists(@Query("page") int page,
                                      @Query("per_page") int perPage,
                                      @Query("search") String search,
                                      @Query("hide_empty") boolean hideEmpty,
                                      @Query("orderby") String orderBy,
                                      @Query("order") String order);

    @GET("shaba/v1/comments")
    Call<CommentListResponse> getComments(@Query("post") long postId);

    @POST("shaba/v1/comments")
    Call<CommentCreateResponse> createComment(@Body CommentCreateRequest request);
}
