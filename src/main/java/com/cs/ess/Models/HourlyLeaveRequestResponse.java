/*
 * Maps a JSON reply about hourly leave requests through Gson. The outer object holds Data, two
 * message strings and a status, and Data holds a list of request entries. Every field carries
 * @SerializedName with its own name and @Expose, so each stays included even when Gson is built to
 * skip unexposed fields. The accessors only store or return values, and a key absent from the JSON
 * leaves its field null.
 */
package com.cs.ess.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HourlyLeaveRequestResponse {

    /**
     * The JSON key comes from this annotation, not the field name, so renaming the field leaves
     * parsing unchanged, while editing the annotation changes which key is read and written.
     */
    @SerializedName("Data")
    @Expose
    private Data Data;
    @SerializedName("MessageAr")
    @Expose
    private String MessageAr;
    @SerializedName("Message")
    @Expose
    private String Message;
    /**
     * Status is a String here, not a boolean as in ExpenseViewResponse. Gson reads a JSON true
     * into it as the text "true", so tests must compare strings.
     */
    @SerializedName("Status")
    @Expose
    private String Status;

    public Data getData() {
        return Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    public String getMessageAr() {
        return MessageAr;
    }

    public void setMessageAr(String MessageAr) {
        this.MessageAr = MessageAr;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }
    /**
     * Being static lets Gson build it through its no-argument constructor with no enclosing
     * instance.
     */
    public static class Data {

        @SerializedName("GetHourlyLeaveRequestDetails")
        @Expose
        private List<GetHourlyLeaveRequestDetails> GetHourlyLeaveRequestDetails;

        public List<GetHourlyLeaveRequestDetails> getGetHourlyLeaveRequestDetails() {
            return GetHourlyLeaveRequestDetails;
        }

        public void setGetHourlyLeaveRequestDetails(List<GetHourlyLeaveRequestDetails> GetHourlyLeaveRequestDetails) {
            this.GetHourlyLeaveRequestDetails = GetHourlyLeaveRequestDetails;
        }

    }

    /**
     * One request entry. Every value, including the hour count, times and balance, is kept as text
     * and never converted here; a JSON number under one of these keys is read into its String
     * field as its digits.
     */
    public static class GetHourlyLeaveRequestDetails {

        @SerializedName("DATAAREAID")
        @Expose
        private String DATAAREAID;
        @SerializedName("NAME")
        @Expose
        private String NAME;
        @SerializedName("WORKFLOWSTATE")
        @Expose
        private String WORKFLOWSTATE;
        @SerializedName("TXLLEAVEBALANCEREAL")
        @Expose
        private String TXLLEAVEBALANCEREAL;
        @SerializedName("NUMOFHOURS")
        @Expose
        private String NUMOFHOURS;
        @SerializedName("TOTIME")
        @Expose
        private String TOTIME;
        @SerializedName("FROMTIME")
        @Expose
        private String FROMTIME;
        @SerializedName("TRANSDATE")
        @Expose
        private String TRANSDATE;
        @SerializedName("DAPABSENCETRANSTYPE")
        @Expose
        private String DAPABSENCETRANSTYPE;
        @SerializedName("DAPABSENCETRANS")
        @Expose
        private String DAPABSENCETRANS;

        public String getDATAAREAID() {
            return DATAAREAID;
        }

        public void setDATAAREAID(String DATAAREAID) {
            this.DATAAREAID = DATAAREAID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getWORKFLOWSTATE() {
            return WORKFLOWSTATE;
        }

        public void setWORKFLOWSTATE(String WORKFLOWSTATE) {
            this.WORKFLOWSTATE = WORKFLOWSTATE;
        }

        public String getTXLLEAVEBALANCEREAL() {
            return TXLLEAVEBALANCEREAL;
        }

        public void setTXLLEAVEBALANCEREAL(String TXLLEAVEBALANCEREAL) {
            this.TXLLEAVEBALANCEREAL = TXLLEAVEBALANCEREAL;
        }

        public String getNUMOFHOURS() {
            return NUMOFHOURS;
        }

        public void setNUMOFHOURS(String NUMOFHOURS) {
            this.NUMOFHOURS = NUMOFHOURS;
        }

        public String getTOTIME() {
            return TOTIME;
        }

        public void setTOTIME(String TOTIME) {
            this.TOTIME = TOTIME;
        }

        public String getFROMTIME() {
            return FROMTIME;
        }

        public void setFROMTIME(String FROMTIME) {
            this.FROMTIME = FROMTIME;
        }

        public String getTRANSDATE() {
            return TRANSDATE;
        }

        public void setTRANSDATE(String TRANSDATE) {
            this.TRANSDATE = TRANSDATE;
        }

        public String getDAPABSENCETRANSTYPE() {
            return DAPABSENCETRANSTYPE;
        }

        public void setDAPABSENCETRANSTYPE(String DAPABSENCETRANSTYPE) {
            this.DAPABSENCETRANSTYPE = DAPABSENCETRANSTYPE;
        }

        public String getDAPABSENCETRANS() {
            return DAPABSENCETRANS;
        }

        public void setDAPABSENCETRANS(String DAPABSENCETRANS) {
            this.DAPABSENCETRANS = DAPABSENCETRANS;
        }

    }
}
