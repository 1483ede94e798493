package de.obnebex.json.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one servicer entry. Wrapper types are used for numbers and flags, so a key that is
 * absent in the JSON leaves the field null.
 */
public class Servicer {

    /**
     * "class" is a Java keyword, so the field is named _class and mapped explicitly.
     */
    @SerializedName("class")
    @Expose
    private String _class;
    @Expose
    private Integer id;
    @Expose
    private Integer capacity;
    @Expose
    private Color color;
    /**
     * Fields typed as Object receive whatever Gson builds for the raw JSON value. That can be a
     * map, a list, a Double, a String or null, so callers must check the runtime type before
     * casting.
     */
    @Expose
    private Object columnWidth;
    @Expose
    private String created;
    @Expose
    private CreatedFrom createdFrom;
    @Expose
    private Object deletedDate;
    @Expose
    private String displayName;
    @Expose
    private GenderType genderType;
    @Expose
    private Boolean halfServicer;
    @Expose
    private Boolean hidden;
    @Expose
    private Boolean history;
    /**
     * Because this is an Integer, JSON numbers with a fractional part fail to parse here.
     */
    @Expose
    private Integer hoursPerWeek;
    @Expose
    private Object invoicedFrom;
    @Expose
    private Integer listOrder;
    @Expose
    private Object locale;
    @Expose
    private Boolean notifySelfBooked;
    @Expose
    private Boolean onlineBookingAllowed;
    @Expose
    private Object privatePin;
    @Expose
    private ProfilePicture profilePicture;
    @Expose
    private Boolean restrictedView;
    @Expose
    private Boolean saveCalendarView;
    @Expose
    private ServicerGroup servicerGroup;
    @Expose
    private ServicerRole servicerRole;
    @Expose
    private Boolean showHelp;
    @Expose
    private Boolean superPin;
    @Expose
    private Object user;
    /**
     * This is an Integer and stays null if the key is absent. Unboxing it without a null check
     * throws a NullPointerException.
     */
    @Expose
    private Integer wrongPINCounter;
    /**
     * Starts empty, so an absent key yields an empty list. The elements are untyped Gson values,
     * not Servicer instances.
     */
    @Expose
    private List<Object> visibleServicers = new ArrayList<>();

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
     * @return The capacity
     */
    public Integer getCapacity() {
        return capacity;
    }

    /**
     * @param capacity The capacity
     */
    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    /**
     * @return The color
     */
    public Color getColor() {
        return color;
    }

    /**
     * @param color The color
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * @return The columnWidth
     */
    public Object getColumnWidth() {
        return columnWidth;
    }

    /**
     * @param columnWidth The columnWidth
     */
    public void setColumnWidth(Object columnWidth) {
        this.columnWidth = columnWidth;
    }

    /**
     * @return The created
     */
    public String getCreated() {
        return created;
    }

    /**
     * @param created The created
     */
    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * @return The createdFrom
     */
    public CreatedFrom getCreatedFrom() {
        return createdFrom;
    }

    /**
     * @param createdFrom The createdFrom
     */
    public void setCreatedFrom(CreatedFrom createdFrom) {
        this.createdFrom = createdFrom;
    }

    /**
     * @return The deletedDate
     */
    public Object getDeletedDate() {
        return deletedDate;
    }

    /**
     * @param deletedDate The deletedDate
     */
    public void setDeletedDate(Object deletedDate) {
        this.deletedDate = deletedDate;
    }

    /**
     * @return The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName The displayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return The genderType
     */
    public GenderType getGenderType() {
        return genderType;
    }

    /**
     * @param genderType The genderType
     */
    public void setGenderType(GenderType genderType) {
        this.genderType = genderType;
    }

    /**
     * @return The halfServicer
     */
    public Boolean getHalfServicer() {
        return halfServicer;
    }

    /**
     * @param halfServicer The halfServicer
     */
    public void setHalfServicer(Boolean halfServicer) {
        this.halfServicer = halfServicer;
    }

    /**
     * @return The hidden
     */
    public Boolean getHidden() {
        return hidden;
    }

    /**
     * @param hidden The hidden
     */
    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * @return The history
     */
    public Boolean getHistory() {
        return history;
    }

    /**
     * @param history The history
     */
    public void setHistory(Boolean history) {
        this.history = history;
    }

    /**
     * @return The hoursPerWeek
     */
    public Integer getHoursPerWeek() {
        return hoursPerWeek;
    }

    /**
     * @param hoursPerWeek The hoursPerWeek
     */
    public void setHoursPerWeek(Integer hoursPerWeek) {
        this.hoursPerWeek = hoursPerWeek;
    }

    /**
     * @return The invoicedFrom
     */
    public Object getInvoicedFrom() {
        return invoicedFrom;
    }

    /**
     * @param invoicedFrom The invoicedFrom
     */
    public void setInvoicedFrom(Object invoicedFrom) {
        this.invoicedFrom = invoicedFrom;
    }

    /**
     * @return The listOrder
     */
    public Integer getListOrder() {
        return listOrder;
    }

    /**
     * @param listOrder The listOrder
     */
    public void setListOrder(Integer listOrder) {
        this.listOrder = listOrder;
    }

    /**
     * @return The locale
     */
    public Object getLocale() {
        return locale;
    }

    /**
     * @param locale The locale
     */
    public void setLocale(Object locale) {
        this.locale = locale;
    }

    /**
     * @return The notifySelfBooked
     */
    public Boolean getNotifySelfBooked() {
        return notifySelfBooked;
    }

    /**
     * @param notifySelfBooked The notifySelfBooked
     */
    public void setNotifySelfBooked(Boolean notifySelfBooked) {
        this.notifySelfBooked = notifySelfBooked;
    }

    /**
     * @return The onlineBookingAllowed
     */
    public Boolean getOnlineBookingAllowed() {
        return onlineBookingAllowed;
    }

    /**
     * @param onlineBookingAllowed The onlineBookingAllowed
     */
    public void setOnlineBookingAllowed(Boolean onlineBookingAllowed) {
        this.onlineBookingAllowed = onlineBookingAllowed;
    }

    /**
     * @return The privatePin
     */
    public Object getPrivatePin() {
        return privatePin;
    }

    /**
     * @param privatePin The privatePin
     */
    public void setPrivatePin(Object privatePin) {
        this.privatePin = privatePin;
    }

    /**
     * @return The profilePicture
     */
    public ProfilePicture getProfilePicture() {
        return profilePicture;
    }

    /**
     * @param profilePicture The profilePicture
     */
    public void setProfilePicture(ProfilePicture profilePicture) {
        this.profilePicture = profilePicture;
    }

    /**
     * @return The restrictedView
     */
    public Boolean getRestrictedView() {
        return restrictedView;
    }

    /**
     * @param restrictedView The restrictedView
     */
    public void setRestrictedView(Boolean restrictedView) {
        this.restrictedView = restrictedView;
    }

    /**
     * @return The saveCalendarView
     */
    public Boolean getSaveCalendarView() {
        return saveCalendarView;
    }

    /**
     * @param saveCalendarView The saveCalendarView
     */
    public void setSaveCalendarView(Boolean saveCalendarView) {
        this.saveCalendarView = saveCalendarView;
    }

    /**
     * @return The servicerGroup
     */
    public ServicerGroup getServicerGroup() {
        return servicerGroup;
    }

    /**
     * @param servicerGroup The servicerGroup
     */
    public void setServicerGroup(ServicerGroup servicerGroup) {
        this.servicerGroup = servicerGroup;
    }

    /**
     * @return The servicerRole
     */
    public ServicerRole getServicerRole() {
        return servicerRole;
    }

    /**
     * @param servicerRole The servicerRole
     */
    public void setServicerRole(ServicerRole servicerRole) {
        this.servicerRole = servicerRole;
    }

    /**
     * @return The showHelp
     */
    public Boolean getShowHelp() {
        return showHelp;
    }

    /**
     * @param showHelp The showHelp
     */
    public void setShowHelp(Boolean showHelp) {
        this.showHelp = showHelp;
    }

    /**
     * @return The superPin
     */
    public Boolean getSuperPin() {
        return superPin;
    }

    /**
     * @param superPin The superPin
     */
    public void setSuperPin(Boolean superPin) {
        this.superPin = superPin;
    }

    /**
     * @return The user
     */
    public Object getUser() {
        return user;
    }

    /**
     * @param user The user
     */
    public void setUser(Object user) {
        this.user = user;
    }

    /**
     * @return The visibleServicers
     */
    public List<Object> getVisibleServicers() {
        return visibleServicers;
    }

    /**
     * @param visibleServicers The visibleServicers
     */
    public void setVisibleServicers(List<Object> visibleServicers) {
        this.visibleServicers = visibleServicers;
    }

    /**
     * @return The wrongPINCounter
     */
    public Integer getWrongPINCounter() {
        return wrongPINCounter;
    }

    /**
     * @param wrongPINCounter The wrongPINCounter
     */
    public void setWrongPINCounter(Integer wrongPINCounter) {
        this.wrongPINCounter = wrongPINCounter;
    }

}
