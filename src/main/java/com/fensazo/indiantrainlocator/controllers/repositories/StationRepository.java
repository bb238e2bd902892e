/*
 * Declares Retrofit endpoints for a station's upcoming trains and food menu, and for listing and
 * placing food orders. Every method is asynchronous and hands its parsed result to the callback,
 * with any station code inserted into the URL path.
 */
package com.fensazo.indiantrainlocator.controllers.repositories;

import com.fensazo.indiantrainlocator.entities.Train;
import com.fensazo.indiantrainlocator.entities.food.FoodOrder;
import com.fensazo.indiantrainlocator.entities.food.FoodOrderResponse;
import com.fensazo.indiantrainlocator.entities.food.StationFood;
import com.fensazo.indiantrainlocator.entities.food.TKFoodOrder;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface StationRepository {

    @GET("/station/{stationCode}/nexttrain")
    void nextTrain(@Path("stationCode") String stationCode, Callback<List<Train>> cb);

    @GET("/station/{stationCode}/food/menu")
    void getFood(@Path("stationCode") String stationCode, Callback<StationFood> cb);

    /**
     * Takes no station code, so the path does not scope this order list to a station.
     */
    @GET("/station/food/order")
    void getFoodOrders(Callback<List<FoodOrder>> cb);

    /**
     * The TKFoodOrder is serialized as the request body, and the reply is read as a
     * FoodOrderResponse.
     */
    @POST("/station/{stationCode}/food/order")
    void orderFood(@Path("stationCode") String stationCode, @Body TKFoodOrder foodOrder, Callback<FoodOrderResponse> cb);
}
