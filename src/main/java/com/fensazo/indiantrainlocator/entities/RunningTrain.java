/*
 * Holds one live-status reply for a train, filled from JSON by Gson through the serialized names
 * below, and turns it into a list of stations to display. mergeSchedule does the real work. It
 * sorts a TrainSchedule's stations by distance and finds the current station by code. It then
 * marks stations behind it as departed and the run of non-stopping stations ahead as scheduled.
 * Finally it rebuilds UpcomingStops in schedule order, taking reply data for matched upcoming
 * stops. getReadableUpdateTime reshapes the raw update timestamp before handing it to DateUtils;
 * the other members are plain accessors.
 */
package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;
import com.fensazo.indiantrainlocator.util.DateUtils;
import com.fensazo.indiantrainlocator.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class RunningTrain {

    @SerializedName("at_dstn")
    private boolean IsAtDestination;
    @SerializedName("at_src")
    private boolean IsAtSource;
    @SerializedName("at_src_dstn")
    private boolean IsAtSourceDestination;
    @SerializedName("current_station_code")
    private String CurrentStationCode;
    @SerializedName("current_station_day")
    private int CurrentStationDay;
    @SerializedName("current_station_name")
    private String CurrentStationName;
    @SerializedName("destination")
    private String DestinationStationCode;
    @SerializedName("delay")
    private int Delay;
    @SerializedName("data")
    private String Data;
    @SerializedName("is_run_day")
    private boolean IsRunDay;
    @SerializedName("error")
    private boolean error;
    @SerializedName("eta")
    private String CurrentStationArrivalTime;
    @SerializedName("etd")
    private String CurrentStationDepartureTime;
    @SerializedName("message")
    private String Message;
    @SerializedName("source")
    private String SourceStationCode;
    @SerializedName("status")
    private String StatusCode;
    @SerializedName("success")
    private boolean IsSuccess;
    @SerializedName("train_name")
    private String TrainName;
    @SerializedName("std")
    private String DepartureTime;
    @SerializedName("update_time")
    private String UpdateTime;
    /**
     * Starts empty, so a reply without "upcoming_stops" still gives a list; mergeSchedule replaces
     * the whole list and still checks it for null before reading it.
     */
    @SerializedName("upcoming_stops")
    private List<Station> UpcomingStops = new ArrayList<>();

    public String getCurrentStationArrivalTime() {
        return CurrentStationArrivalTime;
    }

    public String getCurrentStationCode() {
        return CurrentStationCode;
    }

    public int getCurrentStationDay() {
        return CurrentStationDay;
    }

    public String getCurrentStationDepartureTime() {
        return CurrentStationDepartureTime;
    }

    public String getCurrentStationName() {
        return CurrentStationName;
    }

    public String getData() {
        return Data;
    }

    public int getDelay() {
        return Delay;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public String getDestinationStationCode() {
        return DestinationStationCode;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * Returns "" for a blank or unparseable value; otherwise the update time is reshaped from a
     * form like yyyy-MM-ddTHH:mm:ss+hh:mm into yyyy-MM-dd HH:mm:ss, parsed, and formatted by
     * DateUtils.formatDateTime.
     */
    public String getReadableUpdateTime() {
        String updatetime = UpdateTime;
        String readableTime = "";

        if (StringUtils.isBlank(updatetime)) {
            return "";
        }

        // The T separator becomes a space so the string fits the SimpleDateFormat pattern below.
        if (updatetime.contains("T")) {
            updatetime = updatetime.replace("T", " ");
        }

        // Everything from the first + on is cut off, so the offset is dropped and the time is read
        // in the default time zone.
        if (updatetime.contains("+")) {
            updatetime = updatetime.split(Pattern.quote("+"))[0];
        }

        // Any parse or formatting failure leaves readableTime as "", so callers get an empty
        // string instead of an exception.
        try {
            Date dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(updatetime);
            readableTime = DateUtils.formatDateTime(dt);

        } catch (Exception ignored) {
        }
        return readableTime;
    }

    public String getSourceStationCode() {
        return SourceStationCode;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public String getTrainName() {
        return TrainName;
    }

    public List<Station> getUpcomingStops() {
        return UpcomingStops;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public boolean isAtDestination() {
        return IsAtDestination;
    }

    public boolean isAtSource() {
        return IsAtSource;
    }

    public boolean isAtSourceDestination() {
        return IsAtSourceDestination;
    }

    public boolean isError() {
        return error;
    }

    public boolean isRunDay() {
        return IsRunDay;
    }

    public boolean isSuccess() {
        return IsSuccess;
    }

    /**
     * Rewrites UpcomingStops as the ordered list of stations to show. It sorts and changes the
     * schedule's own Station objects (LastRun, Show, Status, delay), so those changes stay visible
     * to other holders of the schedule. Example: stations sorted A(stop), B, C(stop, current), D,
     * E(stop), with E in the reply's upcoming stops. A, B and C become DEPARTED, D is shown as
     * SCHEDULED, and the result is A, C, D, E. B is left out because it is neither a stop nor
     * shown.
     */
    public void mergeSchedule(TrainSchedule schedule) {

        List<Station> stations = new ArrayList<>();

        // Sorts in place by ascending distance from source; every index-based step below relies on
        // this order, and Collections.sort keeps equal distances in their existing order.
        Collections.sort(schedule.getStations(), new Comparator<Station>() {
            @Override
            public int compare(Station o1, Station o2) {
                return o1.getDistanceFromSource() < o2.getDistanceFromSource() ? -1 : o1.getDistanceFromSource() == o2.getDistanceFromSource() ? 0 : 1;
            }
        });

        // Find the index of the current station in the schedule
        int lastRunStationIndex = 0;
        // The counter is bumped before the match test and stepped back on a match, leaving the
        // match's index. With no match it ends at size, e.g. 5 for five stations. The matched
        // station gets LastRun 1.
        for (Station currentStation : schedule.getStations()) {
            lastRunStationIndex = lastRunStationIndex + 1;
            if (currentStation.getStationCode().equals(getCurrentStationCode())) {
                lastRunStationIndex = lastRunStationIndex - 1;
                schedule.getStations().get(lastRunStationIndex).setLastRun(1);
                break;
            }
        }

        // The station right after the current one gets LastRun 2. This is skipped when the current
        // station is last, or when nothing matched, because the index is then not below size-1.
        if (lastRunStationIndex < schedule.getStations().size()-1) {
            schedule.getStations().get(lastRunStationIndex + 1).setLastRun(2);
        }

        // With no match the index moves to the last station, so the loops below treat the whole
        // route as already run. For an empty schedule it becomes -1 and those loops do nothing.
        if(lastRunStationIndex == schedule.getStations().size()){
            lastRunStationIndex = lastRunStationIndex - 1;
        }

        // Walks back from the current station over stations where the train does not stop, marking
        // them shown. It ends at the nearest stopping station, which is left unmarked; if the
        // current station is itself a stop, nothing is marked.
        for (int i = lastRunStationIndex; i >= 0; i--) {
            if (!schedule.getStations().get(i).isStop()) {
                schedule.getStations().get(i).setShow(true);
                schedule.getStations().get(i).setStatus(Station.StatusType.DEPARTED);
            }
            if (schedule.getStations().get(i).isStop()) {
                break;
            }
        }

        // Every station up to and including the current one ends up DEPARTED whatever the loop
        // above did; only the Show flags from that loop matter afterward.
        for (int i = lastRunStationIndex; i >= 0; i--) {
            schedule.getStations().get(i).setStatus(Station.StatusType.DEPARTED);
        }

        // Only runs when a station follows the current one. It marks the non-stopping stations
        // after it as shown and SCHEDULED with the train's delay, ending at the first stopping
        // station. The bound size-1 keeps the final station out of the scan.
        if (lastRunStationIndex < schedule.getStations().size() - 1) {
            // Scan forward
            int currentRunStationIndex = lastRunStationIndex + 1;
            for (int i = currentRunStationIndex; i < schedule.getStations().size() - 1; i++) {
                if (!schedule.getStations().get(i).isStop()) {
                    schedule.getStations().get(i).setShow(true);
                    schedule.getStations().get(i).setStatus(Station.StatusType.SCHEDULED);
                    schedule.getStations().get(i).setEstimatedArrivalDelay(getDelay());
                }
                if (schedule.getStations().get(i).isStop()) {
                    break;
                }
            }
        }

        // Without reply upcoming stops nothing is merged, so UpcomingStops ends as an empty list.
        if (getUpcomingStops() != null) {
            // Walks the schedule in distance order, so the result follows route order, and reply
            // stops whose code is not in the schedule are dropped.
            for (Station schedStation : schedule.getStations()) {
                boolean isStationFound = false;
                for (Station upcomingStation : getUpcomingStops()) {
                    // A matched reply station keeps its own reply fields and takes distance,
                    // timetable minutes, food flag, day, stop flag and LastRun from the schedule.
                    // It is then marked SCHEDULED with the train's delay.
                    if (upcomingStation.getStationCode().equals(schedStation.getStationCode())) {
                        // Skipping here leaves isStationFound false for the current station, which
                        // sends it to the branch that builds it from the schedule entry.
                        if (upcomingStation.getStationCode().equals(getCurrentStationCode())) {
                            continue; // the current station is taken from the schedule below
                        }
                        upcomingStation.setDistanceFromSource(schedStation.getDistanceFromSource());
                        upcomingStation.setArrivalTimeMin(schedStation.getArrivalTimeMin());
                        upcomingStation.setDepartureTimeMin(schedStation.getDepartureTimeMin());
                        upcomingStation.setFoodAvailable(schedStation.isFoodAvailable());
                        upcomingStation.setDay(schedStation.getDay());
                        upcomingStation.setStop(schedStation.isStop());
                        upcomingStation.setStatus(Station.StatusType.SCHEDULED);
                        upcomingStation.setEstimatedArrivalDelay(getDelay());
                        upcomingStation.setLastRun(schedStation.getLastRun());
                        stations.add(upcomingStation);
                        isStationFound = true;
                        // Stops at the first matching reply station, so each schedule station adds
                        // at most one entry.
                        break;
                    }
                }
                if (!isStationFound) {
                    // The current station takes its estimated times and delay from the reply;
                    // status code "A" marks it ARRIVED and any other code DEPARTED.
                    if (schedStation.getStationCode().equals(getCurrentStationCode())) {
                        schedStation.setEstimatedArrivalTime(getCurrentStationArrivalTime());
                        schedStation.setEstimatedDepartureTime(getCurrentStationDepartureTime());
                        schedStation.setEstimatedArrivalDelay(getDelay());
                        if (getStatusCode().equals("A")) {
                            schedStation.setStatus(Station.StatusType.ARRIVED);
                        } else {
                            schedStation.setStatus(Station.StatusType.DEPARTED);
                        }
                        stations.add(schedStation);
                    } else if (!(schedStation.isStop() || schedStation.isShow())) {
                    } else {
                        // Only stops and shown stations reach here. They are added with the status
                        // the loops above gave them (DEPARTED behind the current station,
                        // SCHEDULED in the forward run), otherwise with the status they already
                        // had. Non-stopping, unshown stations fall into the empty branch and are
                        // omitted.
                        if (schedStation.getStatus().equals(Station.StatusType.DEPARTED)) {
                            schedStation.setStatus(Station.StatusType.DEPARTED);
                        }
                        stations.add(schedStation);
                    }
                }
            }
        }

        // The reply's list is replaced, so a later call matches against the merged stations rather
        // than the original reply.
        setUpcomingStops(stations);
    }

    public void setAtDestination(boolean atDestinationStation) {
        IsAtDestination = atDestinationStation;
    }

    public void setAtSource(boolean atSourceStation) {
        IsAtSource = atSourceStation;
    }

    public void setAtSourceDestination(boolean atSourceDestinationStation) {
        IsAtSourceDestination = atSourceDestinationStation;
    }

    public void setCurrentStationArrivalTime(String currentStationArrivalTime) {
        CurrentStationArrivalTime = currentStationArrivalTime;
    }

    public void setCurrentStationCode(String currentStationCode) {
        CurrentStationCode = currentStationCode;
    }

    public void setCurrentStationDay(int currentStationDay) {
        CurrentStationDay = currentStationDay;
    }

    public void setCurrentStationDepartureTime(String currentStationDepartureTime) {
        CurrentStationDepartureTime = currentStationDepartureTime;
    }

    public void setCurrentStationName(String currentStationName) {
        CurrentStationName = currentStationName;
    }

    public void setData(String data) {
        Data = data;
    }

    public void setDelay(int delay) {
        Delay = delay;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public void setDestinationStationCode(String destinationStationCode) {
        DestinationStationCode = destinationStationCode;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setRunDay(boolean runDay) {
        IsRunDay = runDay;
    }

    public void setSourceStationCode(String sourceStationCode) {
        SourceStationCode = sourceStationCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public void setUpcomingStops(List<Station> upcomingStops) {
        UpcomingStops = upcomingStops;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }
}
