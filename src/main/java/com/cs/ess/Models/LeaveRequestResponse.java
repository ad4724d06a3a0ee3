package com.cs.ess.Models;

/**
 * The reply type that Rest/APIInterface names; the screens read this reply with org.json instead.
 */
public class LeaveRequestResponse {
}
