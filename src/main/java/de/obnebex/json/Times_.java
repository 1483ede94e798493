/*
 * Holds a JSON object whose keys "00" to "24" each map to a list of Hour entries, read and written
 * through Gson. Each key is bound to its own list field, with an empty list as the default. On the
 * first call to either candidate getter, the lists for keys "01" through "24" are joined in key
 * order into one Hour list and one parallel list of their start dates. Both results are then
 * cached on the instance, so later changes to the per-key lists are not reflected in them.
 */
package de.obnebex.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Times_ {

    /**
     * Java names cannot begin with a digit, so each key such as "00" is bound to an underscored
     * field. The empty-list initializer gives an empty list when the key is absent from the JSON.
     */
    @SerializedName("00")
    @Expose
    private List<Hour> _00 = new ArrayList<Hour>();
    @SerializedName("01")
    @Expose
    private List<Hour> _01 = new ArrayList<Hour>();
    @SerializedName("02")
    @Expose
    private List<Hour> _02 = new ArrayList<Hour>();
    @SerializedName("03")
    @Expose
    private List<Hour> _03 = new ArrayList<Hour>();
    @SerializedName("04")
    @Expose
    private List<Hour> _04 = new ArrayList<Hour>();
    @SerializedName("05")
    @Expose
    private List<Hour> _05 = new ArrayList<Hour>();
    @SerializedName("06")
    @Expose
    private List<Hour> _06 = new ArrayList<Hour>();
    @SerializedName("07")
    @Expose
    private List<Hour> _07 = new ArrayList<Hour>();
    @SerializedName("08")
    @Expose
    private List<Hour> _08 = new ArrayList<Hour>();
    @SerializedName("09")
    @Expose
    private List<Hour> _09 = new ArrayList<Hour>();
    @SerializedName("10")
    @Expose
    private List<Hour> _10 = new ArrayList<Hour>();
    @SerializedName("11")
    @Expose
    private List<Hour> _11 = new ArrayList<Hour>();
    @SerializedName("12")
    @Expose
    private List<Hour> _12 = new ArrayList<Hour>();
    @SerializedName("13")
    @Expose
    private List<Hour> _13 = new ArrayList<Hour>();
    @SerializedName("14")
    @Expose
    private List<Hour> _14 = new ArrayList<Hour>();
    @SerializedName("15")
    @Expose
    private List<Hour> _15 = new ArrayList<Hour>();
    @SerializedName("16")
    @Expose
    private List<Hour> _16 = new ArrayList<Hour>();
    @SerializedName("17")
    @Expose
    private List<Hour> _17 = new ArrayList<Hour>();
    @SerializedName("18")
    @Expose
    private List<Hour> _18 = new ArrayList<Hour>();
    @SerializedName("19")
    @Expose
    private List<Hour> _19 = new ArrayList<Hour>();
    @SerializedName("20")
    @Expose
    private List<Hour> _20 = new ArrayList<Hour>();
    @SerializedName("21")
    @Expose
    private List<Hour> _21 = new ArrayList<Hour>();
    @SerializedName("22")
    @Expose
    private List<Hour> _22 = new ArrayList<Hour>();
    @SerializedName("23")
    @Expose
    private List<Hour> _23 = new ArrayList<Hour>();
    /**
     * Last of the per-key lists; it is also the last one appended when the candidate lists are
     * built.
     */
    @SerializedName("24")
    @Expose
    private List<Hour> _24 = new ArrayList<Hour>();

    private List<Hour> timeCandidateList;
    /**
     * Kept index-aligned with timeCandidateList: entry i is the getStartDate() of the Hour at
     * index i there.
     */
    private List<String> timeCandidateAsStringList;


    /**
     * Builds the cache on first use, so it returns the same list instance every time after that.
     * Anything added to the returned list stays in the cache.
     */
    public List<Hour> getTimeCandidateList() {
        if (timeCandidateList == null)
            initTimeCandidateLists();

        return timeCandidateList;
    }

    /**
     * Shares the single build step with getTimeCandidateList, so whichever getter is called first
     * fills both lists at once.
     */
    public List<String> getTimeCandidateAsStringList() {
        if (timeCandidateAsStringList == null)
            initTimeCandidateLists();

        return timeCandidateAsStringList;
    }

    /**
     * Appends each list in key order, so every Hour and its start date land at the same index. For
     * example, "01" = [a, b] and "02" = [c] give [a, b, c] and [a.getStartDate(),
     * b.getStartDate(), c.getStartDate()]. Every per-key list from "01" on must be non-null,
     * because each loop iterates over it directly.
     */
    private void initTimeCandidateLists() {
        // Only the string list is checked, which is enough because both lists are always assigned
        // together just below.
        if (timeCandidateAsStringList == null) {
            // Fresh lists are created here, so the cache never shares storage with the per-key
            // lists.
            timeCandidateAsStringList = new ArrayList<>();
            timeCandidateList = new ArrayList<>();

            // The walk begins at key "01". The list bound to "00" is not read by this method.
            for (Hour h : get_01()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_02()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_03()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_04()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_05()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_06()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_07()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_08()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_09()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_10()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_11()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_12()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_13()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_14()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_15()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_16()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_17()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_18()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_19()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_20()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_21()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_22()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            for (Hour h : get_23()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
            // After this final loop the cache is complete. Any later setter call or list change
            // leaves it as it is.
            for (Hour h : get_24()) {
                timeCandidateAsStringList.add(h.getStartDate());
                timeCandidateList.add(h);
            }
        }
    }

    /**
     * @return The _00
     */
    public List<Hour> get_00() {
        // Returns the live list, not a copy, so changes made through it show up in the instance.
        return _00;
    }

    /**
     * @param _00 The 00
     */
    public void set_00(List<Hour> _00) {
        // Replacing a list after the candidate lists have been built does not update them. Passing
        // null here is allowed, but if a null list is one the build step reads, that build fails.
        this._00 = _00;
    }

    /**
     * @return The _01
     */
    public List<Hour> get_01() {
        return _01;
    }

    /**
     * @param _01 The 01
     */
    public void set_01(List<Hour> _01) {
        this._01 = _01;
    }

    /**
     * @return The _02
     */
    public List<Hour> get_02() {
        return _02;
    }

    /**
     * @param _02 The 02
     */
    public void set_02(List<Hour> _02) {
        this._02 = _02;
    }

    /**
     * @return The _03
     */
    public List<Hour> get_03() {
        return _03;
    }

    /**
     * @param _03 The 03
     */
    public void set_03(List<Hour> _03) {
        this._03 = _03;
    }

    /**
     * @return The _04
     */
    public List<Hour> get_04() {
        return _04;
    }

    /**
     * @param _04 The 04
     */
    public void set_04(List<Hour> _04) {
        this._04 = _04;
    }

    /**
     * @return The _05
     */
    public List<Hour> get_05() {
        return _05;
    }

    /**
     * @param _05 The 05
     */
    public void set_05(List<Hour> _05) {
        this._05 = _05;
    }

    /**
     * @return The _06
     */
    public List<Hour> get_06() {
        return _06;
    }

    /**
     * @param _06 The 06
     */
    public void set_06(List<Hour> _06) {
        this._06 = _06;
    }

    /**
     * @return The _07
     */
    public List<Hour> get_07() {
        return _07;
    }

    /**
     * @param _07 The 07
     */
    public void set_07(List<Hour> _07) {
        this._07 = _07;
    }

    /**
     * @return The _08
     */
    public List<Hour> get_08() {
        return _08;
    }

    /**
     * @param _08 The 08
     */
    public void set_08(List<Hour> _08) {
        this._08 = _08;
    }

    /**
     * @return The _09
     */
    public List<Hour> get_09() {
        return _09;
    }

    /**
     * @param _09 The 09
     */
    public void set_09(List<Hour> _09) {
        this._09 = _09;
    }

    /**
     * @return The _10
     */
    public List<Hour> get_10() {
        return _10;
    }

    /**
     * @param _10 The 10
     */
    public void set_10(List<Hour> _10) {
        this._10 = _10;
    }

    /**
     * @return The _11
     */
    public List<Hour> get_11() {
        return _11;
    }

    /**
     * @param _11 The 11
     */
    public void set_11(List<Hour> _11) {
        this._11 = _11;
    }

    /**
     * @return The _12
     */
    public List<Hour> get_12() {
        return _12;
    }

    /**
     * @param _12 The 12
     */
    public void set_12(List<Hour> _12) {
        this._12 = _12;
    }

    /**
     * @return The _13
     */
    public List<Hour> get_13() {
        return _13;
    }

    /**
     * @param _13 The 13
     */
    public void set_13(List<Hour> _13) {
        this._13 = _13;
    }

    /**
     * @return The _14
     */
    public List<Hour> get_14() {
        return _14;
    }

    /**
     * @param _14 The 14
     */
    public void set_14(List<Hour> _14) {
        this._14 = _14;
    }

    /**
     * @return The _15
     */
    public List<Hour> get_15() {
        return _15;
    }

    /**
     * @param _15 The 15
     */
    public void set_15(List<Hour> _15) {
        this._15 = _15;
    }

    /**
     * @return The _16
     */
    public List<Hour> get_16() {
        return _16;
    }

    /**
     * @param _16 The 16
     */
    public void set_16(List<Hour> _16) {
        this._16 = _16;
    }

    /**
     * @return The _17
     */
    public List<Hour> get_17() {
        return _17;
    }

    /**
     * @param _17 The 17
     */
    public void set_17(List<Hour> _17) {
        this._17 = _17;
    }

    /**
     * @return The _18
     */
    public List<Hour> get_18() {
        return _18;
    }

    /**
     * @param _18 The 18
     */
    public void set_18(List<Hour> _18) {
        this._18 = _18;
    }

    /**
     * @return The _19
     */
    public List<Hour> get_19() {
        return _19;
    }

    /**
     * @param _19 The 19
     */
    public void set_19(List<Hour> _19) {
        this._19 = _19;
    }

    /**
     * @return The _20
     */
    public List<Hour> get_20() {
        return _20;
    }

    /**
     * @param _20 The 20
     */
    public void set_20(List<Hour> _20) {
        this._20 = _20;
    }

    /**
     * @return The _21
     */
    public List<Hour> get_21() {
        return _21;
    }

    /**
     * @param _21 The 21
     */
    public void set_21(List<Hour> _21) {
        this._21 = _21;
    }

    /**
     * @return The _22
     */
    public List<Hour> get_22() {
        return _22;
    }

    /**
     * @param _22 The 22
     */
    public void set_22(List<Hour> _22) {
        this._22 = _22;
    }

    /**
     * @return The _23
     */
    public List<Hour> get_23() {
        return _23;
    }

    /**
     * @param _23 The 23
     */
    public void set_23(List<Hour> _23) {
        this._23 = _23;
    }

    /**
     * @return The _24
     */
    public List<Hour> get_24() {
        // Like every per-key getter, this is what the candidate build reads, so it must not return
        // null when that build runs.
        return _24;
    }

    /**
     * @param _24 The 24
     */
    public void set_24(List<Hour> _24) {
        // Same rule as the other setters: it takes effect for the candidate lists only if it is
        // called before their first build.
        this._24 = _24;
    }

}
