/*
 * Describes one expense category by id, name and an itemized flag, each kept behind a plain getter
 * and setter.
 */
package com.cs.ess.Models;

public class ExpenseCatLookupResponse {

    String CategoryId;

    String CategoryName;
    boolean isItemized;

    /**
     * Named getIsItemized, so JavaBeans sees a property called isItemized rather than itemized;
     * the flag reads false on a new object.
     */
    public boolean getIsItemized() {
        return isItemized;
    }

    public void setIsItemized(boolean itemized) {
        isItemized = itemized;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

}
