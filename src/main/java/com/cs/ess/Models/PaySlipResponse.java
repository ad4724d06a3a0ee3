/*
 * Holds a report as six strings; only the Base64 text and the file name have getters, so those are
 * the parts code outside the package can read back.
 */
package com.cs.ess.Models;

/**
 * The payslip report from GeneratePayslip: the PDF as Base64 and its file details.
 */
public class PaySlipResponse {
    /**
     * The whole PDF sits in this one String, so its memory use grows with the report; decode it
     * before writing a file.
     */
    String GetBaseSixFour;
    String GetFileExt;
    String GetFileName;
    String GetNotes;
    String GetRequestId;
    String GetRequestType;

    public String getGetBaseSixFour() {
        return GetBaseSixFour;
    }

    public void setGetBaseSixFour(String GetBaseSixFour) {
        this.GetBaseSixFour = GetBaseSixFour;
    }

    public void setGetFileExt(String GetFileExt) {
        this.GetFileExt = GetFileExt;
    }

    public String getGetFileName() {
        return GetFileName;
    }

    public void setGetFileName(String GetFileName) {
        this.GetFileName = GetFileName;
    }

    public void setGetNotes(String GetNotes) {
        this.GetNotes = GetNotes;
    }

    public void setGetRequestId(String GetRequestId) {
        this.GetRequestId = GetRequestId;
    }

    public void setGetRequestType(String GetRequestType) {
        this.GetRequestType = GetRequestType;
    }
}
