/*
 * Describes one destination line of a business trip: places, dates and times, trip type, companion
 * and one-way status, plus a boolean flag with an amount and a currency for each of ticket, visa,
 * accommodation and rent-car. All fields are declared up front, each with a plain getter and
 * setter, and there is no validation or derived value. BTRAmendmentViewResponse holds a list of
 * these. The fields match BTRCreateResponse.BusTripLineData, except that amounts are strings here
 * and there is no save flag.
 */
package com.cs.ess.Models;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the JVM computes one from the fields; changing any
 * field breaks reading instances serialized before the change.
 */
public class BTRDestinationResponse implements Serializable {
    /**
     * Trip type and companion are free text; any allowed values are set elsewhere.
     */
    String TripType;
    String TravelWith;
    String TravelTimeTo;
    String TravelTimeFrom;
    /**
     * TodateTime pairs with ToDate, and FromDateTime with FromDate. Date and time are kept as
     * separate strings, and nothing checks that they combine into a valid moment.
     */
    String TodateTime;
    String ToPlace;
    String ToDate;
    String RentCarBookingToDate;
    String RentCarBookingFromDate;
    String RentCarBookingCurrency;
    /**
     * The amount is a String, unlike the int in BusTripLineData, and it may be null, empty or
     * non-numeric. Parse it with a guard, since Integer.parseInt("") throws NumberFormatException
     * while Integer.parseInt("250") gives 250.
     */
    String RentCarBookingAmount;
    /**
     * Primitive flags default to false, so a line whose flag was never set reads as not requested.
     */
    boolean RentCarBooking;
    boolean OneWay;
    /**
     * LineRecId stays null until set, which lets a caller tell a line that has one from a line
     * that does not.
     */
    String LineRecId;
    String IsVisaCurrency;
    String IsVisaAmount;
    boolean IsVisa;
    String IsTicketCurrency;
    String IsTicketAmount;
    boolean IsTicket;
    String FromPlace;
    String FromDateTime;
    String FromDate;
    /**
     * Accommodation dates are distinct from the line's FromDate and ToDate, and nothing ensures
     * they fall inside the trip period.
     */
    String AccommodationToDate;
    String AccommodationFromDate;
    String AccommodationCurrency;
    String AccommodationAmount;
    boolean Accommodation;

    public String getTripType() {
        return TripType;
    }

    public void setTripType(String tripType) {
        TripType = tripType;
    }

    public String getTravelWith() {
        return TravelWith;
    }

    public void setTravelWith(String travelWith) {
        TravelWith = travelWith;
    }

    public String getTravelTimeTo() {
        return TravelTimeTo;
    }

    public void setTravelTimeTo(String travelTimeTo) {
        TravelTimeTo = travelTimeTo;
    }

    public String getTravelTimeFrom() {
        return TravelTimeFrom;
    }

    public void setTravelTimeFrom(String travelTimeFrom) {
        TravelTimeFrom = travelTimeFrom;
    }

    public String getTodateTime() {
        return TodateTime;
    }

    public void setTodateTime(String todateTime) {
        TodateTime = todateTime;
    }

    public String getToPlace() {
        return ToPlace;
    }

    public void setToPlace(String toPlace) {
        ToPlace = toPlace;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getRentCarBookingToDate() {
        return RentCarBookingToDate;
    }

    public void setRentCarBookingToDate(String rentCarBookingToDate) {
        RentCarBookingToDate = rentCarBookingToDate;
    }

    public String getRentCarBookingFromDate() {
        return RentCarBookingFromDate;
    }

    public void setRentCarBookingFromDate(String rentCarBookingFromDate) {
        RentCarBookingFromDate = rentCarBookingFromDate;
    }

    public String getRentCarBookingCurrency() {
        return RentCarBookingCurrency;
    }

    public void setRentCarBookingCurrency(String rentCarBookingCurrency) {
        RentCarBookingCurrency = rentCarBookingCurrency;
    }

    /**
     * Returns the raw text, so a caller totalling lines must convert each value: "100" and "50"
     * give 150 only after parsing.
     */
    public String getRentCarBookingAmount() {
        return RentCarBookingAmount;
    }

    public void setRentCarBookingAmount(String rentCarBookingAmount) {
        RentCarBookingAmount = rentCarBookingAmount;
    }

    public boolean getRentCarBooking() {
        return RentCarBooking;
    }

    public void setRentCarBooking(boolean rentCarBooking) {
        RentCarBooking = rentCarBooking;
    }

    /**
     * OneWay is independent, and the To-side fields keep their values whatever this returns.
     */
    public boolean getOneWay() {
        return OneWay;
    }

    public void setOneWay(boolean oneWay) {
        OneWay = oneWay;
    }

    public String getLineRecId() {
        return LineRecId;
    }

    public void setLineRecId(String lineRecId) {
        LineRecId = lineRecId;
    }

    public String getIsVisaCurrency() {
        return IsVisaCurrency;
    }

    public void setIsVisaCurrency(String isVisaCurrency) {
        IsVisaCurrency = isVisaCurrency;
    }

    /**
     * The visa amount and currency are stored even when IsVisa is false, so read the flag before
     * using them.
     */
    public String getIsVisaAmount() {
        return IsVisaAmount;
    }

    public void setIsVisaAmount(String isVisaAmount) {
        IsVisaAmount = isVisaAmount;
    }

    public boolean getIsVisa() {
        return IsVisa;
    }

    public void setIsVisa(boolean isVisa) {
        IsVisa = isVisa;
    }

    public String getIsTicketCurrency() {
        return IsTicketCurrency;
    }

    public void setIsTicketCurrency(String isTicketCurrency) {
        IsTicketCurrency = isTicketCurrency;
    }

    /**
     * The ticket amount is text like the other amounts, so sort or compare it numerically only
     * after parsing.
     */
    public String getIsTicketAmount() {
        return IsTicketAmount;
    }

    public void setIsTicketAmount(String isTicketAmount) {
        IsTicketAmount = isTicketAmount;
    }

    public boolean getIsTicket() {
        return IsTicket;
    }

    public void setIsTicket(boolean isTicket) {
        IsTicket = isTicket;
    }

    public String getFromPlace() {
        return FromPlace;
    }

    public void setFromPlace(String fromPlace) {
        FromPlace = fromPlace;
    }

    public String getFromDateTime() {
        return FromDateTime;
    }

    public void setFromDateTime(String fromDateTime) {
        FromDateTime = fromDateTime;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getAccommodationToDate() {
        return AccommodationToDate;
    }

    public void setAccommodationToDate(String accommodationToDate) {
        AccommodationToDate = accommodationToDate;
    }

    public String getAccommodationFromDate() {
        return AccommodationFromDate;
    }

    public void setAccommodationFromDate(String accommodationFromDate) {
        AccommodationFromDate = accommodationFromDate;
    }

    public String getAccommodationCurrency() {
        return AccommodationCurrency;
    }

    public void setAccommodationCurrency(String accommodationCurrency) {
        AccommodationCurrency = accommodationCurrency;
    }

    /**
     * The accommodation amount follows the same string rule as the other amounts.
     */
    public String getAccommodationAmount() {
        return AccommodationAmount;
    }

    public void setAccommodationAmount(String accommodationAmount) {
        AccommodationAmount = accommodationAmount;
    }

    public boolean getAccommodation() {
        return Accommodation;
    }

    public void setAccommodation(boolean accommodation) {
        Accommodation = accommodation;
    }


}
