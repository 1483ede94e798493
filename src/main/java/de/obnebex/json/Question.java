/*
 * Gson model of one question with its numeric id, a description text and a list of Element
 * entries. The list starts empty, so a key missing from the JSON leaves it non-null.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Question {
    @Expose
    private Integer id;
    @Expose
    private String description;
    @Expose
    private List<Element> elements = new ArrayList<Element>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Element> getElements() {
        return elements;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }
}
