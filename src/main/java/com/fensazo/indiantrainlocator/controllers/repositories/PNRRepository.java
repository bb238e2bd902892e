/*
 * Declares one asynchronous Retrofit endpoint for PNR status, with the number placed into the URL
 * path.
 */
package com.fensazo.indiantrainlocator.controllers.repositories;

import com.fensazo.indiantrainlocator.entities.TrainPNRResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface PNRRepository {

    @GET("/pnr/{pnrno}")
    void getPNRStatus(@Path("pnrno") String pnrNo, Callback<TrainPNRResponse> cb);

}
