/*
 * Gson model of one store: id, name, image, address, its servicers, its gallery image ids and its
 * current business hours. It also carries a flag that forbids a free-text message when booking.
 * The lists start empty, so keys missing from the JSON leave them empty rather than null.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Store {
    @Expose
    private Integer id;
    @Expose
    private String name;
    @Expose
    private String image;
    @Expose
    private String address;
    /**
     * Uses the Servicer from this package, not the appointment package's Servicer that
     * ServicerCandidatesFragment reads.
     */
    @Expose
    private List<Servicer> servicers = new ArrayList<Servicer>();
    /**
     * Holds ids, not URLs; StoreGalleryAdapter builds the URL for each one.
     */
    @Expose
    private List<Integer> gallery = new ArrayList<Integer>();
    @Expose
    private List<CurrentBusinessHour> currentBusinessHours = new ArrayList<CurrentBusinessHour>();
    /**
     * A primitive, so a missing key leaves it false.
     */
    @Expose
    private boolean forbidFreetextMessage;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<Servicer> getServicers() {
        return servicers;
    }

    public void setServicers(List<Servicer> servicers) {
        this.servicers = servicers;
    }

    public List<Integer> getGallery() {
        return gallery;
    }

    public void setGallery(List<Integer> gallery) {
        this.gallery = gallery;
    }

    public List<CurrentBusinessHour> getCurrentBusinessHours() {
        return currentBusinessHours;
    }

    public void setCurrentBusinessHours(List<CurrentBusinessHour> currentBusinessHours) {
        this.currentBusinessHours = currentBusinessHours;
    }

    /**
     * Named get rather than is; Gson matches the JSON key to the field name, not to this accessor.
     */
    public boolean getForbidFreetextMessage() {
        return forbidFreetextMessage;
    }

    public void setForbidFreetextMessage(boolean forbidFreetextMessage) {
        this.forbidFreetextMessage = forbidFreetextMessage;
    }
}
