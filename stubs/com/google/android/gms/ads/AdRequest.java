package com.google.android.gms.ads;
// Stand-in for Play services ads' AdRequest.

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
