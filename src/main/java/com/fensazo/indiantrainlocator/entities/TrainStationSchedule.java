/*
 * Holds one train's stop at a station: scheduled and estimated arrival, food availability,
 * coordinates, a PNR string and station and train identity. It has no serialization annotations
 * and no logic, so unset fields keep Java defaults: 0 for the longs, 0.0 for the coordinates,
 * false for food and null for the strings.
 */
package com.fensazo.indiantrainlocator.entities;

public class TrainStationSchedule
{
    /**
     * Both times are longs; nothing in this class fixes their unit or relates one to the other.
     */
    private long ArrivalTime;
    private long EstimatedArrivalTime;
    /**
     * The accessors are isFoodAvailable and setFoodAvailable, not names built from the field's own
     * name.
     */
    private boolean IsFoodAvailable;
    /**
     * Plain doubles with no range check. A value of 0.0 cannot be told apart from "never set".
     */
    private double Latitude;
    private double Longitude;
    private String PNR;
    private String StationCode;
    private String StationName;
    private String TrainName;
    private String TrainNumber;

    public long getArrivalTime()
    {
        return ArrivalTime;
    }

    public long getEstimatedArrivalTime()
    {
        return EstimatedArrivalTime;
    }

    public double getLatitude()
    {
        return Latitude;
    }

    public double getLongitude()
    {
        return Longitude;
    }

    public String getPNR()
    {
        return PNR;
    }

    public String getStationCode()
    {
        return StationCode;
    }

    public String getStationName()
    {
        return StationName;
    }

    public String getTrainName()
    {
        return TrainName;
    }

    public String getTrainNumber()
    {
        return TrainNumber;
    }

    public boolean isFoodAvailable()
    {
        return IsFoodAvailable;
    }

    public void setArrivalTime(long arrivalTime)
    {
        this.ArrivalTime = arrivalTime;
    }

    public void setEstimatedArrivalTime(long estimatedArrivalTime)
    {
        this.EstimatedArrivalTime = estimatedArrivalTime;
    }

    public void setFoodAvailable(boolean foodAvailable)
    {
        this.IsFoodAvailable = foodAvailable;
    }

    public void setLatitude(double latitude)
    {
        this.Latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.Longitude = longitude;
    }

    public void setPNR(String PNR)
    {
        this.PNR = PNR;
    }

    public void setStationCode(String stationCode)
    {
        this.StationCode = stationCode;
    }

    public void setStationName(String stationName)
    {
        this.StationName = stationName;
    }

    public void setTrainName(String trainName)
    {
        this.TrainName = trainName;
    }

    public void setTrainNumber(String trainNumber)
    {
        this.TrainNumber = trainNumber;
    }
}
