/*
 * Wraps four StationRepository calls so that each reports through a ResultCallback, turning a
 * Retrofit failure or a null body into an ApiError. Only fetchNextTrains uses the cache. It looks
 * under NEXT_TRAIN_<station code> first and falls back to the server on any cache error. It then
 * caches a fresh list for 5000 seconds.
 */
package com.fensazo.indiantrainlocator.controllers;

import com.google.gson.reflect.TypeToken;
import com.fensazo.indiantrainlocator.controllers.CacheManager.CacheCallback;
import com.fensazo.indiantrainlocator.controllers.CacheManager.CacheEntry;
import com.fensazo.indiantrainlocator.controllers.CacheManager.CacheWriteCallback;
import com.fensazo.indiantrainlocator.controllers.repositories.StationRepository;
import com.fensazo.indiantrainlocator.entities.Train;
import com.fensazo.indiantrainlocator.entities.food.FoodOrder;
import com.fensazo.indiantrainlocator.entities.food.FoodOrderResponse;
import com.fensazo.indiantrainlocator.entities.food.StationFood;
import com.fensazo.indiantrainlocator.entities.food.TKFoodOrder;
import com.fensazo.indiantrainlocator.util.ApiError;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lazy singleton. All food and next-train calls use the itlgo adapter.
 */
public class FoodController extends BaseController {

    private static FoodController instance;

    public static synchronized FoodController getInstance() {
        if (null==instance) {
            instance = new FoodController();
        }
        return instance;
    }

    /**
     * An empty order list is delivered as a result, and only a null body becomes a failure.
     */
    public void fetchFoodOrders(final ResultCallback<List<FoodOrder>> callback) {
        // A new repository proxy is created on each call from the shared itlgo adapter.
        StationRepository repository = getItlgoAdapter().create(StationRepository.class);
        repository.getFoodOrders(new Callback<List<FoodOrder>>() {
            @Override
            public void success(List<FoodOrder> orders, Response response) {
                if (orders == null) {
                    callback.onFailure(new ApiError("Error while loading food orders"));
                } else {
                    callback.onResult(orders);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network, HTTP and conversion errors all arrive as a RetrofitError and are
                // wrapped in an ApiError.
                callback.onFailure(new ApiError(error));
            }
        });
    }


    public void fetchNextTrains(final String stationCode, final ResultCallback<List<Train>> callback) {
        TypeToken<CacheEntry<List<Train>>> cacheToken = new TypeToken<CacheEntry<List<Train>>>() {};
        Type resultType = cacheToken.getType();
        // Example: station code "ABC" gives "NEXT_TRAIN_ABC", which CacheManager then prefixes
        // before storage.
        final String cacheKey = String.format("%s_%s", "NEXT_TRAIN", stationCode);
        CacheManager.get(cacheKey, resultType, new CacheCallback<List<Train>>() {
            @Override
            public void onSuccess(List<Train> value) {
                callback.onResult(value);
            }

            @Override
            public void onError(Exception e) {
                // Reached on a miss, an expired entry or a failed read alike, since CacheManager
                // reports all three through onError.
                StationRepository repository = getItlgoAdapter().create(StationRepository.class);
                repository.nextTrain(stationCode, new Callback<List<Train>>() {
                    @Override
                    public void success(List<Train> trains, Response response) {
                        if (trains == null) {
                            callback.onFailure(new ApiError("Invalid response server"));
                        } else {
                            // 5000 seconds is about 83 minutes (1 h 23 min 20 s). Write errors are
                            // ignored, and the trains are delivered without waiting for the write,
                            // which gets its own list, as the screen sorts this one.
                            CacheManager.putWithCallback(cacheKey, new ArrayList<>(trains), 5000, new CacheWriteCallback() {
                                @Override
                                public void onWritten() {

                                }

                                @Override
                                public void onWriteError(Exception e) {

                                }
                            });
                            callback.onResult(trains);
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


    /**
     * Posts the order for the given next station code, and treats a null server reply as a failed
     * submission.
     */
    public void orderFood(String nextStationCode, TKFoodOrder order, final ResultCallback<FoodOrderResponse> callback) {
        StationRepository repository = getItlgoAdapter().create(StationRepository.class);
        repository.orderFood(nextStationCode, order, new Callback<FoodOrderResponse>() {
            @Override
            public void success(FoodOrderResponse foodOrderResponse, Response response) {
                if (foodOrderResponse == null) {
                    callback.onFailure(new ApiError("Error while submitting food order"));
                } else {
                    callback.onResult(foodOrderResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onFailure(new ApiError(error));
            }
        });
    }


    /**
     * Fetches the food offered at one station without caching, and reports a null body as a
     * failure.
     */
    public void fetchStationFood(String stationCode, final ResultCallback<StationFood> callback) {
        StationRepository repository = getItlgoAdapter().create(StationRepository.class);
        repository.getFood(stationCode, new Callback<StationFood>() {
            @Override
            public void success(StationFood stationFood, Response response) {
                if (stationFood == null) {
                    callback.onFailure(new ApiError("Error while retrieving station food"));
                } else {
                    callback.onResult(stationFood);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onFailure(new ApiError(error));
            }
        });
    }
}
