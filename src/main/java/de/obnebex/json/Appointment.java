/*
 * Pairs an appointment's details with its servicer, as read from JSON by Gson.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

public class Appointment {
    @Expose
    private Appointment_ appointment;
    @Expose
    private Servicer servicer;

    public Servicer getServicer() {
        return servicer;
    }

    public void setServicer(Servicer servicer) {
        this.servicer = servicer;
    }

    public Appointment_ getAppointment() {
        return appointment;
    }

    public void setAppointment(Appointment_ appointment) {
        this.appointment = appointment;
    }
}
