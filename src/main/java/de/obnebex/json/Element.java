/*
 * Holds four values read from JSON. All are boxed types, so each stays null when its key is absent
 * and must be checked before unboxing.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

public class Element {
    @Expose
    private String description;
    @Expose
    private Integer implicit;
    @Expose
    private Integer nextQuestion;
    @Expose
    private Boolean multiple;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getImplicit() {
        return implicit;
    }

    public void setImplicit(Integer implicit) {
        this.implicit = implicit;
    }

    public Integer getNextQuestion() {
        return nextQuestion;
    }

    public void setNextQuestion(Integer nextQuestion) {
        this.nextQuestion = nextQuestion;
    }

    public Boolean getMultiple() {
        return multiple;
    }

    public void setMultiple(Boolean multiple) {
        this.multiple = multiple;
    }
}
