/*
 * Offers train search by text, search between two stations, schedule lookup and live running
 * status. The first three share one flow. Each builds a cache key from a fixed label and its
 * inputs, and returns the cached value when CacheManager.get succeeds. Otherwise it calls
 * TrainRepository and caches a non-null reply for 172800 seconds. A null reply or any
 * RetrofitError reaches the caller as an ApiError.
 */
package com.fensazo.indiantrainlocator.controllers;

import com.google.gson.reflect.TypeToken;
import com.fensazo.indiantrainlocator.controllers.CacheManager.CacheCallback;
import com.fensazo.indiantrainlocator.controllers.CacheManager.CacheEntry;
import com.fensazo.indiantrainlocator.controllers.CacheManager.CacheWriteCallback;
import com.fensazo.indiantrainlocator.controllers.repositories.TrainRepository;
import com.fensazo.indiantrainlocator.entities.RunningTrain;
import com.fensazo.indiantrainlocator.entities.Train;
import com.fensazo.indiantrainlocator.entities.TrainSchedule;
import com.fensazo.indiantrainlocator.util.ApiError;

import timber.log.Timber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lazy singleton. Searches and schedules go through the cache and then the itlgo adapter.
 * Running status goes straight to the live status adapter.
 */
public class TrainController extends BaseController {

    private static TrainController instance;

    public static synchronized TrainController getInstance() {
        if(null == instance) {
            instance = new TrainController();
        }
        return instance;
    }

    /**
     * Finds trains matching free text, cached per exact text for 48 hours.
     */
    public void searchTrains(final String searchText, final ResultCallback<List<Train>> callback) {
        TypeToken<CacheEntry<List<Train>>> tokenType = new TypeToken<CacheEntry<List<Train>>>(){};
        Type resultType = tokenType.getType();
        // Example: "raj" gives "TRAIN_SEARCH_raj". The text is used as given, so "Raj" makes a
        // separate entry.
        final String cacheKey = String.format("%s_%s", "TRAIN_SEARCH", searchText);
        Timber.tag("TrainController").d("searchTrain::cacheKey::%s", cacheKey);
        CacheManager.get(cacheKey, resultType, new CacheCallback<List<Train>>() {
            @Override
            public void onSuccess(List<Train> result) {
                callback.onResult(result);
            }

            @Override
            public void onError(Exception e) {
                // A miss, an expired entry and a failed read all fall through to the server.
                TrainRepository repository = getItlgoAdapter().create(TrainRepository.class);
                repository.searchTrain(searchText, new Callback<List<Train>>() {
                    @Override
                    public void success(List<Train> trains, Response response) {
                        if(trains == null) {
                            callback.onFailure(new ApiError("Error while searching train"));
                        } else {
                            // 172800 seconds is 48 hours. Here the same list object goes to the
                            // cache and to the caller, unlike searchTrainsBetween, which gives the
                            // cache a copy.
                            CacheManager.putWithCallback(cacheKey, trains, 172800, new CacheWriteCallback() {
                                @Override
                                public void onWritten() {

                                }

                                @Override
                                public void onWriteError(Exception e) {

                                }
                            } );
                            // The caller is answered at once, without waiting for the asynchronous
                            // write.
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
     * Finds trains between two station codes, cached per pair in the given order, so A to B and B
     * to A are separate entries.
     */
    public void searchTrainsBetween(final String stationCodeFrom, final String stationCodeTo, final ResultCallback<List<Train>> callback) {
        TypeToken<CacheEntry<List<Train>>> tokenType = new TypeToken<CacheEntry<List<Train>>>(){};
        Type resultType = tokenType.getType();
        // Example: "abc" and "xyz" give "TRAIN_BETWEEN_abc_xyz", apart from the text searches. The
        // key keeps the given case while the request below is upper-cased. So "abc" and "ABC"
        // produce the same server query but two cache entries.
        final String cacheKey = String.format("%s_%s_%s", "TRAIN_BETWEEN", stationCodeFrom, stationCodeTo);
        Timber.tag("TrainController").d("searchTrain::cacheKey::%s", cacheKey);
        CacheManager.get(cacheKey, resultType, new CacheCallback<List<Train>>() {
            @Override
            public void onSuccess(List<Train> result) {
                callback.onResult(result);
            }

            @Override
            public void onError(Exception e) {
                TrainRepository repository = getItlgoAdapter().create(TrainRepository.class);
                repository.searchBetweenStations(stationCodeFrom.toUpperCase(), stationCodeTo.toUpperCase(), new Callback<List<Train>>() {
                    @Override
                    public void success(List<Train> trains, Response response) {
                        if(trains == null) {
                            callback.onFailure(new ApiError("Error while searching train"));
                        } else {
                            // 172800 seconds is 48 hours. The write outcome is ignored here as
                            // well. The write gets its own list, as the screen sorts this one
                            // while the write runs.
                            CacheManager.putWithCallback(cacheKey, new ArrayList<>(trains), 172800, new CacheWriteCallback() {
                                @Override
                                public void onWritten() {

                                }

                                @Override
                                public void onWriteError(Exception e) {

                                }
                            } );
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
     * Gets one train's timetable, cached per train code for 48 hours.
     */
    public void fetchSchedule(final String trainCode, final ResultCallback<TrainSchedule> callback) {
        TypeToken<CacheEntry<TrainSchedule>> cacheTypeToken = new TypeToken<CacheEntry<TrainSchedule>>(){};
        Type resultType = cacheTypeToken.getType();
        // Example: train code "12345" gives "TRAIN_SCHEDULE_12345".
        final   String cacheKey = String.format("%s_%s", "TRAIN_SCHEDULE", trainCode);
        Timber.tag("TrainController").d("getSchedule::cacheKey::%s", cacheKey);
        CacheManager.get(cacheKey, resultType, new CacheCallback<TrainSchedule>() {
            @Override
            public void onSuccess(TrainSchedule result) {
                callback.onResult(result);
            }

            @Override
            public void onError(Exception e) {
                TrainRepository repository = getItlgoAdapter().create(TrainRepository.class);
                repository.getSchedule(trainCode, new Callback<TrainSchedule>() {
                    @Override
                    public void success(TrainSchedule schedule, Response response) {
                        if(schedule != null) {
                            // Unlike the other writes here, this is the blocking put, so the
                            // schedule reaches the caller only after the write returns. A failed
                            // write is swallowed inside put.
                            CacheManager.put(cacheKey, schedule, 172800);
                            callback.onResult(schedule);
                        } else {
                            callback.onFailure(new ApiError("Error while getting schedule"));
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
     * Not cached, so running status is always fetched from the live status adapter. The body is
     * passed to onResult as is, even when it is null.
     */
    public void fetchRunningStatus(String trainNumber, String dateOfJourney, final ResultCallback<RunningTrain> callback) {
        TrainRepository repository = getLiveStatusAdapter().create(TrainRepository.class);
        repository.getTrainRunningStatus(trainNumber, dateOfJourney, new Callback<RunningTrain>() {
            @Override
            public void success(RunningTrain runningTrain, Response response) {
                callback.onResult(runningTrain);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onFailure(new ApiError(error));
            }
        });
    }
}
