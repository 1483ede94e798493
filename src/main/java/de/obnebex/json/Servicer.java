/*
 * Gson model of a staff member who can be booked: id, first name, role and the numeric id of a
 * picture.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

public class Servicer {
    @Expose
    private Integer id;
    @Expose
    private String firstName;
    @Expose
    private String role;
    /**
     * A numeric id, like the gallery ids that StoreGalleryAdapter turns into URLs.
     */
    @Expose
    private Integer imageID;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Integer getImageID() {
        return imageID;
    }

    public void setImageID(Integer imageID) {
        this.imageID = imageID;
    }
}
