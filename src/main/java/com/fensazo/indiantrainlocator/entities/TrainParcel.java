/*
 * Carries a train's six display strings between Android components as a Parcelable. The from
 * factories build one from an ITLFavTrain, an ITLTrain or a Train, and toITLFavTrain turns it back
 * into a stored favourite. writeToParcel and the Parcel constructor must handle the fields in the
 * same order.
 */
package com.fensazo.indiantrainlocator.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fensazo.indiantrainlocator.util.StringUtils;

public class TrainParcel implements Parcelable
{
    /**
     * Required by the Parcelable contract; it delegates to the protected Parcel constructor.
     */
    public static final Creator<TrainParcel> CREATOR = new Creator<TrainParcel>()
    {
        @Override public TrainParcel createFromParcel(Parcel in)
        {
            return new TrainParcel(in);
        }

        @Override public TrainParcel[] newArray(int size)
        {
            return new TrainParcel[size];
        }
    };
    private String ExtendedTrainName;

    private String RunDays;
    private String SourceDestination;
    private String Stations;
    private String TrainName;
    private String TrainNumber;

    /**
     * Used by the from factories. Every field stays null until a setter runs.
     */
    public TrainParcel()
    {

    }

    /**
     * Reads in the order name, number, extended name, stations, source/destination, run days. This
     * order must match writeToParcel exactly, since a swap silently puts values in the wrong
     * fields.
     */
    protected TrainParcel(Parcel in)
    {
        TrainName = in.readString();
        TrainNumber = in.readString();
        ExtendedTrainName = in.readString();
        Stations = in.readString();
        SourceDestination = in.readString();
        RunDays = in.readString();
    }

    /**
     * Run days are already a single string here, so they are copied without joining; only stations
     * and source/destination go through defaultIfBlank.
     */
    public static TrainParcel from(ITLFavTrain favTrain)
    {
        String stations = StringUtils.defaultIfBlank(favTrain.getStations());
        String sourceDestination = StringUtils.defaultIfBlank(favTrain.getSourceDestination());
        String runDays = favTrain.getRunDays();

        TrainParcel trainParcel = new TrainParcel();
        trainParcel.setTrainName(favTrain.getTrainName());
        trainParcel.setTrainNumber(favTrain.getTrainNumber());
        trainParcel.setExtendedTrainName(favTrain.getExtendedTrainName());
        trainParcel.setStations(stations);
        trainParcel.setSourceDestination(sourceDestination);
        trainParcel.setRunDays(runDays);

        return trainParcel;
    }

    public static TrainParcel from(ITLTrain itlTrain)
    {
        String stations = StringUtils.defaultIfBlank(itlTrain.getStations());
        String sourceDestination = StringUtils.defaultIfBlank(itlTrain.getSourceDestination());
        String runDays = itlTrain.getRunDays();

        TrainParcel trainParcel = new TrainParcel();
        trainParcel.setTrainName(itlTrain.getTrainName());
        trainParcel.setTrainNumber(itlTrain.getTrainNumber());
        trainParcel.setExtendedTrainName(itlTrain.getExtendedTrainName());
        trainParcel.setStations(stations);
        trainParcel.setSourceDestination(sourceDestination);
        trainParcel.setRunDays(runDays);

        return trainParcel;
    }

    /**
     * Train.getSourceDestination has already replaced "&rArr;" with ">>". The run days list is
     * joined with ", ", and TrainFullName fills the extended name.
     */
    public static TrainParcel from(Train train)
    {
        String stations = StringUtils.defaultIfBlank(train.getStations());
        String sourceDestination = StringUtils.defaultIfBlank(train.getSourceDestination());
        String runDays = StringUtils.joinList(", ", train.getRunDays());

        TrainParcel trainParcel = new TrainParcel();
        trainParcel.setTrainName(train.getTrainName());
        trainParcel.setTrainNumber(train.getTrainNumber());
        trainParcel.setExtendedTrainName(train.getTrainFullName());
        trainParcel.setStations(stations);
        trainParcel.setSourceDestination(sourceDestination);
        trainParcel.setRunDays(runDays);

        return trainParcel;
    }

    /**
     * Same clock-based first and last arguments as Train.toITLFavTrain. The fields are passed as
     * held, with no further defaulting here.
     */
    public static ITLFavTrain toITLFavTrain(TrainParcel trainParcel)
    {
        return new ITLFavTrain(-System.currentTimeMillis(), trainParcel.getTrainName(),
                trainParcel.getTrainNumber(), trainParcel.getExtendedTrainName(),
                trainParcel.getStations(), trainParcel.getSourceDestination(),
                trainParcel.getRunDays(), System.currentTimeMillis());
    }

    /**
     * Zero marks the contents as holding no file descriptors.
     */
    @Override public int describeContents()
    {
        return 0;
    }

    public String getExtendedTrainName()
    {
        return ExtendedTrainName;
    }

    public String getRunDays()
    {
        return RunDays;
    }

    public String getSourceDestination()
    {
        return SourceDestination;
    }

    public String getStations()
    {
        return Stations;
    }

    public String getTrainName()
    {
        return TrainName;
    }

    public String getTrainNumber()
    {
        return TrainNumber;
    }

    public void setExtendedTrainName(String extendedTrainName)
    {
        ExtendedTrainName = extendedTrainName;
    }

    public void setRunDays(String runDays)
    {
        RunDays = runDays;
    }

    public void setSourceDestination(String sourceDestination)
    {
        SourceDestination = sourceDestination;
    }

    public void setStations(String stations)
    {
        Stations = stations;
    }

    public void setTrainName(String trainName)
    {
        TrainName = trainName;
    }

    public void setTrainNumber(String trainNumber)
    {
        TrainNumber = trainNumber;
    }

    /**
     * Write order is fixed and must match the Parcel constructor.
     */
    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(TrainName);
        dest.writeString(TrainNumber);
        dest.writeString(ExtendedTrainName);
        dest.writeString(Stations);
        dest.writeString(SourceDestination);
        dest.writeString(RunDays);
    }
}
