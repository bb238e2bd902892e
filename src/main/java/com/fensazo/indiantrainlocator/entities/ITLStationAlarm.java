/*
 * Describes an alarm tied to a station position: coordinates, a Distance value, an enabled flag
 * and a lifetime. The lifetime is defined by CreatedDate plus Expiry. isActive is the only logic;
 * it combines the flag and the lifetime against the current clock.
 */
package com.fensazo.indiantrainlocator.entities;

public class ITLStationAlarm {

    private Long id;
    private String StationName;
    private String StationCode;
    private Double Latitude;
    private Double Longitude;
    /**
     * A duration that isActive adds to CreatedDate, not an absolute deadline. Both must be in
     * milliseconds to match System.currentTimeMillis.
     */
    private Long Expiry;
    /**
     * Stored and returned only; no code in this class reads it.
     */
    private Float Distance;
    private Long CreatedDate;
    private Boolean Enabled;

    public ITLStationAlarm() {}

    public ITLStationAlarm(Long id) {
        this.id = id;
    }

    public ITLStationAlarm(Long id, String StationName, String StationCode, Double Latitude, Double Longitude, Long Expiry, Float Distance, Long CreatedDate, Boolean Enabled) {
        this.id = id;
        this.StationName = StationName;
        this.StationCode = StationCode;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Expiry = Expiry;
        this.Distance = Distance;
        this.CreatedDate = CreatedDate;
        this.Enabled = Enabled;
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
    public void setStationName(String stationName) {
        this.StationName = stationName;
    }

    public String getStationCode() {
        return StationCode;
    }
    public void setStationCode(String stationCode) {
        this.StationCode = stationCode;
    }

    public Double getLatitude() {
        return Latitude;
    }
    public void setLatitude(Double Latitude) {
        this.Latitude = Latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }
    public void setLongitude(Double Longitude) {
        this.Longitude = Longitude;
    }

    public Long getExpiry() {
        return Expiry;
    }
    public void setExpiry(Long expiry) {
        this.Expiry = expiry;
    }

    public Float getDistance() {
        return Distance;
    }
    public void setDistance(Float distance) {
        this.Distance = distance;
    }

    public Long getCreatedDate() {
        return CreatedDate;
    }
    public void setCreatedDate(Long createdDate) {
        this.CreatedDate = createdDate;
    }

    public Boolean getEnabled() {
        return Enabled;
    }
    public void setEnabled(Boolean enabled) {
        this.Enabled = enabled;
    }

    /**
     * Enabled is checked first and short-circuits, so a disabled alarm is inactive without
     * touching the dates. An enabled alarm needs non-null CreatedDate and Expiry, because unboxing
     * null throws NullPointerException. Example: CreatedDate 1,000,000 and Expiry 60,000 stays
     * active while the clock is at or below 1,060,000.
     */
    public boolean isActive() {
        return Enabled && CreatedDate + Expiry >= System.currentTimeMillis();
    }

}
