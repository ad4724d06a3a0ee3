/*
 * Pairs a currency code with a name, both Strings that plain getters and setters store and return
 * unchanged.
 */
package com.cs.ess.Models;

public class CurrencyDetailsResponse {

    String Currency;
    String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }
}
