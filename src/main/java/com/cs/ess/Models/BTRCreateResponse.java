/*
 * Holds a business-trip request being created. Its header has user, trip ID, dates, reason, notes
 * and an alternative employee, plus an optional advance made of a flag, an integer amount and a
 * currency, and a list of per-destination lines. Each BusTripLineData line records places, dates
 * and times, trip type, companion and one-way status, a flag, integer amount and currency for each
 * of ticket, visa, accommodation and rent-car, and a save flag. Data moves only through getters
 * and setters, and nothing derives one field from another. Amounts are int here but strings in
 * BTRDestinationResponse, so moving data between the two needs parsing and formatting.
 */
package com.cs.ess.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable without a serialVersionUID. The nested line class must stay Serializable too, or
 * writing the list field fails with NotSerializableException.
 */
public class BTRCreateResponse implements Serializable {
    String Notes;

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    /**
     * The advance currency is a string set independently of the amount; nothing checks that both
     * are filled when ReqiureAdvances is true.
     */
    public String getReqiureAdvancesCurrency() {
        return ReqiureAdvancesCurrency;
    }

    public void setReqiureAdvancesCurrency(String reqiureAdvancesCurrency) {
        ReqiureAdvancesCurrency = reqiureAdvancesCurrency;
    }

    /**
     * The integer amount defaults to 0, so an advance never entered cannot be told apart from an
     * advance of zero; read ReqiureAdvances first.
     */
    public int getReqiureAdvancesAmount() {
        return ReqiureAdvancesAmount;
    }

    public void setReqiureAdvancesAmount(int reqiureAdvancesAmount) {
        ReqiureAdvancesAmount = reqiureAdvancesAmount;
    }

    String ReqiureAdvancesCurrency;
    int ReqiureAdvancesAmount;
    /**
     * A primitive flag, false unless set; with the amount and currency above, it describes the
     * requested advance.
     */
    boolean ReqiureAdvances;

    /**
     * Returns the stored list itself, so adding or removing lines through it alters this request;
     * it is null until a list is set.
     */
    public ArrayList<BusTripLineData> getBusTripLineData() {
        return BusTripLineData;
    }

    public void setBusTripLineData(ArrayList<BusTripLineData> busTripLineData) {
        BusTripLineData = busTripLineData;
    }

    /**
     * The field and the nested type share the name BusTripLineData. Java resolves it as the type
     * inside ArrayList<BusTripLineData> and as this field in the accessors, so renaming one needs
     * care with the other.
     */
    ArrayList<BusTripLineData> BusTripLineData;

    public boolean getReqiureAdvances() {
        return ReqiureAdvances;
    }

    public void setReqiureAdvances(boolean reqiureAdvances) {
        ReqiureAdvances = reqiureAdvances;
    }

    public String getAlterNativeEmployeeName() {
        return AlterNativeEmployeeName;
    }

    public void setAlterNativeEmployeeName(String alterNativeEmployeeName) {
        AlterNativeEmployeeName = alterNativeEmployeeName;
    }

    public String getAlterNativeEmployeePN() {
        return AlterNativeEmployeePN;
    }

    public void setAlterNativeEmployeePN(String alterNativeEmployeePN) {
        AlterNativeEmployeePN = alterNativeEmployeePN;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getReasonCode() {
        return ReasonCode;
    }

    public void setReasonCode(String reasonCode) {
        ReasonCode = reasonCode;
    }

    public String getBusinessTripId() {
        return BusinessTripId;
    }

    public void setBusinessTripId(String businessTripId) {
        BusinessTripId = businessTripId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * Dates are kept as strings, and no check is made here of their format or that FromDate
     * precedes ToDate.
     */
    String ToDate;
    String FromDate;
    String ReasonCode;
    String AlterNativeEmployeeName;
    String AlterNativeEmployeePN;
    String BusinessTripId;
    /**
     * UserId appears only on this create model, not on the amendment view.
     */
    String UserId;

    /**
     * A static nested class, so a line holds no reference to an outer request and can be built and
     * serialized on its own.
     */
    public static class BusTripLineData implements Serializable {
        String AccommodationCurrency;
        /**
         * Time-of-day parts are stored apart from the ToDate and FromDate fields, each as a
         * separate string that nothing combines or checks.
         */
        String TodateTime;
        String ToPlace;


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
         * Rent-car booking uses the same triple as ticket, visa and accommodation: a boolean flag,
         * an int amount that defaults to 0, and a currency string.
         */
        public int getRentCarBookingAmount() {
            return RentCarBookingAmount;
        }

        public void setRentCarBookingAmount(int rentCarBookingAmount) {
            RentCarBookingAmount = rentCarBookingAmount;
        }

        public boolean getRentCarBooking() {
            return RentCarBooking;
        }

        public void setRentCarBooking(boolean rentCarBooking) {
            RentCarBooking = rentCarBooking;
        }

        /**
         * OneWay is an independent flag, and the To-side fields keep whatever was set regardless
         * of its value.
         */
        public boolean getOneWay() {
            return OneWay;
        }

        public void setOneWay(boolean oneWay) {
            OneWay = oneWay;
        }

        /**
         * LineRecId stays null on a fresh line until a setter fills it.
         */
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

        public int getIsVisaAmount() {
            return IsVisaAmount;
        }

        public void setIsVisaAmount(int isVisaAmount) {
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

        public int getIsTicketAmount() {
            return IsTicketAmount;
        }

        public void setIsTicketAmount(int isTicketAmount) {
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

        String ToDate;
        String RentCarBookingToDate;
        String RentCarBookingFromDate;
        String RentCarBookingCurrency;
        /**
         * Amounts here are int, while BTRDestinationResponse stores the same values as String.
         * Copying between the two needs Integer.parseInt or String.valueOf, and parseInt throws
         * NumberFormatException on empty or non-numeric text.
         */
        int RentCarBookingAmount;
        boolean RentCarBooking;
        boolean OneWay;
        String LineRecId;
        String IsVisaCurrency;
        int IsVisaAmount;
        boolean IsVisa;
        String IsTicketCurrency;
        int IsTicketAmount;
        boolean IsTicket;
        String FromPlace;
        String FromDateTime;
        String FromDate;
        /**
         * AccommodationFromDate and AccommodationToDate are separate from both the line's own
         * dates and the rent-car dates; nothing checks that they fall within the trip.
         */
        String AccommodationToDate;
        String AccommodationFromDate;
        String TripType;
        String TravelWith;
        String TravelTimeTo;
        String TravelTimeFrom;
        /**
         * These accessors follow their fields instead of preceding them, which has no effect on
         * behaviour.
         */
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

        public int getAccommodationAmount() {
            return AccommodationAmount;
        }

        public void setAccommodationAmount(int accommodationAmount) {
            AccommodationAmount = accommodationAmount;
        }

        public boolean getAccommodation() {
            return Accommodation;
        }

        public void setAccommodation(boolean accommodation) {
            Accommodation = accommodation;
        }

        /**
         * The accommodation amount and flag are declared after their accessors, which Java allows
         * for fields.
         */
        int AccommodationAmount;
        boolean Accommodation;

        /**
         * Trip type and companion are free strings; any allowed values are decided outside this
         * class.
         */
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

        /**
         * save has no matching field in BTRDestinationResponse. It defaults to false and changes
         * only through setSave.
         */
        boolean save;

        public boolean isSave() {
            return save;
        }

        public void setSave(boolean save) {
            this.save = save;
        }
    }
}
