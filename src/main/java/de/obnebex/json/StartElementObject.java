/*
 * Pairs a store ID with a start element. StartDialogs_Deserializer sets both from one JSON entry.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

public class StartElementObject {
    @Expose
    private Integer startElement;
    @Expose
    private Integer storeId;

    public Integer getStartElement() {
        return startElement;
    }

    public void setStartElement(Integer startElement) {
        this.startElement = startElement;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }
}
