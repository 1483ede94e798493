/*
 * Gson model of a start response that combines a nested StartDialogs_ object with the lists of
 * questions and services. Both lists start empty, so absent keys leave them empty. A missing
 * startDialogs entry leaves that field null.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class StartDialogs {
    @Expose
    private StartDialogs_ startDialogs;
    @Expose
    private List<Question> questions = new ArrayList<Question>();
    @Expose
    private List<Service> services = new ArrayList<Service>();

    public StartDialogs_ getStartDialogs() {
        return startDialogs;
    }

    public void setStartDialogs(StartDialogs_ startDialogs) {
        this.startDialogs = startDialogs;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }
}
