/*
 * Wraps the JSON list of Servicer entries and looks one up by its numeric id.
 */
package de.obnebex.json.appointment;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Servicers {

    @Expose
    private List<Servicer> servicers = new ArrayList<>();

    /**
     * @return The servicers
     */
    public List<Servicer> getServicers() {
        return servicers;
    }

    /**
     * Scans in list order and returns the first match, or null if none matches. A servicer with a
     * null id throws during unboxing.
     */
    public Servicer findServicerById(int id) {
        for (Servicer s: servicers)
            if (id == s.getId())
                return  s;

        return null;
    }

    /**
     * @param servicers The servicers
     */
    public void setServicers(List<Servicer> servicers) {
        this.servicers = servicers;
    }

}
