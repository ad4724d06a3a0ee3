/*
 * Pairs a file-type code with its readable description, both strings, in a Serializable value.
 */
package com.cs.ess.Models;

import java.io.Serializable;

public class AttachmentFiletype implements Serializable {
    String FILETYPEDESCRIPTION;

    public String getFILETYPEDESCRIPTION() {
        return FILETYPEDESCRIPTION;
    }

    public void setFILETYPEDESCRIPTION(String FILETYPEDESCRIPTION) {
        this.FILETYPEDESCRIPTION = FILETYPEDESCRIPTION;
    }

    /**
     * Set independently of the description; nothing keeps the two consistent.
     */
    String FILETYPE;

    public String getFILETYPE() {
        return FILETYPE;
    }

    public void setFILETYPE(String FILETYPE) {
        this.FILETYPE = FILETYPE;
    }
}
