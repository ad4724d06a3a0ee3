/*
 * Wraps a single Base64-encoded string; decoding is left to whoever reads it.
 */
package com.cs.ess.Models;

import java.io.Serializable;

public class AttachmentWebviewResponse implements Serializable {
    String base64;

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
