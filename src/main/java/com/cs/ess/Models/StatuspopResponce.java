/*
 * Holds five String values describing one entry, each with a getter and setter, and is
 * Serializable so an instance can be passed whole.
 */
package com.cs.ess.Models;

import java.io.Serializable;

public class StatuspopResponce implements Serializable {

    /**
     * Each field is returned exactly as it was set, with no formatting of the dates and no
     * defaults, so anything never set reads back as null.
     */
    String State;
    String DueDate;
    String CreatedDate;
    String Comments;
    String User;

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

}
