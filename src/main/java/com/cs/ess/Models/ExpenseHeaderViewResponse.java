/*
 * Carries one expense header for viewing: string fields for identifiers, dates, status and people,
 * two boolean flags, and the list of its line entries. Callers fill it through the setters and
 * read it back through the getters, and nothing is derived or checked along the way. Every string
 * starts null and every flag false until set. The line list is the only field with a starting
 * value, an empty list, so code can call getExpenseLineViewResponses().add(...) without first
 * supplying a list.
 */
package com.cs.ess.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, so writing an instance fails with
 * NotSerializableException if a line entry's class does not implement Serializable. With no
 * serialVersionUID declared, the JVM derives one from the class shape, so adding, removing or
 * retyping a field makes bytes written under the earlier shape unreadable.
 */
public class ExpenseHeaderViewResponse implements Serializable {

    /**
     * Fields have no access modifier, so any class in com.cs.ess.Models can read and write them
     * directly, skipping the setters.
     */
    boolean DocumentAttachment;
    String VendAccount,UserId,ReferenceDataAreaId,ProjStatusId;
    /**
     * PostedDate, and CreatedDate on the next line, are kept as raw strings; nothing here parses
     * or checks their format, so any text the caller supplies is stored as is.
     */
    String ProjId,PostedDate,Location,LegalEntity,ExpensePurpose,ExpNumber,Description,CustAccount;
    String CreatedDate,CreatedSource,ApprovalStatus,ApprovalStatusId,ApplicantName,Position;
    String ReportToPosition;
    String ReportToWorker,Department;
    /**
     * Read through isSubmitted() and written through setSubmitted(), so bean tooling names this
     * property submitted, not isSubmitted.
     */
    boolean isSubmitted;
    ArrayList<ExpenseLineViewResponse> expenseLineViewResponses =new ArrayList<>();

    public String getVendAccount() {
        return VendAccount;
    }

    public void setVendAccount(String vendAccount) {
        VendAccount = vendAccount;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getReferenceDataAreaId() {
        return ReferenceDataAreaId;
    }

    public void setReferenceDataAreaId(String referenceDataAreaId) {
        ReferenceDataAreaId = referenceDataAreaId;
    }

    public String getProjStatusId() {
        return ProjStatusId;
    }

    public void setProjStatusId(String projStatusId) {
        ProjStatusId = projStatusId;
    }

    public String getProjId() {
        return ProjId;
    }

    public void setProjId(String projId) {
        ProjId = projId;
    }

    public String getPostedDate() {
        return PostedDate;
    }

    public void setPostedDate(String postedDate) {
        PostedDate = postedDate;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getLegalEntity() {
        return LegalEntity;
    }

    public void setLegalEntity(String legalEntity) {
        LegalEntity = legalEntity;
    }

    public String getExpensePurpose() {
        return ExpensePurpose;
    }

    public void setExpensePurpose(String expensePurpose) {
        ExpensePurpose = expensePurpose;
    }

    public String getExpNumber() {
        return ExpNumber;
    }

    public void setExpNumber(String expNumber) {
        ExpNumber = expNumber;
    }

    public boolean isDocumentAttachment() {
        return DocumentAttachment;
    }

    public void setDocumentAttachment(boolean documentAttachment) {
        DocumentAttachment = documentAttachment;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCustAccount() {
        return CustAccount;
    }

    public void setCustAccount(String custAccount) {
        CustAccount = custAccount;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getCreatedSource() {
        return CreatedSource;
    }

    public void setCreatedSource(String createdSource) {
        CreatedSource = createdSource;
    }

    public String getApprovalStatus() {
        return ApprovalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        ApprovalStatus = approvalStatus;
    }

    public String getApprovalStatusId() {
        return ApprovalStatusId;
    }

    public void setApprovalStatusId(String approvalStatusId) {
        ApprovalStatusId = approvalStatusId;
    }

    public String getApplicantName() {
        return ApplicantName;
    }

    public void setApplicantName(String applicantName) {
        ApplicantName = applicantName;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getReportToPosition() {
        return ReportToPosition;
    }

    public void setReportToPosition(String reportToPosition) {
        ReportToPosition = reportToPosition;
    }

    public String getReportToWorker() {
        return ReportToWorker;
    }

    public void setReportToWorker(String reportToWorker) {
        ReportToWorker = reportToWorker;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    /**
     * Returns the stored list itself, not a copy, so lines a caller adds or removes show up in
     * this object.
     */
    public ArrayList<ExpenseLineViewResponse> getExpenseLineViewResponses() {
        return expenseLineViewResponses;
    }

    /**
     * Replaces the list reference with the argument; passing null makes the getter return null
     * from then on.
     */
    public void setExpenseLineViewResponses(ArrayList<ExpenseLineViewResponse> expenseLineViewResponses) {
        this.expenseLineViewResponses = expenseLineViewResponses;
    }
}
