/*
 * Describes one attachment by its Base64 content, file name, description and file type, all
 * private strings reached through getters and setters.
 */
package com.cs.ess.Models;

/**
 * Unlike most models beside it, it does not implement Serializable, so it cannot go through Java
 * serialization as it stands.
 */
public class AttachmentsModel {
    private String Base64;

    public String getBase64() {
        return Base64;
    }

    public void setBase64(String base64) {
        Base64 = base64;
    }

    private String FileName;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    private String Description;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    private String FileType;

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }
}
