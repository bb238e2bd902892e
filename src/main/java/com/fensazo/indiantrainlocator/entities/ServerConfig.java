/*
 * Holds one app version code string, read and written through a plain getter and setter.
 */
package com.fensazo.indiantrainlocator.entities;

public class ServerConfig {

    private String AppVersionCode;

    public String getAppVersionCode() {
        return AppVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.AppVersionCode = appVersionCode;
    }
}
