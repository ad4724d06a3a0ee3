/*
 * Maps the login reply's status, messages and nested user list onto fields that Gson fills by the
 * names given in @SerializedName; @Expose matters only when the Gson instance excludes fields
 * without it. There are no setters, so after parsing callers can only read.
 */
package com.cs.ess.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of RoutePlan/GetLoginValidation, read by Gson through APIInterface.getLogin.
 */
public class LoginResponse {

    /**
     * A missing Status key leaves this at false, the same as an explicit false.
     */
    @SerializedName("Status")
    @Expose
    private boolean Status;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("MessageAr")
    @Expose
    private String MessageAr;
    @SerializedName("Data")
    @Expose
    private Data Data;

    public boolean getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public String getMessageAr() {
        return MessageAr;
    }

    public Data getData() {
        return Data;
    }

    public static class Data {

        /**
         * Null when the reply has no UserDetails key, so check it before indexing.
         */
        @SerializedName("UserDetails")
        @Expose
        private List<UserDetails> UserDetails;

        public List<UserDetails> getUserDetails() {
            return UserDetails;
        }
    }

    public static class UserDetails {

        @SerializedName("UserId")
        @Expose
        private String UserId;
        /**
         * Both role flags default to false when their keys are absent.
         */
        @SerializedName("onBehalfRole")
        @Expose
        private boolean onBehalfRole;
        @SerializedName("financeRole")
        @Expose
        private boolean financeRole;
        @SerializedName("depart")
        @Expose
        private String depart;
        /**
         * Kept as one string, returned as Gson read it.
         */
        @SerializedName("guideLines")
        @Expose
        private String guideLines;

        public String getUserId() {
            return UserId;
        }

        public boolean isOnBehalfRole() {
            return onBehalfRole;
        }

        public boolean isFinanceRole() {
            return financeRole;
        }

        public String getDepart() {
            return depart;
        }

        public String getGuideLines() {
            return guideLines;
        }
    }
}
