/*
 * Plain data holder for a station: name, code, coordinates and a search time. It has no logic
 * beyond getters and setters, and values are stored exactly as the caller passes them.
 */
package com.fensazo.indiantrainlocator.entities;

public class ITLStation {

    private Long id;
    private String StationName;
    private String StationCode;
    /**
     * Latitude and Longitude are kept as strings here, unlike ITLStationAlarm, which stores
     * Doubles. Callers that need numbers must parse these themselves.
     */
    private String Latitude;
    private String Longitude;
    /**
     * Set only by callers; nothing in this class updates it when the station is read or written.
     */
    private Long SearchDate;

    public ITLStation() {
    }

    public ITLStation(Long id) {
        this.id = id;
    }

    public ITLStation(Long id, String StationName, String StationCode, String Latitude, String Longitude, Long SearchDate) {
        this.id = id;
        this.StationName = StationName;
        this.StationCode = StationCode;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.SearchDate = SearchDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getStationName() {
        return StationName;
    }

    public void setStationName(String Name) {
        this.StationName = Name;
    }


    public String getStationCode() {
        return StationCode;
    }

    public void setStationCode(String Code) {
        this.StationCode = Code;
    }


    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) { this.Latitude = latitude; }


    public String getLongitude() { return Longitude; }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }


    public Long getSearchDate() {
        return SearchDate;
    }

    public void setSearchDate(Long searchDate) {
        this.SearchDate = searchDate;
    }

}
