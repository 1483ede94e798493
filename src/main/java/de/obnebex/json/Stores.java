/*
 * Holds a list of Store objects, starting empty; Gson reads and writes the Expose-marked field
 * when it filters by that annotation.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Stores {
    @Expose
    private List<Store> stores = new ArrayList<Store>();

    public List<Store> getStores() {
        return stores;
    }

    public void setStores(List<Store> stores) {
        this.stores = stores;
    }
}
