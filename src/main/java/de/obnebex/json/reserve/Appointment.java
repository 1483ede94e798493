package de.obnebex.json.reserve;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Appointment {

    @Expose
    private Appointment_ appointment;
    @Expose
    private List<ServicePrice> servicePrices = new ArrayList<ServicePrice>();
    @Expose
    private Object productCoupons;
    @Expose
    private String result;
    @Expose
    private Boolean locationRequired;

    /**
     * @return The appointment
     */
    public Appointment_ getAppointment() {
        return appointment;
    }

    /**
     * @param appointment The appointment
     */
    public void setAppointment(Appointment_ appointment) {
        this.appointment = appointment;
    }

    /**
     * @return The servicePrices
     */
    public List<ServicePrice> getServicePrices() {
        return servicePrices;
    }

    /**
     * @param servicePrices The servicePrices
     */
    public void setServicePrices(List<ServicePrice> servicePrices) {
        this.servicePrices = servicePrices;
    }

    /**
     * @return The productCoupons
     */
    public Object getProductCoupons() {
        return productCoupons;
    }

    /**
     * @param productCoupons The productCoupons
     */
    public void setProductCoupons(Object productCoupons) {
        this.productCoupons = productCoupons;
    }

    /**
     * @return The result
     */
    public String getResult() {
        return result;
    }

    /**
     * @param result The result
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * @return The locationRequired
     */
    public Boolean getLocationRequired() {
        return locationRequired;
    }

    /**
     * @param locationRequired The locationRequired
     */
    public void setLocationRequired(Boolean locationRequired) {
        this.locationRequired = locationRequired;
    }


}
