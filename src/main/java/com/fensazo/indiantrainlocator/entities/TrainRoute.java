/*
 * Holds a train's route summary from JSON: a stations string, the source-to-destination list and
 * the run days. getSourceDestination renders the "&rArr;" entity as "->" on each read and leaves
 * the stored text raw.
 */
package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;
import com.fensazo.indiantrainlocator.util.StringUtils;

import java.util.List;

public class TrainRoute
{
    /**
     * The JSON key run_days maps to RunDays, and station_list maps to SourceDestination, the same
     * keys Train uses.
     */
    @SerializedName(value = "run_days")
    private List<String> RunDays;
    @SerializedName(value = "station_list")
    private String SourceDestination;
    @SerializedName(value = "stations")
    private String Stations;

    /**
     * Stores the arguments as given, including the run days list reference.
     */
    public TrainRoute(String Stations, String SourceDestination, List<String> RunDays)
    {
        this.Stations = Stations;
        this.SourceDestination = SourceDestination;
        this.RunDays = RunDays;
    }

    public List<String> getRunDays()
    {
        return RunDays;
    }

    /**
     * Blank or null is returned as is. Otherwise "&rArr;" becomes "->", unlike Train, which uses
     * ">>".
     */
    public String getSourceDestination()
    {
        if (!StringUtils.isBlank(SourceDestination))
            return SourceDestination.replace("&rArr;", "->");
        return SourceDestination;
    }

    public String getStations()
    {
        return Stations;
    }

    public void setRunDays(List<String> runDays)
    {
        this.RunDays = runDays;
    }

    public void setSourceDestination(String sourceDestination)
    {
        this.SourceDestination = sourceDestination;
    }

    public void setStations(String stations)
    {
        this.Stations = stations;
    }
}
