/*
 * Wraps the list of the user's appointments. MyAppointmentFragment reads it from Session to fill
 * its list, and toString gives a multi-line text summary.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class MyAppointments {
    @Expose
    private List<Appointment> appointments;

    /**
     * Starts with an empty list, so code iterating the appointments does not hit null when the
     * object is built through this constructor.
     */
    public MyAppointments() {
        appointments = new ArrayList<>();
    }

    public List<Appointment> getAppointments() {
        return appointments;
    }

    public void setAppointments(List<Appointment> appointments) {
        this.appointments = appointments;
    }

    /**
     * Writes five lines per appointment: a header, then start, length, id and servicer text, with
     * String.valueOf giving "null" for a missing servicer. An empty list gives an empty string.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Appointment appointment : getAppointments()) {
            sb.append("Appointment: ");
            sb.append(System.getProperty("line.separator"));
            sb.append("From: ");
            sb.append(appointment.getAppointment().getFromDate());
            sb.append(System.getProperty("line.separator"));
            sb.append("Length: ");
            sb.append(appointment.getAppointment().getLength());
            sb.append(System.getProperty("line.separator"));
            sb.append("ID: ");
            sb.append(appointment.getAppointment().getId());
            sb.append(System.getProperty("line.separator"));
            sb.append("Servicer: " );
            sb.append(String.valueOf(appointment.getAppointment().getServicer()));
            sb.append(System.getProperty("line.separator"));
            sb.append("Services free text: ");
            sb.append(appointment.getAppointment().getServicesFreetext());
            sb.append(System.getProperty("line.separator"));
        }
        return sb.toString();
    }
}
