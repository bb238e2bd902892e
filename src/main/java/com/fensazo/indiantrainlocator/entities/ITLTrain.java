/*
 * Data holder for a searched train: name, number and extended name. Stations, SourceDestination
 * and RunDays are each kept as one opaque string, alongside a numeric search time. Nothing here
 * parses or checks these strings.
 */
package com.fensazo.indiantrainlocator.entities;

public class ITLTrain {

    private Long id;
    private String TrainName;
    private String TrainNumber;
    private String ExtendedTrainName;
    /**
     * A single string; any list structure inside it is built and read by callers.
     */
    private String Stations;
    private String SourceDestination;
    /**
     * Stored verbatim; its format is not interpreted anywhere in this class.
     */
    private String RunDays;
    private Long SearchDate;

    public ITLTrain() {
    }

    public ITLTrain(Long id) {
        this.id = id;
    }

    /**
     * Arguments are taken by position, and TrainName and TrainNumber are both String. Swapping
     * them compiles without error and stores them crossed.
     */
    public ITLTrain(Long id, String TrainName, String TrainNumber,
            String ExtendedTrainName, String Stations, String SourceDestination,
            String RunDays, Long SearchDate) {
        this.id = id;
        this.TrainName = TrainName;
        this.TrainNumber = TrainNumber;
        this.ExtendedTrainName = ExtendedTrainName;
        this.Stations = Stations;
        this.SourceDestination = SourceDestination;
        this.RunDays = RunDays;
        this.SearchDate = SearchDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String Name) {
        this.TrainName = Name;
    }


    public String getTrainNumber() {
        return TrainNumber;
    }

    public void setTrainNumber(String Number) {
        this.TrainNumber = Number;
    }


    public String getExtendedTrainName() {
        return ExtendedTrainName;
    }

    public void setExtendedTrainName(String extendedName) {
        this.ExtendedTrainName = extendedName;
    }


    public String getStations() { return Stations; }

    public void setStations(String stations) {
        this.Stations = stations;
    }


    public String getSourceDestination() {
        return SourceDestination;
    }

    public void setSourceDestination(String sourceDest) {
        this.SourceDestination = sourceDest;
    }


    public String getRunDays() {
        return RunDays;
    }

    public void setRunDays(String runDays) {
        this.RunDays = runDays;
    }


    public Long getSearchDate() {
        return SearchDate;
    }

    public void setSearchDate(Long searchDate) {
        this.SearchDate = searchDate;
    }

}
