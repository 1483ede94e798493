package de.obnebex.json.reserve;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * One price entry from the servicePrices list; Object-typed members hold loosely shaped JSON whose
 * structure this class does not fix.
 */
public class ServicePrice {

    @Expose
    private Object customerPropertyType;
    @Expose
    private Object price2;
    @Expose
    private Object customerStatus;
    /**
     * Boxed: null when absent, so test with Boolean.TRUE.equals rather than unboxing.
     */
    @Expose
    private Boolean active;
    @Expose
    private Object supplierBonus;
    @Expose
    private Object primeCost;
    @Expose
    private Object supplierDiscount;
    @Expose
    private PriceType priceType;
    @Expose
    private ServiceProduct serviceProduct;
    @Expose
    private Object supplierInvoice;
    @Expose
    private Object factor;
    /**
     * Boxed, so sorting or comparing must handle a missing priority (null).
     */
    @Expose
    private Integer priority;
    @Expose
    private Object tax;
    /**
     * BigDecimal keeps the decimal value exact, without the rounding a double would bring into
     * price sums.
     */
    @Expose
    private BigDecimal price;
    @Expose
    private Object servicer;
    /**
     * "class" is a Java keyword and getClass is taken by Object, hence the field _class and the
     * accessor getClass_.
     */
    @SerializedName("class")
    @Expose
    private String _class;
    @Expose
    private Object servicerRole;
    /**
     * Raw date string with no parsing at this level.
     */
    @Expose
    private String validFrom;
    @Expose
    private ServicerGroup_ servicerGroup;
    @Expose
    private String label;
    @Expose
    private Integer id;
    @Expose
    private Object preferredSalePrice;

    /**
     * @return The customerPropertyType
     */
    public Object getCustomerPropertyType() {
        return customerPropertyType;
    }

    /**
     * @param customerPropertyType The customerPropertyType
     */
    public void setCustomerPropertyType(Object customerPropertyType) {
        this.customerPropertyType = customerPropertyType;
    }

    /**
     * @return The price2
     */
    public Object getPrice2() {
        return price2;
    }

    /**
     * @param price2 The price2
     */
    public void setPrice2(Object price2) {
        this.price2 = price2;
    }

    /**
     * @return The customerStatus
     */
    public Object getCustomerStatus() {
        return customerStatus;
    }

    /**
     * @param customerStatus The customerStatus
     */
    public void setCustomerStatus(Object customerStatus) {
        this.customerStatus = customerStatus;
    }

    /**
     * @return The active
     */
    public Boolean getActive() {
        return active;
    }

    /**
     * @param active The active
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * @return The supplierBonus
     */
    public Object getSupplierBonus() {
        return supplierBonus;
    }

    /**
     * @param supplierBonus The supplierBonus
     */
    public void setSupplierBonus(Object supplierBonus) {
        this.supplierBonus = supplierBonus;
    }

    /**
     * @return The primeCost
     */
    public Object getPrimeCost() {
        return primeCost;
    }

    /**
     * @param primeCost The primeCost
     */
    public void setPrimeCost(Object primeCost) {
        this.primeCost = primeCost;
    }

    /**
     * @return The supplierDiscount
     */
    public Object getSupplierDiscount() {
        return supplierDiscount;
    }

    /**
     * @param supplierDiscount The supplierDiscount
     */
    public void setSupplierDiscount(Object supplierDiscount) {
        this.supplierDiscount = supplierDiscount;
    }

    /**
     * @return The priceType
     */
    public PriceType getPriceType() {
        return priceType;
    }

    /**
     * @param priceType The priceType
     */
    public void setPriceType(PriceType priceType) {
        this.priceType = priceType;
    }

    /**
     * @return The serviceProduct
     */
    public ServiceProduct getServiceProduct() {
        return serviceProduct;
    }

    /**
     * @param serviceProduct The serviceProduct
     */
    public void setServiceProduct(ServiceProduct serviceProduct) {
        this.serviceProduct = serviceProduct;
    }

    /**
     * @return The supplierInvoice
     */
    public Object getSupplierInvoice() {
        return supplierInvoice;
    }

    /**
     * @param supplierInvoice The supplierInvoice
     */
    public void setSupplierInvoice(Object supplierInvoice) {
        this.supplierInvoice = supplierInvoice;
    }

    /**
     * @return The factor
     */
    public Object getFactor() {
        return factor;
    }

    /**
     * @param factor The factor
     */
    public void setFactor(Object factor) {
        this.factor = factor;
    }

    /**
     * @return The priority
     */
    public Integer getPriority() {
        return priority;
    }

    /**
     * @param priority The priority
     */
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * @return The tax
     */
    public Object getTax() {
        return tax;
    }

    /**
     * @param tax The tax
     */
    public void setTax(Object tax) {
        this.tax = tax;
    }

    /**
     * @return The price
     */
    public BigDecimal getPrice() {
        return price;
    }

    /**
     * @param price The price
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    /**
     * @return The servicer
     */
    public Object getServicer() {
        return servicer;
    }

    /**
     * @param servicer The servicer
     */
    public void setServicer(Object servicer) {
        this.servicer = servicer;
    }

    /**
     * @return The _class
     */
    public String getClass_() {
        return _class;
    }

    /**
     * @param _class The class
     */
    public void setClass_(String _class) {
        this._class = _class;
    }

    /**
     * @return The servicerRole
     */
    public Object getServicerRole() {
        return servicerRole;
    }

    /**
     * @param servicerRole The servicerRole
     */
    public void setServicerRole(Object servicerRole) {
        this.servicerRole = servicerRole;
    }

    /**
     * @return The validFrom
     */
    public String getValidFrom() {
        return validFrom;
    }

    /**
     * @param validFrom The validFrom
     */
    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    /**
     * @return The servicerGroup
     */
    public ServicerGroup_ getServicerGroup() {
        return servicerGroup;
    }

    /**
     * @param servicerGroup The servicerGroup
     */
    public void setServicerGroup(ServicerGroup_ servicerGroup) {
        this.servicerGroup = servicerGroup;
    }

    /**
     * @return The label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label The label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The preferredSalePrice
     */
    public Object getPreferredSalePrice() {
        return preferredSalePrice;
    }

    /**
     * @param preferredSalePrice The preferredSalePrice
     */
    public void setPreferredSalePrice(Object preferredSalePrice) {
        this.preferredSalePrice = preferredSalePrice;
    }

}
