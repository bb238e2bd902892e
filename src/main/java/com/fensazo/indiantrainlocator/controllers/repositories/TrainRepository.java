/*
 * Declares asynchronous Retrofit endpoints for train schedules, train search by free text or
 * between two station codes, and live running status. Each path parameter is substituted into the
 * URL, and results arrive through the callback.
 */
package com.fensazo.indiantrainlocator.controllers.repositories;

import com.fensazo.indiantrainlocator.entities.RunningTrain;
import com.fensazo.indiantrainlocator.entities.Train;
import com.fensazo.indiantrainlocator.entities.TrainSchedule;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

public interface TrainRepository {

    @GET("/train/{trainNo}/schedule")
    void getSchedule(@Path("trainNo") String trainNo, Callback<TrainSchedule> cb);

    @GET("/train/search/{q}")
    void searchTrain(@Path("q") String q, Callback<List<Train>> cb);

    @GET("/train/search/{from}/{to}")
    void searchBetweenStations(@Path("from") String fromCode, @Path("to") String toCode, Callback<List<Train>> cb);

    /**
     * The max-age=0 request header tells HTTP caches not to serve a stored response without
     * revalidating, so running status is fetched fresh.
     */
    @Headers({"Cache-Control: max-age=0"})
    @GET("/api/train_eta/{trainno}/{date}.json")
    void getTrainRunningStatus(@Path("trainno") String trainNo, @Path("date") String dateOfJourney, Callback<RunningTrain> cb);

}
