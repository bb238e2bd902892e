package com.fensazo.indiantrainlocator.controllers;

import com.fensazo.indiantrainlocator.App;

import retrofit.RestAdapter;

/**
 * In the shown controllers, running status uses the live status adapter and PNR status the itlpnr
 * adapter. Everything else uses the itlgo adapter.
 */
abstract class BaseController {

    public BaseController() {
    }

    protected RestAdapter getLiveStatusAdapter() {
        return App.getInstance().getLiveStatusAdapter();
    }

    protected RestAdapter getItlpnrAdapter() {
        return App.getInstance().getItlpnrAdapter();
    }

    protected RestAdapter getItlgoAdapter() {
        return App.getInstance().getItlgoAdapter();
    }
}
