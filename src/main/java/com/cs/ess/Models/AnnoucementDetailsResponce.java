/*
 * Holds one announcement's active flag, notes, title and ID as strings, each tied by Gson's
 * @SerializedName to the JSON key written above it, with a plain getter and setter per field.
 */
package com.cs.ess.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnnoucementDetailsResponce implements Serializable {
    /**
     * The active flag is text rather than a boolean, so callers compare strings; it stays null
     * until set or filled from a matching key.
     */
    @SerializedName("ISACTIVE")
    @Expose
    String ISACTIVE;

    public String getISACTIVE() {
        return ISACTIVE;
    }

    public void setISACTIVE(String ISACTIVE) {
        this.ISACTIVE = ISACTIVE;
    }

    @SerializedName("Notes")
    @Expose
    String Notes;

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    @SerializedName("AnnouncementTitle")
    @Expose
    String AnnouncementTitle;

    public String getAnnouncementTitle() {
        return AnnouncementTitle;
    }

    public void setAnnouncementTitle(String announcementTitle) {
        AnnouncementTitle = announcementTitle;
    }

    @SerializedName("ID")
    @Expose
    String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
