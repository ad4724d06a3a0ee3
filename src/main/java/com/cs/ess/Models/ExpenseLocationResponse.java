/*
 * Holds a location code and its description as two independent strings that stay null until set;
 * unlike the line response, this class is not Serializable.
 */
package com.cs.ess.Models;

public class ExpenseLocationResponse {
    String Location;
    String Description;

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }




    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
