/*
 * Gson model for a next-trains reply: a status string plus a data object that wraps a list of
 * NextTrain entries. @SerializedName maps the reply's short JSON keys onto the Java fields. The
 * ForDisplay getters reformat raw time and delay strings for display. Each one falls back to the
 * raw value when the input is blank or cannot be parsed, so it never throws to its caller.
 */
package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;
import com.fensazo.indiantrainlocator.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NextTrainResponse {

    /**
     * Gson leaves this null when the JSON has no "data" key.
     */
    private NextTrainData data;
    private String status;

    public NextTrainData getData() {
        return data;
    }

    public void setData(NextTrainData data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public class NextTrain {

        /**
         * Only the annotation strings must match the JSON keys. The Java field names can be
         * renamed freely, but editing an annotation breaks that field's mapping.
         */
        @SerializedName("trainNo")
        private String TrainNo;

        @SerializedName("trainName")
        private String TrainName;

        @SerializedName("trainDstn")
        private String TrainDestination;

        @SerializedName("trainSrc")
        private String TrainSource;

        @SerializedName("trainType")
        private String TrainType;

        @SerializedName("startDate")
        private String StartDate;

        @SerializedName("runsOn")
        private String RunsOn;

        /**
         * The display getters expect the arrival and departure times as "kk:mm, dd MMM", for
         * example "14:05, 03 Mar". They parse with the default locale, so the month abbreviation
         * must match the device language.
         */
        @SerializedName("schArr")
        private String ScheduledArrival;

        @SerializedName("delayArr")
        private String DelayArrival;

        @SerializedName("actArr")
        private String ActualArrival;

        @SerializedName("schDep")
        private String ScheduledDeparture;

        @SerializedName("delayDep")
        private String DelayDeparture;

        @SerializedName("actDep")
        private String ActualDeparture;

        @SerializedName("pfNo")
        private String PlatformNo;

        @SerializedName("schHalt")
        private String ScheduleHalt;

        @SerializedName("actHalt")
        private String ActualHalt;

        public String getTrainNo() {
            return TrainNo;
        }

        public void setTrainNo(String trainNo) {
            TrainNo = trainNo;
        }

        public String getTrainName() {
            return TrainName;
        }

        public void setTrainName(String trainName) {
            TrainName = trainName;
        }

        public String getTrainDestination() {
            return TrainDestination;
        }

        public void setTrainDestination(String trainDestination) {
            TrainDestination = trainDestination;
        }

        public String getTrainSource() {
            return TrainSource;
        }

        public void setTrainSource(String trainSource) {
            TrainSource = trainSource;
        }

        public String getTrainType() {
            return TrainType;
        }

        public void setTrainType(String trainType) {
            TrainType = trainType;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String startDate) {
            StartDate = startDate;
        }

        public String getRunsOn() {
            return RunsOn;
        }

        public void setRunsOn(String runsOn) {
            RunsOn = runsOn;
        }

        public String getDelayArrival() {
            return DelayArrival;
        }

        public void setDelayArrival(String delayArrival) {
            DelayArrival = delayArrival;
        }

        /** Turns an "hh:mm" delay into a short text such as "1h 5m delay". */
        public String getDelayArrivalForDisplay() {
            try {
                // Example: "01:05" gives hours 1 and mins 5, and so "1h 5m delay". "02:00" gives
                // "2h delay", "00:20" gives "20m delay", and "00:00" gives "0m delay".
                if(!StringUtils.isBlank(DelayArrival) && DelayArrival.contains(":")) {
                    int hours = Integer.parseInt(DelayArrival.split(":")[0]);
                    // A part that is not a number throws NumberFormatException, and input such as
                    // "5:" has no second part and throws ArrayIndexOutOfBoundsException. The broad
                    // catch below handles both cases.
                    int mins = Integer.parseInt(DelayArrival.split(":")[1]);
                    if(hours > 0 && mins > 0) {
                        return String.format("%sh %sm delay", String.valueOf(hours), String.valueOf(mins));
                    } else if(hours > 0) {
                        return String.format("%sh delay", String.valueOf(hours));
                    } else {
                        return String.format("%sm delay", String.valueOf(mins));
                    }
                }
            } catch (Exception ignored) {}
            // The fallback is the raw field, which may be null or the original unformatted text.
            return DelayArrival;
        }

        public String getActualArrival() {
            return ActualArrival;
        }

        public void setActualArrival(String actualArrival) {
            ActualArrival = actualArrival;
        }

        /**
         * "kk" reads hours 1-24 and "h:mm a" writes 12-hour time, so "14:05, 03 Mar" becomes "2:05
         * PM" in an English locale. The pattern has no year; only the time of day is printed. Only
         * ParseException is caught here, unlike the delay getter, which catches any Exception.
         */
        public String getActualArrivalForDisplay() {
            try {
                if(!StringUtils.isBlank(ActualArrival)) {
                    Date dateBeforeFormat = new SimpleDateFormat("kk:mm, dd MMM", Locale.getDefault()).parse(ActualArrival);
                    return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(dateBeforeFormat);
                }
            } catch (ParseException ignored) { }
            return ActualArrival;
        }

        public String getDelayDeparture() {
            return DelayDeparture;
        }

        public void setDelayDeparture(String delayDeparture) {
            DelayDeparture = delayDeparture;
        }

        public String getActualDeparture() {
            return ActualDeparture;
        }

        public void setActualDeparture(String actualDeparture) {
            ActualDeparture = actualDeparture;
        }

        /**
         * Same conversion and fallback as getActualArrivalForDisplay, applied to the actual
         * departure.
         */
        public String getActualDepartureForDisplay() {
            try {
                if(!StringUtils.isBlank(ActualDeparture)) {
                    Date dateBeforeFormat = new SimpleDateFormat("kk:mm, dd MMM", Locale.getDefault()).parse(ActualDeparture);
                    return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(dateBeforeFormat);
                }
            } catch (ParseException ignored) { }
            return ActualDeparture;
        }

        public String getPlatformNo() {
            return PlatformNo;
        }

        public void setPlatformNo(String platformNo) {
            PlatformNo = platformNo;
        }

        public String getScheduleHalt() {
            return ScheduleHalt;
        }

        public void setScheduleHalt(String scheduleHalt) {
            ScheduleHalt = scheduleHalt;
        }

        public String getActualHalt() {
            return ActualHalt;
        }

        public void setActualHalt(String actualHalt) {
            ActualHalt = actualHalt;
        }

        public String getScheduledArrival() {
            return ScheduledArrival;
        }

        public void setScheduledArrival(String scheduledArrival) {
            ScheduledArrival = scheduledArrival;
        }

        /**
         * Same conversion and fallback as getActualArrivalForDisplay, applied to the scheduled
         * arrival.
         */
        public String getScheduledArrivalForDisplay() {
            try {
                if(!StringUtils.isBlank(ScheduledArrival)) {
                    Date dateBeforeFormat = new SimpleDateFormat("kk:mm, dd MMM", Locale.getDefault()).parse(ScheduledArrival);
                    return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(dateBeforeFormat);
                }
            } catch (ParseException ignored) { }
            return ScheduledArrival;
        }

        public String getScheduledDeparture() {
            return ScheduledDeparture;
        }

        public void setScheduledDeparture(String scheduledDeparture) {
            ScheduledDeparture = scheduledDeparture;
        }

        /**
         * Same conversion and fallback as getActualArrivalForDisplay, applied to the scheduled
         * departure.
         */
        public String getScheduledDepartureForDisplay() {
            try {
                if(!StringUtils.isBlank(ScheduledDeparture)) {
                    Date dateBeforeFormat = new SimpleDateFormat("kk:mm, dd MMM", Locale.getDefault()).parse(ScheduledDeparture);
                    return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(dateBeforeFormat);
                }
            } catch (ParseException ignored) { }
            return ScheduledDeparture;
        }
    }

    /**
     * Matches the reply's "data" object, whose only field read here is the train list.
     */
    public class NextTrainData {

        private List<NextTrain> allTrains;

        public List<NextTrain> getAllTrains() {
            return allTrains;
        }

        public void setAllTrains(List<NextTrain> allTrains) {
            this.allTrains = allTrains;
        }
    }

}
