/*
 * Holds the store-to-start-element pairs that StartDialogs_Deserializer builds from a JSON object.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class StartDialogs_ {
    @Expose
    private List<StartElementObject> startElementObjects;

    /**
     * The list starts empty so the deserializer can append to it directly.
     */
    public StartDialogs_() {
        startElementObjects = new ArrayList<StartElementObject>();
    }

    public List<StartElementObject> getStartElementObjects() {
        return startElementObjects;
    }

    public void setStartElementObjects(List<StartElementObject> startElementObjects) {
        this.startElementObjects = startElementObjects;
    }

}
