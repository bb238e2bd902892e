/*
 * Looks up a PNR status under the cache key PNR_<number>, and on any cache error asks
 * PNRRepository through the itlpnr adapter. A server reply counts only when the body and its data
 * are non-null and its status equals "OK", ignoring case. That data is then cached for 120 seconds
 * and delivered to the caller.
 */
package com.fensazo.indiantrainlocator.controllers;

import com.google.gson.reflect.TypeToken;
import com.fensazo.indiantrainlocator.controllers.CacheManager.CacheCallback;
import com.fensazo.indiantrainlocator.controllers.CacheManager.CacheEntry;
import com.fensazo.indiantrainlocator.controllers.CacheManager.CacheWriteCallback;
import com.fensazo.indiantrainlocator.controllers.repositories.PNRRepository;
import com.fensazo.indiantrainlocator.entities.TrainPNR;
import com.fensazo.indiantrainlocator.entities.TrainPNRResponse;
import com.fensazo.indiantrainlocator.util.ApiError;

import timber.log.Timber;

import java.lang.reflect.Type;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lazy singleton that serves PNR status from the cache first and from the itlpnr adapter
 * otherwise.
 */
public class PnrController extends BaseController {

    private static PnrController instance;

    public static synchronized PnrController getInstance() {
        if (null==instance) {
            instance = new PnrController();
        }
        return instance;
    }

    public void fetchPnrStatus(final String PNRNumber, final ResultCallback<TrainPNR> callback) {
        TypeToken<CacheEntry<TrainPNR>> typeToken = new TypeToken<CacheEntry<TrainPNR>>(){};
        Type pnrType = typeToken.getType();
        // Example: PNR "1234567890" gives "PNR_1234567890".
        final String cacheKey = String.format("%s_%s", "PNR", PNRNumber);
        Timber.tag("PNRController").d("getPNRStatus::cacheKey::%s", cacheKey);
        // Serve from cache, falling back to the server on a miss or expiry
        CacheManager.get(cacheKey, pnrType, new CacheCallback<TrainPNR>() {
            @Override
            public void onSuccess(TrainPNR trainPNR) {
                callback.onResult(trainPNR);
            }

            @Override
            public void onError(Exception e) {
                // A new PNRRepository proxy is created from the itlpnr adapter on every fallback.
                PNRRepository repository = getItlpnrAdapter().create(PNRRepository.class);
                repository.getPNRStatus(PNRNumber, new Callback<TrainPNRResponse>() {
                    @Override
                    public void success(TrainPNRResponse pnrResponse, Response response) {
                        // All three rejections carry the same message, so the caller cannot tell a
                        // null body from missing data or a non-OK status.
                        if (pnrResponse == null) {
                            callback.onFailure(new ApiError("Null TrainPNR"));
                        } else if (pnrResponse.getData() == null) {
                            callback.onFailure(new ApiError("Null TrainPNR"));
                        } else if (!pnrResponse.getStatus().equalsIgnoreCase("OK")) {
                            callback.onFailure(new ApiError("Null TrainPNR"));
                        } else {
                            final TrainPNR trainPNR = pnrResponse.getData();
                            // 120 seconds is two minutes, so a status is fetched again soon after.
                            // The write outcome is ignored, and the caller is answered without
                            // waiting for it.
                            CacheManager.putWithCallback(cacheKey, trainPNR, 120, new CacheWriteCallback() {
                                @Override
                                public void onWritten() {

                                }

                                @Override
                                public void onWriteError(Exception e) {

                                }
                            });
                            callback.onResult(trainPNR);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.onFailure(new ApiError(error));
                    }
                });
            }
        });

    }
}
