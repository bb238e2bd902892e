/*
 * Holds a train's full schedule from JSON: the "route" array as a list of Station objects, plus
 * the train name and number.
 */
package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainSchedule
{
    /**
     * The JSON key "route" fills the lowercase stations field; the getter and setter use that name
     * too.
     */
    @SerializedName(value = "route")
    private List<Station> stations;
    @SerializedName(value = "train_name")
    private String TrainName;
    @SerializedName(value = "train_number")
    private String TrainNo;

    public List<Station> getStations()
    {
        return this.stations;
    }

    public String getTrainName()
    {
        return this.TrainName;
    }

    public String getTrainNo()
    {
        return this.TrainNo;
    }

    public void setStations(List<Station> stations)
    {
        this.stations = stations;
    }

    public void setTrainName(String trainName)
    {
        this.TrainName = trainName;
    }

    public void setTrainNo(String trainNo)
    {
        this.TrainNo = trainNo;
    }
}
