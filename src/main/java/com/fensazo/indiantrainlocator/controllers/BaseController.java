package com.fensazo.indiantrainlocator.controllers;

import com.fensazo.indiantrainlocator.App;

import retrofit.RestAdapter;

/**
 * In the shown controllers, running status uses the primary adapter and PNR status the secondary.
 * Everything else uses the tertiary adapter.
 */
abstract class BaseController {

    public BaseController() {
    }

    protected RestAdapter getPrimaryAdapter() {
        return App.getInstance().getLiveStatusAdapter();
    }

    protected RestAdapter getSecondaryAdapter() {
        return App.getInstance().getItlpnrAdapter();
    }

    protected RestAdapter getTertiaryAdapter() {
        return App.getInstance().getItlgoAdapter();
    }
}
