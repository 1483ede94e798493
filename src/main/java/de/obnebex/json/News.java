/*
 * Gson model wrapping the list of news entries; an absent key leaves the list empty, not null.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class News {
    @Expose
    private List<News_> news = new ArrayList<News_>();

    public List<News_> getNews() {
        return news;
    }

    public void setNews(List<News_> news) {
        this.news = news;
    }
}
