/*
 * Holds a PNR lookup reply: a status string and the TrainPNR payload in data, each with a plain
 * getter and setter.
 */
package com.fensazo.indiantrainlocator.entities;

public class TrainPNRResponse
{
    private TrainPNR data;
    private String status;

    public TrainPNR getData()
    {
        return data;
    }

    public String getStatus()
    {
        return status;
    }

    public void setData(TrainPNR data)
    {
        this.data = data;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
}
