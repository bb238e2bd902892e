/*
 * Sends device registration, sign-up, server config and feedback requests through ITLRepository.
 * registerDevice and signUp are blocking calls that return the server's object, or null when any
 * exception occurs. fetchServerConfig and sendFeedback are asynchronous and hand the body to the
 * ResultCallback without a null check.
 */
package com.fensazo.indiantrainlocator.controllers;

import com.fensazo.indiantrainlocator.controllers.repositories.ITLRepository;
import com.fensazo.indiantrainlocator.entities.Device;
import com.fensazo.indiantrainlocator.entities.Feedback;
import com.fensazo.indiantrainlocator.entities.GenericResponse;
import com.fensazo.indiantrainlocator.entities.ServerConfig;
import com.fensazo.indiantrainlocator.entities.User;
import com.fensazo.indiantrainlocator.util.ApiError;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lazy singleton. Every call goes through the itlgo adapter.
 */
public class UserController extends BaseController {
    private static UserController instance;

    private static String TAG = UserController.class.getSimpleName();

    public static synchronized UserController getInstance() {
        if (null == instance) {
            instance = new UserController();
        }
        return instance;
    }

    /**
     * Runs the request on the calling thread, so the result is ready on return. Network, HTTP and
     * parsing failures all give the same null.
     */
    public Device registerDevice(Device deviceInfo) {
        ITLRepository repository = getItlgoAdapter().create(ITLRepository.class);
        try {
            return repository.addDevice(deviceInfo);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same pattern as registerDevice: the call blocks and returns null on any exception.
     */
    public User signUp(User user) {
        ITLRepository repository = getItlgoAdapter().create(ITLRepository.class);
        try {
            return repository.signUp(user);
        } catch (Exception e) {
            return null;
        }
    }

    public void fetchServerConfig(final ResultCallback<ServerConfig> callback) {
        ITLRepository repository = getItlgoAdapter().create(ITLRepository.class);
        repository.getServerConfig(new Callback<ServerConfig>() {
            @Override
            public void success(ServerConfig serverConfig, Response response) {

                // A null config is passed on as a result rather than reported as a failure.
                callback.onResult(serverConfig);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onFailure(new ApiError(error));
            }
        });
    }

    public void sendFeedback(Feedback feedback, final ResultCallback<GenericResponse> callback) {
        ITLRepository repository = getItlgoAdapter().create(ITLRepository.class);
        repository.postFeedback(feedback, new Callback<GenericResponse>() {
            @Override
            public void success(GenericResponse genericResponse, Response response) {
                callback.onResult(genericResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onFailure(new ApiError(error));
            }
        });
    }
}
