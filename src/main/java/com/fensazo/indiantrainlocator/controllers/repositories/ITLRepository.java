/*
 * Declares Retrofit endpoints for server configuration, account sign-up, device registration and
 * app feedback. Methods taking a Callback run asynchronously, while signUp and addDevice return
 * their result directly, so they block the calling thread and throw RetrofitError on failure.
 */
package com.fensazo.indiantrainlocator.controllers.repositories;

import com.fensazo.indiantrainlocator.entities.Device;
import com.fensazo.indiantrainlocator.entities.Feedback;
import com.fensazo.indiantrainlocator.entities.GenericResponse;
import com.fensazo.indiantrainlocator.entities.ServerConfig;
import com.fensazo.indiantrainlocator.entities.User;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

public interface ITLRepository {

    @GET("/serverconfig")
    void getServerConfig(Callback<ServerConfig> cb);

    @POST("/user")
    User signUp(@Body User user);

    @POST("/device")
    Device addDevice(@Body Device device);

    @POST("/user/appfeedback")
    void postFeedback(@Body Feedback feedback, Callback<GenericResponse> cb);
}
