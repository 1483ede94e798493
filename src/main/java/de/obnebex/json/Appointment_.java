/*
 * Holds one appointment's details exactly as they arrive in JSON. Times, length and price are kept
 * as strings, so no parsing or arithmetic happens here. The start date also comes already split
 * into separate string parts.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Appointment_ {
    @Expose
    private String fromDate;
    @Expose
    private String untilDate;
    @Expose
    private String length;
    @Expose
    private Integer id;
    @Expose
    private String appointmentState;
    @Expose
    private String servicesFreetext;
    @Expose
    private String price;
    @Expose
    private String targetLocation;
    @Expose
    private Object distancePrice;
    @Expose
    private Servicer_ servicer;
    @Expose
    private ServicerGroup servicerGroup;
    @Expose
    private List<String> serviceDescriptions = new ArrayList<String>();
    @Expose
    private String fromDate_year;
    @Expose
    private String fromDate_weekDay;
    @Expose
    private String fromDate_dayMonth;
    @Expose
    private String fromDate_clock;
    @Expose
    private Integer internalID;

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getUntilDate() {
        return untilDate;
    }

    public void setUntilDate(String untilDate) {
        this.untilDate = untilDate;
    }

    public String getFromDate_year() {
        return fromDate_year;
    }

    public void setFromDate_year(String fromDate_year) {
        this.fromDate_year = fromDate_year;
    }

    public String getFromDate_dayMonth() {
        return fromDate_dayMonth;
    }

    public void setFromDate_dayMonth(String fromDate_dayMonth) {
        this.fromDate_dayMonth = fromDate_dayMonth;
    }

    public String getFromDate_weekDay() {
        return fromDate_weekDay;
    }

    public void setFromDate_weekDay(String fromDate_weekDay) {
        this.fromDate_weekDay = fromDate_weekDay;
    }

    public String getFromDate_clock() {
        return fromDate_clock;
    }

    public void setFromDate_clock(String fromDate_clock) {
        this.fromDate_clock = fromDate_clock;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public Integer getInternalID() {
        return internalID;
    }

    public void setInternalID(Integer internalID) {
        this.internalID = internalID;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAppointmentState() {
        return appointmentState;
    }

    public void setAppointmentState(String appointmentState) {
        this.appointmentState = appointmentState;
    }

    public String getServicesFreetext() {
        return servicesFreetext;
    }

    public void setServicesFreetext(String servicesFreetext) {
        this.servicesFreetext = servicesFreetext;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTargetLocation() {
        return targetLocation;
    }

    public void setTargetLocation(String targetLocation) {
        this.targetLocation = targetLocation;
    }

    public Object getDistancePrice() {
        return distancePrice;
    }

    public void setDistancePrice(Object distancePrice) {
        this.distancePrice = distancePrice;
    }

    public Servicer_ getServicer() {
        return servicer;
    }

    public void setServicer(Servicer_ servicer) {
        this.servicer = servicer;
    }

    public ServicerGroup getServicerGroup() {
        return servicerGroup;
    }

    public void setServicerGroup(ServicerGroup servicerGroup) {
        this.servicerGroup = servicerGroup;
    }

    public List<String> getServiceDescriptions() {
        return serviceDescriptions;
    }

    public void setServiceDescriptions(List<String> serviceDescriptions) {
        this.serviceDescriptions = serviceDescriptions;
    }
}
