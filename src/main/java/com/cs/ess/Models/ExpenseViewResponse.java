/*
 * Holds the reply to an expense-claim view as a three-level tree of plain objects. The outer
 * response carries a status flag, two message strings and one Data. Data carries a list of claim
 * headers, and each header carries its own list of claim lines. Each accessor only reads or writes
 * one field, so nothing here parses, validates or computes. All four classes implement
 * Serializable without a serialVersionUID, so the JVM derives one from each class's fields, and
 * editing a field list stops older serialized copies from being read back.
 */
package com.cs.ess.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fields have no access modifier, so any class in com.cs.ess.Models can assign them directly and
 * skip the setters.
 */
public class ExpenseViewResponse  implements Serializable {
    /**
     * The field shares its simple name with the nested type Data. In a type position the name
     * means the class, but in an expression the field wins, so code in this class must write
     * ExpenseViewResponse.Data to reach the type itself. Null until setData is called.
     */
    Data Data;
    String MessageAr;
    String Message;
    /**
     * A primitive, so it reads false until set, and a response with no status looks the same as
     * one whose status is false.
     */
    boolean Status;
    public Data getData()
    {
        return Data;
    }

    public void setData(Data value)
    {
        this.Data = value;
    }


    public String getMessageAr()
    {
        return MessageAr;
    }

    public void setMessageAr(String value)
    {
        this.MessageAr = value;
    }


    public String getMessage()
    {
        return Message;
    }

    public void setMessage(String value)
    {
        this.Message = value;
    }

    public boolean getStatus()
    {
        return Status;
    }

    public void setStatus(boolean value)
    {
        this.Status = value;
    }
    /**
     * Being static, it can be created and serialized without an enclosing ExpenseViewResponse.
     */
    public static class Data  implements Serializable{
        /**
         * Null until set, not an empty list, so callers that iterate must check for null first. As
         * with Data above, an expression in this class that names ExpenseClaimRequestDetails
         * resolves to this field, not the type.
         */
        ArrayList<ExpenseClaimRequestDetails> ExpenseClaimRequestDetails;

        /**
         * Returns the stored list itself, so adding to or removing from the result changes this
         * object's contents.
         */
        public ArrayList<ExpenseClaimRequestDetails> getExpenseClaimRequestDetails()
        {
            return ExpenseClaimRequestDetails;
        }

        public void setExpenseClaimRequestDetails(ArrayList<ExpenseClaimRequestDetails> value)
        {
            this.ExpenseClaimRequestDetails = value;
        }
    }

    /**
     * One claim header that owns a list of claim lines. Every value except WorkflowStatusNumber
     * and the list is a String kept exactly as given, so dates and identifiers are never parsed or
     * checked here.
     */
    public static class ExpenseClaimRequestDetails implements Serializable {
        String ReportToPosition;
        String ReportToWorker;
        String Department;
        String Position;
        String Requester;
        /**
         * Held as an int beside the textual WorkflowStatus, and nothing here ties the two
         * together, so setting one leaves the other unchanged. An unset number reads 0.
         */
        int WorkflowStatusNumber;
        String WorkflowStatus;
        String Branch;
        String BusinessTripTransaction;
        String EmployeeComment;
        String AccountsRemark;
        String ApproverGroup;
        String ExpensePurposeName;
        String ExpensePurpose;
        String UserId;
        /**
         * Text, not a date type, so its format is whatever the setter received; if compared as
         * text, "10/01" sorts before "9/01" because '1' precedes '9'.
         */
        String Date;
        String ApplicationId;
        String PersonnelNumber;
        /**
         * Null until set, like the list in Data. Header and lines each carry UserId, ApplicationId
         * and Date, and no code here keeps those copies equal.
         */
        ArrayList<ExpenseClaimLinesData> ExpenseClaimLinesData;


        public ArrayList<ExpenseClaimLinesData> getExpenseClaimLinesData()
        {
            return ExpenseClaimLinesData;
        }

        public void setExpenseClaimLinesData(ArrayList<ExpenseClaimLinesData> value)
        {
            this.ExpenseClaimLinesData = value;
        }


        public String getReportToPosition()
        {
            return ReportToPosition;
        }

        public void setReportToPosition(String value)
        {
            this.ReportToPosition = value;
        }

        public String getReportToWorker()
        {
            return ReportToWorker;
        }

        public void setReportToWorker(String value)
        {
            this.ReportToWorker = value;
        }

        public String getDepartment()
        {
            return Department;
        }

        public void setDepartment(String value)
        {
            this.Department = value;
        }

        public String getPosition()
        {
            return Position;
        }

        public void setPosition(String value)
        {
            this.Position = value;
        }

        public String getRequester()
        {
            return Requester;
        }

        public void setRequester(String value)
        {
            this.Requester = value;
        }

        public int getWorkflowStatusNumber()
        {
            return WorkflowStatusNumber;
        }

        public void setWorkflowStatusNumber(int value)
        {
            this.WorkflowStatusNumber = value;
        }

        public String getWorkflowStatus()
        {
            return WorkflowStatus;
        }

        public void setWorkflowStatus(String value)
        {
            this.WorkflowStatus = value;
        }

        public String getBranch()
        {
            return Branch;
        }

        public void setBranch(String value)
        {
            this.Branch = value;
        }

        public String getBusinessTripTransaction()
        {
            return BusinessTripTransaction;
        }

        public void setBusinessTripTransaction(String value)
        {
            this.BusinessTripTransaction = value;
        }


        public String getEmployeeComment()
        {
            return EmployeeComment;
        }

        public void setEmployeeComment(String value)
        {
            this.EmployeeComment = value;
        }


        public String getAccountsRemark()
        {
            return AccountsRemark;
        }

        public void setAccountsRemark(String value)
        {
            this.AccountsRemark = value;
        }

        public String getApproverGroup()
        {
            return ApproverGroup;
        }

        public void setApproverGroup(String value)
        {
            this.ApproverGroup = value;
        }


        public String getExpensePurposeName()
        {
            return ExpensePurposeName;
        }

        public void setExpensePurposeName(String value)
        {
            this.ExpensePurposeName = value;
        }


        public String getExpensePurpose()
        {
            return ExpensePurpose;
        }

        public void setExpensePurpose(String value)
        {
            this.ExpensePurpose = value;
        }


        public String getUserId()
        {
            return UserId;
        }

        public void setUserId(String value)
        {
            this.UserId = value;
        }


        public String getPersonnelNumber()
        {
            return PersonnelNumber;
        }

        public void setPersonnelNumber(String value)
        {
            this.PersonnelNumber = value;
        }


        public String getDate()
        {
            return Date;
        }

        public void setDate(String value)
        {
            this.Date = value;
        }

        public String getApplicationId()
        {
            return ApplicationId;
        }

        public void setApplicationId(String value)
        {
            this.ApplicationId = value;
        }


    }

    /**
     * One claim line. Its money and rate values are doubles that read 0.0 when unset, so a missing
     * amount and a zero amount look the same.
     */
    public static  class ExpenseClaimLinesData  implements Serializable{
        String Vendor;
        String UserId;
        String LineRecId;
        String ExpenseCategory;
        double ExchangeRate;
        String Details;
        String Date;
        String Currency;
        /**
         * Kept apart from Amount, and neither setter reads or adjusts the other, so the approved
         * figure may be any value relative to the claimed one.
         */
        double ApprovedAmount;
        String ApplicationId;
        /**
         * Doubles cannot hold most decimal fractions exactly: adding amounts 0.1 and 0.2 yields
         * 0.30000000000000004, so sums of these values can differ from decimal totals in the last
         * digits.
         */
        double Amount;

        public String getVendor()
        {
            return Vendor;
        }

        public void setVendor(String value)
        {
            this.Vendor = value;
        }


        public String getUserId()
        {
            return UserId;
        }

        public void setUserId(String value)
        {
            this.UserId = value;
        }


        public String getLineRecId()
        {
            return LineRecId;
        }

        public void setLineRecId(String value)
        {
            this.LineRecId = value;
        }

        public String getExpenseCategory()
        {
            return ExpenseCategory;
        }

        public void setExpenseCategory(String value)
        {
            this.ExpenseCategory = value;
        }

        public double getExchangeRate()
        {
            return ExchangeRate;
        }

        public void setExchangeRate(double value)
        {
            this.ExchangeRate = value;
        }


        public String getDetails()
        {
            return Details;
        }

        public void setDetails(String value)
        {
            this.Details = value;
        }


        public String getDate()
        {
            return Date;
        }

        public void setDate(String value)
        {
            this.Date = value;
        }


        public String getCurrency()
        {
            return Currency;
        }

        public void setCurrency(String value)
        {
            this.Currency = value;
        }

        public double getApprovedAmount()
        {
            return ApprovedAmount;
        }

        public void setApprovedAmount(double value)
        {
            this.ApprovedAmount = value;
        }

        public String getApplicationId()
        {
            return ApplicationId;
        }

        public void setApplicationId(String value)
        {
            this.ApplicationId = value;
        }


        public double getAmount()
        {
            return Amount;
        }

        public void setAmount(double value)
        {
            this.Amount = value;
        }

    }
}
