/*
 * Gson target holding only the status string of a JSON reply.
 */
package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;

public class GenericResponse {
    @SerializedName("status")
    private String Status;

    public String getStatus()
    {
        return Status;
    }
}
