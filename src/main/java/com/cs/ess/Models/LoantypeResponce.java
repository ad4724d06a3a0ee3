package com.cs.ess.Models;

import java.util.List;

/**
 * The Data of a GetLoanTypeDetails reply: its rows under "GetLoanTypeDetails".
 */
public class LoantypeResponce {

    public static class Data {
        List<GetLoanTypeDetails> GetLoanTypeDetails;

        public List<GetLoanTypeDetails> getGetLoanTypeDetails() {
            return GetLoanTypeDetails;
        }
    }

    public static class GetLoanTypeDetails {
        String LOANTYPEID;

        public String getLOANTYPEID() {
            return LOANTYPEID;
        }
    }
}
