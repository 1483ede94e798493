/*
 * Gson model of a bookable service with its id, a description and a price range from fromPrice to
 * maxPrice.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class Service {
    @Expose
    private Integer id;
    @Expose
    private String description;
    /**
     * BigDecimal keeps decimal prices such as 19.90 exact, which a double could not.
     */
    @Expose
    private BigDecimal fromPrice;
    @Expose
    private BigDecimal maxPrice;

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

    public BigDecimal getFromPrice() {
        return fromPrice;
    }

    public void setFromPrice(BigDecimal fromPrice) {
        this.fromPrice = fromPrice;
    }

    public BigDecimal getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(BigDecimal maxPrice) {
        this.maxPrice = maxPrice;
    }
}
