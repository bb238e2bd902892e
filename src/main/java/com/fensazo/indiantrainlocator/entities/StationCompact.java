/*
 * Converts between ITLStation, whose coordinates are strings, and a lighter form that holds them
 * as doubles, plus a Distance that only setDistance changes. from parses coordinates with
 * NumberParser.parseDoubleOrDefault, falling back to 0.0, and passes name and code through
 * StringUtils.defaultIfBlank. to writes coordinates back as text with String.valueOf.
 */
package com.fensazo.indiantrainlocator.entities;

import com.fensazo.indiantrainlocator.util.NumberParser;
import com.fensazo.indiantrainlocator.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StationCompact {
    private double Distance = 0;
    private double Latitude;
    private double Longitude;
    private String StationCode;
    private String StationName;

    public StationCompact() {

    }

    /**
     * The Double arguments are unboxed into double fields, so a null coordinate throws
     * NullPointerException.
     */
    public StationCompact(String StationName, String StationCode, Double Latitude, Double Longitude) {
        this.StationName = StationName;
        this.StationCode = StationCode;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
    }

    public static StationCompact from(ITLStation station) {
        return new StationCompact(
                StringUtils.defaultIfBlank(station.getStationName()),
                StringUtils.defaultIfBlank(station.getStationCode()),
                NumberParser.parseDoubleOrDefault(station.getLatitude(), 0.0),
                NumberParser.parseDoubleOrDefault(station.getLongitude(), 0.0)
        );
    }

    /**
     * Keeps the input order; an empty list gives an empty list.
     */
    public static List<StationCompact> from(List<ITLStation> stations) {
        List<StationCompact> compactStations = new ArrayList<>();
        for(ITLStation station : stations) {
            compactStations.add(StationCompact.from(station));
        }
        return compactStations;
    }

    /**
     * Builds a new ITLStation with a negated System.currentTimeMillis() as its first argument and
     * a separate System.currentTimeMillis() read as its last.
     */
    public static ITLStation to(StationCompact station) {
        return new ITLStation (
                -(System.currentTimeMillis()),
                StringUtils.defaultIfBlank(station.getStationName()),
                StringUtils.defaultIfBlank(station.getStationCode()),
                String.valueOf(station.getLatitude()),
                String.valueOf(station.getLongitude()),
                System.currentTimeMillis()
        );
    }

    /**
     * Keeps input order; each station gets its own clock reads, so stations converted within the
     * same millisecond get equal values.
     */
    public static List<ITLStation> to(List<StationCompact> stations) {
        List<ITLStation> itlStations = new ArrayList<>();
        for(StationCompact station : stations) {
            itlStations.add(to(station));
        }
        return itlStations;
    }

    public double getDistance() {
        return Distance;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getStationCode() {
        return StationCode;
    }

    public String getStationName() {
        return StationName;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public void setLongitude(Double Longitude) {
        this.Longitude = Longitude;
    }

    public void setStationCode(String StationCode) {
        this.StationCode = StationCode;
    }

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }

}
