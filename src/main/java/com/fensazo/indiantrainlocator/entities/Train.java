/*
 * Models a train read from a JSON reply through Gson key names, and turns it into the stored
 * ITLFavTrain and ITLTrain records or reads times off its route. Several methods sort the shared
 * TrainRoute list in place by arrival minute: destinationArrivalTime, sourceDepartureTime and the
 * source and destination code getters. After that sort the first entry is the earliest arrival and
 * the last is the latest. Stop times are minute counts that are added to today's midnight and then
 * formatted as a 12-hour clock string.
 */
package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;
import com.fensazo.indiantrainlocator.util.CollectionUtils;
import com.fensazo.indiantrainlocator.util.DateUtils;
import com.fensazo.indiantrainlocator.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Train
{
    @SerializedName(value = "day")
    private int RunDay;
    /**
     * The run days list is joined with ", " whenever a Train is turned into a stored record or a
     * parcel.
     */
    @SerializedName(value = "run_days")
    private List<String> RunDays;
    @SerializedName(value = "stations")
    private String Stations;
    /**
     * Keep raw; the getter rewrites "&rArr;" on each read, so the stored value still holds the
     * entity.
     */
    @SerializedName(value = "station_list")
    private String SourceDestination;
    @SerializedName(value = "extended_train_name")
    private String TrainFullName;
    @SerializedName(value = "name")
    private String TrainName;
    @SerializedName(value = "number")
    private String TrainNumber;

    /**
     * Shared by the time methods and the code getters, each of which sorts it in place, so the
     * JSON order is lost after the first such call.
     */
    @SerializedName(value = "route")
    private List<Route> TrainRoute;

    private String BoardingStationCode;
    private int BoardingDepartureMin;
    /**
     * Acts as a cache: getDestinationStationCode fills it from the route once and returns it
     * unchanged afterwards.
     */
    private String DestinationStationCode;
    /**
     * Acts as a cache: getSourceStationCode fills it from the first stop once and reuses it.
     */
    private String SourceStationCode;
    private String AlightStationCode;
    private String StartDate;

    /**
     * Fills only the name, number and a "source -> destination" full name. TrainRoute stays null,
     * so both time methods return "" for objects built here.
     */
    public Train(NextTrainResponse.NextTrain train)
    {
        this.TrainName = train.getTrainName();
        this.TrainNumber = train.getTrainNo();
        this.TrainFullName =
                String.format("%s -> %s", train.getTrainSource(), train.getTrainDestination());
    }

    /**
     * Orders stops by ArrivalMin, smallest first; Collections.sort is stable, so equal arrivals
     * keep their relative order. For example, arrivals 600, 30, 600 become 30, 600, 600. Callers
     * check TrainRoute for null before calling.
     */
    private void sortTrainRoute()
    {
        Collections.sort(TrainRoute, new Comparator<Route>()
        {
            @Override public int compare(Route route1, Route route2)
            {
                return route1.ArrivalMin < route2.ArrivalMin ? -1
                        : route1.ArrivalMin == route2.ArrivalMin ? 0 : 1;
            }
        });
    }

    /**
     * The first constructor argument is the negated current time in milliseconds and the last is
     * the current time. The clock is read twice, so the two values can differ. Blank station
     * strings go through defaultIfBlank, and the run days become one ", "-joined string.
     */
    public static ITLFavTrain toITLFavTrain(Train train)
    {
        // getStations is read raw, while getSourceDestination has already swapped "&rArr;" for
        // ">>".
        String stations = StringUtils.defaultIfBlank(train.getStations());
        String sourceDestination = StringUtils.defaultIfBlank(train.getSourceDestination());
        String runDays = StringUtils.joinList(", ", train.getRunDays());
        return new ITLFavTrain(-System.currentTimeMillis(), train.getTrainName(),
                train.getTrainNumber(), train.getTrainFullName(), stations, sourceDestination,
                runDays, System.currentTimeMillis());
    }

    /**
     * Returns one record per input train in the same order; a null list throws
     * NullPointerException at the loop.
     */
    public static List<ITLFavTrain> toITLFavTrains(List<Train> trains)
    {
        List<ITLFavTrain> itlFavTrains = new ArrayList<ITLFavTrain>();
        for (Train t : trains)
            itlFavTrains.add(Train.toITLFavTrain(t));
        return itlFavTrains;
    }

    /**
     * Same argument layout as toITLFavTrain, but builds an ITLTrain.
     */
    public static ITLTrain toITLTrain(Train train)
    {
        String stations = StringUtils.defaultIfBlank(train.getStations());
        String sourceDestination = StringUtils.defaultIfBlank(train.getSourceDestination());
        String runDays = StringUtils.joinList(", ", train.getRunDays());
        return new ITLTrain(-System.currentTimeMillis(), train.getTrainName(),
                train.getTrainNumber(), train.getTrainFullName(), stations, sourceDestination,
                runDays, System.currentTimeMillis());
    }

    public static List<ITLTrain> toITLTrains(List<Train> trains)
    {
        List<ITLTrain> itlTrains = new ArrayList<ITLTrain>();
        for (Train t : trains)
            itlTrains.add(Train.toITLTrain(t));
        return itlTrains;
    }

    /**
     * Returns the arrival time at stationCode, or at the last stop when stationCode is null, as
     * "hh:mm a". Returns "" when the route is null, has fewer than two stops or lacks stationCode.
     * Sorts the route as a side effect.
     */
    public String destinationArrivalTime(String stationCode)
    {
        if (TrainRoute == null)
            return "";

        if (TrainRoute.size() < 2)
            return "";

        // Sorting first makes "last stop" mean the stop with the largest arrival minute rather
        // than the last one in JSON order.
        sortTrainRoute();

        // A null code takes the last sorted stop; otherwise the first route entry whose
        // StationCode equals the given code wins.
        Route stop = stationCode == null
                ? TrainRoute.get(TrainRoute.size() - 1)
                : CollectionUtils.find(getTrainRoute(), new CollectionUtils.Predicate<Route>()
                {
                    @Override public boolean apply(Route route)
                    {
                        return route.StationCode.equals(stationCode);
                    }
                });
        if (stop == null)
            return "";
        int arrivalMinutes = stop.ArrivalMin;

        // With ArrivalMin 810 this gives today at 13:30, shown as "01:30 PM". A count past a day
        // rolls into tomorrow, and only the clock part is shown: 1450 gives "12:10 AM".
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.startOfDay(new Date()));
        calendar.add(Calendar.MINUTE, arrivalMinutes);

        // "hh" is the 12-hour field padded to two digits, and the AM/PM text follows the device
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        return format.format(calendar.getTime());
    }

    public String getAlightStationCode()
    {
        return AlightStationCode;
    }

    public int getBoardingDepartureMin()
    {
        return BoardingDepartureMin;
    }

    public String getBoardingStationCode()
    {
        return BoardingStationCode;
    }

    /**
     * Sorts the route, then caches the code of the latest-arriving stop. Later changes to the
     * route do not refresh the cached value.
     */
    public String getDestinationStationCode()
    {
        if (DestinationStationCode != null)
            return DestinationStationCode;

        if (getTrainRoute() != null)
        {
            sortTrainRoute();
            DestinationStationCode = getTrainRoute().get(TrainRoute.size() - 1).getStationCode();
        }

        return StringUtils.defaultIfBlank(DestinationStationCode);
    }

    public int getRunDay()
    {
        return RunDay;
    }

    public List<String> getRunDays()
    {
        return RunDays;
    }

    /**
     * Blank input, including null, is returned unchanged. Otherwise "&rArr;" becomes ">>", while
     * TrainRoute uses "->" for the same entity.
     */
    public String getSourceDestination()
    {
        return StringUtils.isBlank(SourceDestination) ? SourceDestination
                : SourceDestination.replace("&rArr;", ">>");
    }

    /**
     * Sorts the route, then caches the earliest-arriving stop's code. The sort is by arrival, not
     * departure.
     */
    public String getSourceStationCode()
    {
        if (SourceStationCode != null)
            return SourceStationCode;

        if (getTrainRoute() != null)
        {
            sortTrainRoute();
            SourceStationCode = getTrainRoute().get(0).getStationCode();
        }

        return StringUtils.defaultIfBlank(SourceStationCode);
    }

    public String getStartDate()
    {
        return StartDate;
    }

    public String getStations()
    {
        return Stations;
    }

    public String getTrainFullName()
    {
        return TrainFullName;
    }

    public String getTrainName()
    {
        return TrainName;
    }

    public String getTrainNumber()
    {
        return TrainNumber;
    }

    public List<Route> getTrainRoute()
    {
        return TrainRoute;
    }

    public void setAlightStationCode(String alightStationCode)
    {
        AlightStationCode = alightStationCode;
    }

    public void setBoardingDepartureMin(int boardingDepartureMin)
    {
        BoardingDepartureMin = boardingDepartureMin;
    }

    public void setBoardingStationCode(String boardingStationCode)
    {
        BoardingStationCode = boardingStationCode;
    }

    public void setRunDay(int runDay)
    {
        RunDay = runDay;
    }

    public void setRunDays(List<String> runDays)
    {
        RunDays = runDays;
    }

    public void setSourceDestination(String sourceDestination)
    {
        SourceDestination = sourceDestination;
    }

    public void setStartDate(String startDate)
    {
        StartDate = startDate;
    }

    public void setStations(String stations)
    {
        Stations = stations;
    }

    public void setTrainFullName(String trainFullName)
    {
        TrainFullName = trainFullName;
    }

    public void setTrainName(String trainName)
    {
        TrainName = trainName;
    }

    public void setTrainNumber(String trainNumber)
    {
        TrainNumber = trainNumber;
    }

    public void setTrainRoute(List<Route> trainRoute)
    {
        TrainRoute = trainRoute;
    }

    /**
     * Mirrors destinationArrivalTime but reads DepartureMin. A null code picks the first stop
     * after sorting by arrival. It returns "" when the route is null, has fewer than two stops, or
     * lacks the code. For example, DepartureMin 375 gives "06:15 AM".
     */
    public String sourceDepartureTime(String stationCode)
    {
        if (TrainRoute == null)
            return "";

        if (TrainRoute.size() < 2)
            return "";

        sortTrainRoute();

        Route stop = stationCode == null ? TrainRoute.get(0)
                : CollectionUtils.find(getTrainRoute(), new CollectionUtils.Predicate<Route>()
                {
                    @Override public boolean apply(Route route)
                    {
                        return route.StationCode.equals(stationCode);
                    }
                });
        if (stop == null)
            return "";
        int departureMinutes = stop.DepartureMin;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.startOfDay(new Date()));
        calendar.add(Calendar.MINUTE, departureMinutes);

        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        return format.format(calendar.getTime());
    }

    /**
     * A non-static inner class, so each Route is tied to a Train instance. Its minute fields are
     * offsets that the time methods add to today's midnight.
     */
    public class Route
    {
        @SerializedName(value = "sta_min")
        private int ArrivalMin;

        @SerializedName(value = "std_min")
        private int DepartureMin;

        @SerializedName(value = "station_code")
        private String StationCode;

        public int getArrivalMin()
        {
            return ArrivalMin;
        }

        public int getDepartureMin()
        {
            return DepartureMin;
        }

        public String getStationCode()
        {
            return StationCode;
        }

        public void setArrivalMin(int arrivalMin)
        {
            ArrivalMin = arrivalMin;
        }

        public void setDepartureMin(int departureMin)
        {
            DepartureMin = departureMin;
        }

        public void setStationCode(String stationCode)
        {
            StationCode = stationCode;
        }
    }
}
