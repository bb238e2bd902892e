/*
 * Holds one passenger's seat and status for a stored booking. The row is tied to its ITLPNR only
 * by the PNRNumber string, which is the key ITLPNR uses to query passengers.
 */
package com.fensazo.indiantrainlocator.entities;

public class ITLPNRPassenger {

    private Long id;
    private String PNRNumber;
    private String SeatNumber;
    private String Status;

    public ITLPNRPassenger() {}

    public ITLPNRPassenger(Long id) {
        this.id = id;
    }

    public ITLPNRPassenger(Long id, String PNRNumber, String SeatNumber,
            String Status) {
        this.id = id;
        this.PNRNumber = PNRNumber;
        this.SeatNumber = SeatNumber;
        this.Status = Status;
    }

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    public String getPNRNumber() {
        return PNRNumber;
    }
    public void setPNRNumber(String PNRNumber) {
        this.PNRNumber = PNRNumber;
    }

    public String getSeatNumber() {
        return SeatNumber;
    }
    public void setSeatNumber(String seatNumber) {
        this.SeatNumber = seatNumber;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Only "CNF" (in any case) is expanded to "Confirmed". Any other value, such as "WL 5", is
     * returned unchanged. Status must be set before calling, because the value is dereferenced
     * directly.
     */
    public String getStatusName() {
        return Status.equalsIgnoreCase("CNF") ? "Confirmed" : Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

}
