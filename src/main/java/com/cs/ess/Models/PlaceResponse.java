package com.cs.ess.Models;

/**
 * One row of GetPlacesDetails' "PlacesDetails": an airport and its country. The lists show it as
 * "AIRPORT - Country"; Description is kept but not shown.
 */
public class PlaceResponse {

    String AIRPORT;
    String Description;
    String Country;

    public String getAIRPORT() {
        return AIRPORT;
    }

    public void setAIRPORT(String AIRPORT) {
        this.AIRPORT = AIRPORT;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }
}
