/*
 * Gson model of one news entry: headline, text and an image reference, all kept as strings. With a
 * Gson built to exclude unmarked fields, only the @Expose fields are mapped.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

public class News_ {
    @Expose
    private String headline;
    @Expose
    private String text;
    @Expose
    private String image;

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
