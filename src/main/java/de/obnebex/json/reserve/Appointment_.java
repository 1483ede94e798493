package de.obnebex.json.reserve;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Inner appointment object of the reserve response; the trailing underscore keeps it apart from
 * the wrapper Appointment in the same package.
 */
public class Appointment_ {

    @Expose
    private String fromDate;
    @Expose
    private String untilDate;
    /**
     * The server sends the split date parts under snake-style keys; renaming the Java field is
     * safe, but the annotation value must match the JSON key.
     */
    @SerializedName("fromDate_year")
    @Expose
    private String fromDateYear;
    @SerializedName("fromDate_dayMonth")
    @Expose
    private String fromDateDayMonth;
    @SerializedName("fromDate_weekDay")
    @Expose
    private String fromDateWeekDay;
    @SerializedName("fromDate_clock")
    @Expose
    private String fromDateClock;
    /**
     * Kept as a string exactly as the server sends it; callers must parse it themselves before
     * doing arithmetic.
     */
    @Expose
    private String length;
    /**
     * Boxed, so a missing key gives null, and unboxing it into int throws.
     */
    @Expose
    private Integer internalID;
    @Expose
    private Integer id;
    @Expose
    private String appointmentState;
    @Expose
    private Object servicesFreetext;
    /**
     * A string here, unlike ServicePrice.price, which is a BigDecimal; the two are not
     * interchangeable without parsing.
     */
    @Expose
    private String price;
    @Expose
    private Object targetLocation;
    @Expose
    private Object distancePrice;
    @Expose
    private Servicer servicer;
    @Expose
    private ServicerGroup servicerGroup;

    /**
     * @return The fromDate
     */
    public String getFromDate() {
        return fromDate;
    }

    /**
     * @param fromDate The fromDate
     */
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * @return The untilDate
     */
    public String getUntilDate() {
        return untilDate;
    }

    /**
     * @param untilDate The untilDate
     */
    public void setUntilDate(String untilDate) {
        this.untilDate = untilDate;
    }

    /**
     * @return The fromDateYear
     */
    public String getFromDateYear() {
        return fromDateYear;
    }

    /**
     * @param fromDateYear The fromDate_year
     */
    public void setFromDateYear(String fromDateYear) {
        this.fromDateYear = fromDateYear;
    }

    /**
     * @return The fromDateDayMonth
     */
    public String getFromDateDayMonth() {
        return fromDateDayMonth;
    }

    /**
     * @param fromDateDayMonth The fromDate_dayMonth
     */
    public void setFromDateDayMonth(String fromDateDayMonth) {
        this.fromDateDayMonth = fromDateDayMonth;
    }

    /**
     * @return The fromDateWeekDay
     */
    public String getFromDateWeekDay() {
        return fromDateWeekDay;
    }

    /**
     * @param fromDateWeekDay The fromDate_weekDay
     */
    public void setFromDateWeekDay(String fromDateWeekDay) {
        this.fromDateWeekDay = fromDateWeekDay;
    }

    /**
     * @return The fromDateClock
     */
    public String getFromDateClock() {
        return fromDateClock;
    }

    /**
     * @param fromDateClock The fromDate_clock
     */
    public void setFromDateClock(String fromDateClock) {
        this.fromDateClock = fromDateClock;
    }

    /**
     * @return The length
     */
    public String getLength() {
        return length;
    }

    /**
     * @param length The length
     */
    public void setLength(String length) {
        this.length = length;
    }

    /**
     * @return The internalID
     */
    public Integer getInternalID() {
        return internalID;
    }

    /**
     * @param internalID The internalID
     */
    public void setInternalID(Integer internalID) {
        this.internalID = internalID;
    }

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The appointmentState
     */
    public String getAppointmentState() {
        return appointmentState;
    }

    /**
     * @param appointmentState The appointmentState
     */
    public void setAppointmentState(String appointmentState) {
        this.appointmentState = appointmentState;
    }

    /**
     * @return The servicesFreetext
     */
    public Object getServicesFreetext() {
        return servicesFreetext;
    }

    /**
     * @param servicesFreetext The servicesFreetext
     */
    public void setServicesFreetext(Object servicesFreetext) {
        this.servicesFreetext = servicesFreetext;
    }

    /**
     * @return The price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @param price The price
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * @return The targetLocation
     */
    public Object getTargetLocation() {
        return targetLocation;
    }

    /**
     * @param targetLocation The targetLocation
     */
    public void setTargetLocation(Object targetLocation) {
        this.targetLocation = targetLocation;
    }

    /**
     * @return The distancePrice
     */
    public Object getDistancePrice() {
        return distancePrice;
    }

    /**
     * @param distancePrice The distancePrice
     */
    public void setDistancePrice(Object distancePrice) {
        this.distancePrice = distancePrice;
    }

    /**
     * @return The servicer
     */
    public Servicer getServicer() {
        return servicer;
    }

    /**
     * @param servicer The servicer
     */
    public void setServicer(Servicer servicer) {
        this.servicer = servicer;
    }

    /**
     * @return The servicerGroup
     */
    public ServicerGroup getServicerGroup() {
        return servicerGroup;
    }

    /**
     * @param servicerGroup The servicerGroup
     */
    public void setServicerGroup(ServicerGroup servicerGroup) {
        this.servicerGroup = servicerGroup;
    }


}
