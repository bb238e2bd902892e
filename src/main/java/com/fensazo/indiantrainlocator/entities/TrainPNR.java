/*
 * Models a PNR booking status read from JSON and converts it to and from the stored ITLPNR record.
 * from flattens the four PNRStation objects (source, destination, board, alight) and the travel
 * date into separate scalar arguments. to rebuilds those objects, together with the passenger
 * list, from the record's getters. getTravelClassName maps a class code to a display label.
 */
package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrainPNR
{
    /**
     * Board and alight are the passenger's own stops, held apart from the train's source and
     * destination.
     */
    @SerializedName(value = "alight")
    private PNRStation AlightStation;
    @SerializedName(value = "board")
    private PNRStation BoardStation;
    @SerializedName(value = "chart_prepared")
    private boolean ChartPrepared;
    @SerializedName(value = "source")
    private PNRStation FromStation;
    @SerializedName(value = "pnr_number")
    private String PNRNumber;
    @SerializedName(value = "passenger")
    private List<PNRPassenger> Passengers;
    @SerializedName(value = "destination")
    private PNRStation ToStation;
    @SerializedName(value = "train_name")
    private String TrainName;
    @SerializedName(value = "train_number")
    private String TrainNumber;
    @SerializedName(value = "class")
    private String TravelClass;
    @SerializedName(value = "travel_date")
    private PNRTravelDate TravelDate;

    /**
     * Stores every argument as given, including the passengers list reference.
     */
    public TrainPNR(String PNRNumber, String TrainNumber, String TrainName,
            PNRTravelDate TravelDate, PNRStation FromStation, PNRStation ToStation,
            PNRStation AlightStation, PNRStation BoardStation, String TravelClass,
            List<PNRPassenger> Passengers, boolean ChartPrepared)
    {
        this.PNRNumber = PNRNumber;
        this.TrainNumber = TrainNumber;
        this.TrainName = TrainName;
        this.TravelDate = TravelDate;
        this.FromStation = FromStation;
        this.ToStation = ToStation;
        this.AlightStation = AlightStation;
        this.BoardStation = BoardStation;
        this.TravelClass = TravelClass;
        this.Passengers = Passengers;
        this.ChartPrepared = ChartPrepared;
    }

    /**
     * Uses the current time in milliseconds as the first argument; unlike Train's converters it is
     * not negated. All four stations and the travel date must be non-null, or the chained getter
     * calls throw NullPointerException. For each station the values are read as code, time, name,
     * timestamp; a maintainer must keep that order in step with the ITLPNR constructor. Passengers
     * are not among the arguments, so this call does not carry them over.
     */
    public static ITLPNR from(TrainPNR trainPNR)
    {
        return new ITLPNR(System.currentTimeMillis(), trainPNR.getPNRNumber(),
                trainPNR.getTrainNumber(), trainPNR.getTrainName(), trainPNR.getTravelDate()
                .getDate(), trainPNR.getTravelDate().getTimestamp(), trainPNR.getFromStation()
                .getCode(), trainPNR.getFromStation().getTime(), trainPNR.getFromStation()
                .getName(), trainPNR.getFromStation().getTimestamp(), trainPNR.getToStation()
                .getCode(), trainPNR.getToStation().getTime(), trainPNR.getToStation().getName(),
                trainPNR.getToStation().getTimestamp(), trainPNR.getAlightStation().getCode(),
                trainPNR.getAlightStation().getTime(), trainPNR.getAlightStation().getName(),
                trainPNR.getAlightStation().getTimestamp(), trainPNR.getBoardStation().getCode(),
                trainPNR.getBoardStation().getTime(), trainPNR.getBoardStation().getName(),
                trainPNR.getBoardStation().getTimestamp(), trainPNR.getTravelClass(),
                trainPNR.isChartPrepared());
    }

    /**
     * Returns one ITLPNR per input, in input order, through the single-item overload.
     */
    public static List<ITLPNR> from(List<TrainPNR> trainPNRs)
    {
        List<ITLPNR> itlPNRList = new ArrayList<ITLPNR>();
        for (TrainPNR pnr : trainPNRs)
            itlPNRList.add(from(pnr));

        return itlPNRList;
    }

    /**
     * Builds fresh PNRStation and PNRTravelDate objects from the flat fields. The record's seat
     * class becomes TravelClass.
     */
    public static TrainPNR to(ITLPNR itlPNR)
    {
        // Each passenger keeps only its seat number and status.
        List<PNRPassenger> passengers = new ArrayList<PNRPassenger>();
        for (ITLPNRPassenger p : itlPNR.getITLPNRPassengerList())
            passengers.add(new PNRPassenger(p.getSeatNumber(), p.getStatus()));

        PNRTravelDate travelDate = new PNRTravelDate(itlPNR.getTravelDate(),
                itlPNR.getTravelTimeStamp());
        // The PNRStation constructor here takes code, name, time, timestamp, which differs from
        // the code, time, name, timestamp order that from reads.
        PNRStation fromStation = new PNRStation(itlPNR.getFromStationCode(),
                itlPNR.getFromStationName(), itlPNR.getFromStationTime(),
                itlPNR.getFromStationTimestamp());
        PNRStation toStation = new PNRStation(itlPNR.getToStationCode(),
                itlPNR.getToStationName(), itlPNR.getToStationTime(),
                itlPNR.getToStationTimestamp());
        PNRStation alightStation = new PNRStation(itlPNR.getAlightStationCode(),
                itlPNR.getAlightStationName(), itlPNR.getAlightStationTime(),
                itlPNR.getAlightStationTimestamp());
        PNRStation boardStation = new PNRStation(itlPNR.getBoardStationCode(),
                itlPNR.getBoardStationName(), itlPNR.getBoardStationTime(),
                itlPNR.getBoardStationTimestamp());

        return new TrainPNR(itlPNR.getPNRNumber(), itlPNR.getTrainNumber(),
                itlPNR.getTrainName(), travelDate, fromStation, toStation, alightStation,
                boardStation, itlPNR.getSeatClass(), passengers, itlPNR.getChartPrepared());
    }

    public PNRStation getAlightStation()
    {
        return AlightStation;
    }

    public PNRStation getBoardStation()
    {
        return BoardStation;
    }

    public PNRStation getFromStation()
    {
        return FromStation;
    }

    public String getPNRNumber()
    {
        return PNRNumber;
    }

    public List<PNRPassenger> getPassengers()
    {
        return Passengers;
    }

    public PNRStation getToStation()
    {
        return ToStation;
    }

    public String getTrainName()
    {
        return TrainName;
    }

    public String getTrainNumber()
    {
        return TrainNumber;
    }

    public String getTravelClass()
    {
        return TravelClass;
    }

    /**
     * Matching ignores case, so "sl" gives "Sleeper Class". Both "AC" and "1A" give "First Class
     * AC". Null and any unlisted code, such as "2AC", give "".
     */
    public String getTravelClassName()
    {
        if (TravelClass == null)
            return "";
        else if (TravelClass.equalsIgnoreCase("AC"))
            return "First Class AC";
        else if (TravelClass.equalsIgnoreCase("1A"))
            return "First Class AC";
        else if (TravelClass.equalsIgnoreCase("2A"))
            return "AC 2-tier Sleeper";
        else if (TravelClass.equalsIgnoreCase("FC"))
            return "First Class";
        else if (TravelClass.equalsIgnoreCase("3A"))
            return "AC 3 Tier";
        else if (TravelClass.equalsIgnoreCase("3E"))
            return "AC 3 Tier Economy";
        else if (TravelClass.equalsIgnoreCase("CC"))
            return "AC Chair Car";
        else if (TravelClass.equalsIgnoreCase("SL"))
            return "Sleeper Class";
        else if (TravelClass.equalsIgnoreCase("2S"))
            return "Second Sitting";
        else
            return "";
    }

    public PNRTravelDate getTravelDate()
    {
        return TravelDate;
    }

    public boolean isChartPrepared()
    {
        return ChartPrepared;
    }

    public void setAlightStation(PNRStation alightStation)
    {
        this.AlightStation = alightStation;
    }

    public void setBoardStation(PNRStation boardStation)
    {
        this.BoardStation = boardStation;
    }

    public void setChartPrepared(boolean chartPrepared)
    {
        this.ChartPrepared = chartPrepared;
    }

    public void setFromStation(PNRStation fromStation)
    {
        this.FromStation = fromStation;
    }

    public void setPNRNumber(String PNRNumber)
    {
        this.PNRNumber = PNRNumber;
    }

    public void setPassengers(List<PNRPassenger> passengers)
    {
        this.Passengers = passengers;
    }

    public void setToStation(PNRStation toStation)
    {
        this.ToStation = toStation;
    }

    public void setTrainName(String trainName)
    {
        this.TrainName = trainName;
    }

    public void setTrainNumber(String trainNumber)
    {
        this.TrainNumber = trainNumber;
    }

    public void setTravelClass(String travelClass)
    {
        this.TravelClass = travelClass;
    }

    public void setTravelDate(PNRTravelDate travelDate)
    {
        this.TravelDate = travelDate;
    }
}
