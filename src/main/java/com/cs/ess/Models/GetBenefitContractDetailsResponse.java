/*
 * Carries one contract record as flat fields with a getter and setter each. Every value except the
 * salary, including ValidFrom and ValidTo, is a String stored exactly as received. It does not
 * implement Serializable, so Java object serialization throws NotSerializableException on it.
 */
package com.cs.ess.Models;

public class GetBenefitContractDetailsResponse {
    String DATAAREAID;
    /**
     * ValidTo and ValidFrom are plain text that is never compared here, so ValidTo may hold a
     * value earlier than ValidFrom.
     */
    String ValidTo;
    String ValidFrom;
    String NAME;
    String PERSONNELNUMBER;
    String ARABICNAME;
    /** The salary with its fraction, 0 until set. */
    double BASICSALARY;
    String CONTRACTPERIODS;
    String CONTRACTNUM;
    String EMPLOYEEGRADE;
    public String getARABICNAME()
    {
        return ARABICNAME;
    }

    public void setARABICNAME(String value)
    {
        this.ARABICNAME = value;
    }

    public String getValidTo()
    {
        return ValidTo;
    }

    public void setValidTo(String value)
    {
        this.ValidTo = value;
    }


    public String getValidFrom()
    {
        return ValidFrom;
    }

    public void setValidFrom(String value)
    {
        this.ValidFrom = value;
    }


    public String getNAME()
    {
        return NAME;
    }

    public void setNAME(String value)
    {
        this.NAME = value;
    }


    public String getPERSONNELNUMBER()
    {
        return PERSONNELNUMBER;
    }

    public void setPERSONNELNUMBER(String value)
    {
        this.PERSONNELNUMBER = value;
    }


    public String getDATAAREAID()
    {
        return DATAAREAID;
    }

    public void setDATAAREAID(String value)
    {
        this.DATAAREAID = value;
    }


    public double getBASICSALARY()
    {
        return BASICSALARY;
    }

    /**
     * Stores the value unchanged, so negative or fractional amounts are accepted.
     */
    public void setBASICSALARY(double value)
    {
        this.BASICSALARY = value;
    }


    public String getCONTRACTPERIODS()
    {
        return CONTRACTPERIODS;
    }

    public void setCONTRACTPERIODS(String value)
    {
        this.CONTRACTPERIODS = value;
    }


    public String getCONTRACTNUM()
    {
        return CONTRACTNUM;
    }

    public void setCONTRACTNUM(String value)
    {
        this.CONTRACTNUM = value;
    }

    public String getEMPLOYEEGRADE()
    {
        return EMPLOYEEGRADE;
    }

    public void setEMPLOYEEGRADE(String value)
    {
        this.EMPLOYEEGRADE = value;
    }


}
