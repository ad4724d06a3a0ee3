/*
 * Holds a set of selected trip values: from and to places, times and dates, a travel-with value, a
 * trip type text, and boolean switches for destination, one_way, acco, car, ticket and visa, with
 * acco and car each paired with their own from and to dates. Every date appears twice, once plain
 * and once with a str_ prefix, and the class keeps no link between the two copies. A save flag
 * records whether changes need saving. All members are plain get and set pairs with no checks.
 */
package com.cs.ess.Models;

/**
 * Not Serializable, unlike several other models in this package, so it cannot pass through Java
 * serialization as it stands.
 */
public class DropDownSelection {

    String from_place;
    String to_place;
    String from_time;
    String to_time;
    String travel_with;
    String from_date;
    String to_date;
    /**
     * Six primitive booleans, all false on a new object; a true value here does not force the
     * matching date fields to be set.
     */
    boolean destination;
    boolean one_way;
    boolean acco;
    boolean car;
    boolean ticket;
    boolean visa;

    /**
     * The acco_ and car_ date pairs are stored apart from from_date and to_date; nothing checks
     * that they fall inside that range or that each from date comes before its to date.
     */
    String acco_from_date;
    String acco_to_date;
    String car_from_date;
    String car_to_date;

    /**
     * A second String copy of each date above; setting from_date leaves str_from_date unchanged
     * and the reverse, so code that edits one must update the other itself.
     */
    String str_from_date;
    String str_to_date;
    String str_acco_from_date;
    String str_acco_to_date;
    String str_car_from_date;
    String str_car_to_date;

    /**
     * Free text, not checked against one_way; the two can disagree unless callers set both
     * together.
     */
    String trip_type_txt;

    boolean save; //need to save changes or not.

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public boolean isDestination() {
        return destination;
    }

    public void setDestination(boolean destination) {
        this.destination = destination;
    }

    /**
     * JavaBeans reads isOne_way as the property one_way, underscore kept, so any name-based
     * binding must use that exact spelling.
     */
    public boolean isOne_way() {
        return one_way;
    }

    public void setOne_way(boolean one_way) {
        this.one_way = one_way;
    }

    public boolean isAcco() {
        return acco;
    }

    public void setAcco(boolean acco) {
        this.acco = acco;
    }

    public boolean isCar() {
        return car;
    }

    public void setCar(boolean car) {
        this.car = car;
    }

    public boolean isTicket() {
        return ticket;
    }

    public void setTicket(boolean ticket) {
        this.ticket = ticket;
    }

    public boolean isVisa() {
        return visa;
    }

    public void setVisa(boolean visa) {
        this.visa = visa;
    }

    /**
     * String accessors return null for any value never set, so callers reading places, times or
     * dates should expect null.
     */
    public String getFrom_place() {
        return from_place;
    }

    public void setFrom_place(String from_place) {
        this.from_place = from_place;
    }

    public String getTo_place() {
        return to_place;
    }

    public void setTo_place(String to_place) {
        this.to_place = to_place;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public String getTravel_with() {
        return travel_with;
    }

    public void setTravel_with(String travel_with) {
        this.travel_with = travel_with;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getAcco_from_date() {
        return acco_from_date;
    }

    public void setAcco_from_date(String acco_from_date) {
        this.acco_from_date = acco_from_date;
    }

    public String getAcco_to_date() {
        return acco_to_date;
    }

    public void setAcco_to_date(String acco_to_date) {
        this.acco_to_date = acco_to_date;
    }

    public String getCar_from_date() {
        return car_from_date;
    }

    public void setCar_from_date(String car_from_date) {
        this.car_from_date = car_from_date;
    }

    public String getCar_to_date() {
        return car_to_date;
    }

    public void setCar_to_date(String car_to_date) {
        this.car_to_date = car_to_date;
    }

    public String getStr_from_date() {
        return str_from_date;
    }

    public void setStr_from_date(String str_from_date) {
        this.str_from_date = str_from_date;
    }

    public String getStr_to_date() {
        return str_to_date;
    }

    public void setStr_to_date(String str_to_date) {
        this.str_to_date = str_to_date;
    }

    public String getStr_acco_from_date() {
        return str_acco_from_date;
    }

    public void setStr_acco_from_date(String str_acco_from_date) {
        this.str_acco_from_date = str_acco_from_date;
    }

    public String getStr_acco_to_date() {
        return str_acco_to_date;
    }

    public void setStr_acco_to_date(String str_acco_to_date) {
        this.str_acco_to_date = str_acco_to_date;
    }

    public String getStr_car_from_date() {
        return str_car_from_date;
    }

    public void setStr_car_from_date(String str_car_from_date) {
        this.str_car_from_date = str_car_from_date;
    }

    public String getStr_car_to_date() {
        return str_car_to_date;
    }

    public void setStr_car_to_date(String str_car_to_date) {
        this.str_car_to_date = str_car_to_date;
    }

    public String getTrip_type_txt() {
        return trip_type_txt;
    }

    public void setTrip_type_txt(String trip_type_txt) {
        this.trip_type_txt = trip_type_txt;
    }
}
