/*
 * Plain mutable holder for a favourite train, with the same eight fields as a row of the ITLTRAIN
 * table. No method checks its input, so any field, the id included, may be null.
 */
package com.fensazo.indiantrainlocator.entities;

/**
 * Holds a favourite train
 */
public class ITLFavTrain {

    /**
     * Stays null after the no-argument constructor until setId is called.
     */
    private Long id;
    private String TrainName;
    private String TrainNumber;
    private String ExtendedTrainName;
    private String Stations;
    private String SourceDestination;
    private String RunDays;
    /**
     * Boxed Long, so an unset date is null rather than 0.
     */
    private Long SearchDate;

    public ITLFavTrain() {
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public ITLFavTrain(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order ITLTrainDao reads for ITLTrain, id first and
     * SearchDate last, so values can be passed across position by position.
     */
    public ITLFavTrain(Long id, String TrainName, String TrainNumber, String ExtendedTrainName, String Stations, String SourceDestination, String RunDays, Long SearchDate) {
        this.id = id;
        this.TrainName = TrainName;
        this.TrainNumber = TrainNumber;
        this.ExtendedTrainName = ExtendedTrainName;
        this.Stations = Stations;
        this.SourceDestination = SourceDestination;
        this.RunDays = RunDays;
        this.SearchDate = SearchDate;
    }

    public String getExtendedTrainName() {
        return ExtendedTrainName;
    }

    public Long getId() {
        return id;
    }

    public String getRunDays() {
        return RunDays;
    }

    public Long getSearchDate() {
        return SearchDate;
    }

    public String getSourceDestination() {
        return SourceDestination;
    }

    public String getStations() {
        return Stations;
    }

    public String getTrainName() {
        return TrainName;
    }

    public String getTrainNumber() {
        return TrainNumber;
    }

    public void setExtendedTrainName(String ExtendedTrainName) {
        this.ExtendedTrainName = ExtendedTrainName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRunDays(String RunDays) {
        this.RunDays = RunDays;
    }

    public void setSearchDate(Long SearchDate) {
        this.SearchDate = SearchDate;
    }

    public void setSourceDestination(String SourceDestination) {
        this.SourceDestination = SourceDestination;
    }

    public void setStations(String Stations) {
        this.Stations = Stations;
    }

    public void setTrainName(String TrainName) {
        this.TrainName = TrainName;
    }

    public void setTrainNumber(String TrainNumber) {
        this.TrainNumber = TrainNumber;
    }
    
}
