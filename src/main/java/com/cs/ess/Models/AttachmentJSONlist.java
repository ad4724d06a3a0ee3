/*
 * Bundles an attachment's content, file details, notes and request id and type as strings, with an
 * int size and a boolean mark; every field has a matching getter and setter, and none of them
 * checks or converts a value.
 */
package com.cs.ess.Models;

/**
 * One attachment of a request: a stored one read back from getDocurefRefAttachmentDetails, or a file picked on this device to upload (Flag true).
 */
public class AttachmentJSONlist {
    /**
     * The content is a String, not a byte array, so whoever sets it decides its encoding.
     */
    String GetByteArray;
    String GetFileExt;
    String GetFileName;
    String GetNotes;
    String GetRequestId;
    String GetRequestType;
    /**
     * An int that starts at 0; nothing here derives it from the content.
     */
    int Image_size;
    /**
     * Starts false, so an object that is never marked reads as a stored attachment.
     */
    boolean Flag;

    public String getGetByteArray() {
        return GetByteArray;
    }

    public void setGetByteArray(String GetByteArray) {
        this.GetByteArray = GetByteArray;
    }

    public String getGetFileExt() {
        return GetFileExt;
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

    public String getGetNotes() {
        return GetNotes;
    }

    public void setGetNotes(String GetNotes) {
        this.GetNotes = GetNotes;
    }

    public String getGetRequestId() {
        return GetRequestId;
    }

    public void setGetRequestId(String GetRequestId) {
        this.GetRequestId = GetRequestId;
    }

    public String getGetRequestType() {
        return GetRequestType;
    }

    public void setGetRequestType(String GetRequestType) {
        this.GetRequestType = GetRequestType;
    }

    public int getImage_size() {
        return Image_size;
    }

    public void setImage_size(int Image_size) {
        this.Image_size = Image_size;
    }

    public boolean isFlag() {
        return Flag;
    }

    public void setFlag(boolean Flag) {
        this.Flag = Flag;
    }
}
