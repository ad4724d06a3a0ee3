/*
 * Carries one expense line as a flat set of properties: text, identifiers, dates and codes held as
 * String; amounts, rates and the line number held as double; flags held as primitive boolean; plus
 * a list of ExpenseItemLinesData entries. Each property is a package-private field with a getter
 * and setter that only read or assign it, so nothing is validated, converted or derived here.
 * Related values such as the two amounts and the exchange rate agree only if whoever fills the
 * object sets them that way. Setters can be called in any order, and an unfilled instance reads
 * null for strings and the list, 0.0 for numbers and false for flags.
 */
package com.cs.ess.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable but declares no serialVersionUID, so the JVM computes one from the class
 * structure; adding, removing or retyping any field changes it, and streams written before the
 * change then fail to deserialize with InvalidClassException.
 */
public class ExpenseLineViewResponse implements Serializable {
    /**
     * JavaBeans introspection names the property from the accessor rather than the field:
     * getZipCode becomes property zipCode, while the field itself stays ZipCode.
     */
    public String getZipCode() { return ZipCode; }

    public void setZipCode(String zipCode) { ZipCode = zipCode; }

    /**
     * Every field is package-private rather than private, so other classes in com.cs.ess.Models
     * can read or overwrite it directly without going through the setter.
     */
    String ZipCode;
    public String getVoucher() { return Voucher; }

    public void setVoucher(String voucher) { Voucher = voucher; }




    /**
     * Because fields sit after their accessors, a reader scanning the class sees each getter and
     * setter first; the declaration order has no effect on behaviour or on serialization.
     */
    String Voucher;
    public String getVehicleType() { return VehicleType; }

    public void setVehicleType(String vehicleType) { VehicleType = vehicleType; }

    String VehicleType;
    public String getUserId() { return UserId; }

    public void setUserId(String userId) { UserId = userId; }

    String UserId;
    public String getTrvExpNumberId() { return TrvExpNumberId; }

    public void setTrvExpNumberId(String trvExpNumberId) { TrvExpNumberId = trvExpNumberId; }

    String TrvExpNumberId;
    public String getTransactionText() { return TransactionText; }

    public void setTransactionText(String transactionText) { TransactionText = transactionText; }

    String TransactionText;
    public String getTransDate() { return TransDate; }

    public void setTransDate(String transDate) { TransDate = transDate; }

    /**
     * Dates are kept as raw strings in whatever format the caller supplies; nothing here parses or
     * checks them, so an empty or malformed value is stored unchanged.
     */
    String TransDate;
    /**
     * Boolean flags use a get prefix instead of is; introspection accepts either, so getTicketUsed
     * still yields the property ticketUsed.
     */
    public boolean getTicketUsed() { return TicketUsed; }

    public void setTicketUsed(boolean ticketUsed) { TicketUsed = ticketUsed; }

    /**
     * As a primitive boolean this defaults to false, so a flag that was never set cannot be told
     * apart from one explicitly set to false.
     */
    boolean TicketUsed;
    public String getTicketNumber() { return TicketNumber; }

    public void setTicketNumber(String ticketNumber) { TicketNumber = ticketNumber; }

    String TicketNumber;
    public String getTicketClass() { return TicketClass; }

    public void setTicketClass(String ticketClass) { TicketClass = ticketClass; }

    String TicketClass;
    public String getTemporaryCredit() { return TemporaryCredit; }

    public void setTemporaryCredit(String temporaryCredit) { TemporaryCredit = temporaryCredit; }

    String TemporaryCredit;
    public String getTaxItemGroup() { return TaxItemGroup; }

    public void setTaxItemGroup(String taxItemGroup) { TaxItemGroup = taxItemGroup; }

    String TaxItemGroup;
    public boolean getTaxIncluded() { return TaxIncluded; }

    public void setTaxIncluded(boolean taxIncluded) { TaxIncluded = taxIncluded; }

    boolean TaxIncluded;
    public String getTaxGroup() { return TaxGroup; }

    public void setTaxGroup(String taxGroup) { TaxGroup = taxGroup; }

    String TaxGroup;
    public String getTableRecId() { return TableRecId; }

    public void setTableRecId(String tableRecId) { TableRecId = tableRecId; }

    String TableRecId;
    public String getSubCategoryRecId() { return SubCategoryRecId; }

    public void setSubCategoryRecId(String subCategoryRecId) { SubCategoryRecId = subCategoryRecId; }

    String SubCategoryRecId;
    public String getSourceDocumentLine() { return SourceDocumentLine; }

    public void setSourceDocumentLine(String sourceDocumentLine) { SourceDocumentLine = sourceDocumentLine; }

    String SourceDocumentLine;
    public double getReimburseAmt() { return ReimburseAmt; }

    public void setReimburseAmt(double reimburseAmt) { ReimburseAmt = reimburseAmt; }

    /**
     * Amounts are primitive doubles defaulting to 0.0; an amount that was never set reads the same
     * as a real zero, and there is no null to mark it absent.
     */
    double ReimburseAmt;
    public String getReferenceDataAreaId() { return ReferenceDataAreaId; }

    public void setReferenceDataAreaId(String referenceDataAreaId) { ReferenceDataAreaId = referenceDataAreaId; }

    String ReferenceDataAreaId;
    public boolean getReceiptsAttached() { return ReceiptsAttached; }

    public void setReceiptsAttached(boolean receiptsAttached) { ReceiptsAttached = receiptsAttached; }

    boolean ReceiptsAttached;
    public boolean getReceiptRequired() { return ReceiptRequired; }

    public void setReceiptRequired(boolean receiptRequired) { ReceiptRequired = receiptRequired; }

    boolean ReceiptRequired;
    public String getReceiptNumber() { return ReceiptNumber; }

    public void setReceiptNumber(String receiptNumber) { ReceiptNumber = receiptNumber; }

    String ReceiptNumber;
    /**
     * Record identifiers are stored as String, not as numbers, so values keep any leading zeros or
     * formatting they arrive with and comparisons must use equals rather than ==.
     */
    public String getRecId() { return RecId; }

    public void setRecId(String recId) { RecId = recId; }

    String RecId;
    public String getReason() { return Reason; }

    public void setReason(String reason) { Reason = reason; }

    String Reason;
    public String getProjStatusId() { return ProjStatusId; }

    public void setProjStatusId(String projStatusId) { ProjStatusId = projStatusId; }

    String ProjStatusId;
    public String getProjPolicyText() { return ProjPolicyText; }

    public void setProjPolicyText(String projPolicyText) { ProjPolicyText = projPolicyText; }

    String ProjPolicyText;
    public String getProjPolicyStatus() { return ProjPolicyStatus; }

    public void setProjPolicyStatus(String projPolicyStatus) { ProjPolicyStatus = projPolicyStatus; }

    String ProjPolicyStatus;
    public String getProjId() { return ProjId; }

    public void setProjId(String projId) { ProjId = projId; }

    String ProjId;
    public String getProjActivityNumber() { return ProjActivityNumber; }

    public void setProjActivityNumber(String projActivityNumber) { ProjActivityNumber = projActivityNumber; }

    String ProjActivityNumber;
    public String getPostingErrors() { return PostingErrors; }

    public void setPostingErrors(String postingErrors) { PostingErrors = postingErrors; }

    String PostingErrors;
    public String getPostAccountType() { return PostAccountType; }

    public void setPostAccountType(String postAccountType) { PostAccountType = postAccountType; }

    String PostAccountType;
    public String getPostAccount() { return PostAccount; }

    public void setPostAccount(String postAccount) { PostAccount = postAccount; }

    String PostAccount;
    public String getPayMethod() { return PayMethod; }

    public void setPayMethod(String payMethod) { PayMethod = payMethod; }

    String PayMethod;
    public String getParentRecId() { return ParentRecId; }

    public void setParentRecId(String parentRecId) { ParentRecId = parentRecId; }

    String ParentRecId;
    /**
     * Introspection leaves a name unchanged when its first two letters are capitals, so
     * getPBS_Statement maps to the property PBS_Statement and not pBS_Statement.
     */
    public boolean getPBS_Statement() { return PBS_Statement; }

    /**
     * The setter parameter has a different name from the field, which is why the plain assignment
     * without this. reaches the field.
     */
    public void setPBS_Statement(boolean pbs_Statement) { PBS_Statement = pbs_Statement; }

    boolean PBS_Statement;
    public String getPBSRecId() { return PBSRecId; }

    /**
     * Same naming rule as above: getPBSRecId maps to property PBSRecId, which differs from the
     * lower-case-first style of most other properties here.
     */
    public void setPBSRecId(String pBSRecId) { PBSRecId = pBSRecId; }

    String PBSRecId;
    public String getOriginalSourceDocumentLine() { return OriginalSourceDocumentLine; }

    public void setOriginalSourceDocumentLine(String originalSourceDocumentLine) { OriginalSourceDocumentLine = originalSourceDocumentLine; }

    String OriginalSourceDocumentLine;
    public boolean getOriginalReceiptsRecvd() { return OriginalReceiptsRecvd; }

    public void setOriginalReceiptsRecvd(boolean originalReceiptsRecvd) { OriginalReceiptsRecvd = originalReceiptsRecvd; }

    boolean OriginalReceiptsRecvd;
    public String getNotApprovedDate() { return NotApprovedDate; }

    public void setNotApprovedDate(String notApprovedDate) { NotApprovedDate = notApprovedDate; }

    String NotApprovedDate;
    public double getNetTransactionAmount() { return NetTransactionAmount; }

    public void setNetTransactionAmount(double netTransactionAmount) { NetTransactionAmount = netTransactionAmount; }

    double NetTransactionAmount;
    public String getMileageToAddress() { return MileageToAddress; }

    public void setMileageToAddress(String mileageToAddress) { MileageToAddress = mileageToAddress; }

    String MileageToAddress;
    public String getMileageFromAddress() { return MileageFromAddress; }

    public void setMileageFromAddress(String mileageFromAddress) { MileageFromAddress = mileageFromAddress; }

    String MileageFromAddress;
    public String getMerchantId() { return MerchantId; }

    public void setMerchantId(String merchantId) { MerchantId = merchantId; }

    String MerchantId;
    public String getMappedToRequisitionLine() { return MappedToRequisitionLine; }

    public void setMappedToRequisitionLine(String mappedToRequisitionLine) { MappedToRequisitionLine = mappedToRequisitionLine; }

    String MappedToRequisitionLine;
    public String getLocation() { return Location; }

    public void setLocation(String location) { Location = location; }

    String Location;
    public String getLineType() { return LineType; }

    public void setLineType(String lineType) { LineType = lineType; }

    String LineType;
    public double getLineNumber() { return LineNumber; }

    public void setLineNumber(double lineNumber) { LineNumber = lineNumber; }

    /**
     * The line number is held as a double, so a value such as 3 is returned as 3.0 and code
     * expecting an integer must convert it.
     */
    double LineNumber;
    public boolean getLineLevelPosting() { return LineLevelPosting; }

    public void setLineLevelPosting(boolean lineLevelPosting) { LineLevelPosting = lineLevelPosting; }

    boolean LineLevelPosting;
    public String getLegalEntity() { return LegalEntity; }

    public void setLegalEntity(String legalEntity) { LegalEntity = legalEntity; }

    String LegalEntity;
    /**
     * getKMPrice keeps its leading capitals as property KMPrice, and getKMOwnCar likewise gives
     * KMOwnCar; code that looks these properties up by name must match that casing.
     */
    public double getKMPrice() { return KMPrice; }

    public void setKMPrice(double kmPrice) { KMPrice = kmPrice; }

    double KMPrice;
    public double getKMOwnCar() { return KMOwnCar; }

    public void setKMOwnCar(double kmOwnCar) { KMOwnCar = kmOwnCar; }

    double KMOwnCar;
    public boolean getIsSplit() { return IsSplit; }

    public void setIsSplit(boolean isSplit) { IsSplit = isSplit; }

    boolean IsSplit;
    public boolean getIsPreAuthorized() { return IsPreAuthorized; }

    public void setIsPreAuthorized(boolean isPreAuthorized) { IsPreAuthorized = isPreAuthorized; }

    boolean IsPreAuthorized;
    public boolean getIsBudgetCheckPending() { return IsBudgetCheckPending; }

    public void setIsBudgetCheckPending(boolean isBudgetCheckPending) { IsBudgetCheckPending = isBudgetCheckPending; }

    boolean IsBudgetCheckPending;
    public double getInvoiceAmt() { return InvoiceAmt; }

    public void setInvoiceAmt(double invoiceAmt) { InvoiceAmt = invoiceAmt; }

    double InvoiceAmt;
    public double getIntercompanyTransferPrice() { return IntercompanyTransferPrice; }

    public void setIntercompanyTransferPrice(double intercompanyTransferPrice) { IntercompanyTransferPrice = intercompanyTransferPrice; }

    double IntercompanyTransferPrice;
    public String getIntercompanyTransferCurrency() { return IntercompanyTransferCurrency; }

    public void setIntercompanyTransferCurrency(String intercompanyTransferCurrency) { IntercompanyTransferCurrency = intercompanyTransferCurrency; }

    String IntercompanyTransferCurrency;
    public double getIntercompanySalesPrice() { return IntercompanySalesPrice; }

    public void setIntercompanySalesPrice(double intercompanySalesPrice) { IntercompanySalesPrice = intercompanySalesPrice; }

    double IntercompanySalesPrice;
    public String getIntercompanySalesCurrency() { return IntercompanySalesCurrency; }

    public void setIntercompanySalesCurrency(String intercompanySalesCurrency) { IntercompanySalesCurrency = intercompanySalesCurrency; }

    String IntercompanySalesCurrency;
    public boolean getIntercompanyBilled() { return IntercompanyBilled; }

    public void setIntercompanyBilled(boolean intercompanyBilled) { IntercompanyBilled = intercompanyBilled; }

    boolean IntercompanyBilled;
    public String getInterCompanyLE() { return InterCompanyLE; }

    public void setInterCompanyLE(String interCompanyLE) { InterCompanyLE = interCompanyLE; }

    String InterCompanyLE;
    public String getInterCompanyCategory() { return InterCompanyCategory; }

    public void setInterCompanyCategory(String interCompanyCategory) { InterCompanyCategory = interCompanyCategory; }

    String InterCompanyCategory;
    public String getExpType() { return ExpType; }

    public void setExpType(String expType) { ExpType = expType; }

    String ExpType;
    public String getExpNumber() { return ExpNumber; }

    public void setExpNumber(String expNumber) { ExpNumber = expNumber; }

    String ExpNumber;
    public double getExchangeRate() { return ExchangeRate; }

    public void setExchangeRate(double exchangeRate) { ExchangeRate = exchangeRate; }

    /**
     * The exchange rate is stored on its own; neither the setter nor the getter applies it, so
     * AmountCurr and AmountMST are not recomputed when this value changes.
     */
    double ExchangeRate;
    public String getExchangeCode() { return ExchangeCode; }

    public void setExchangeCode(String exchangeCode) { ExchangeCode = exchangeCode; }

    String ExchangeCode;
    public String getEntertainmentLocation() { return EntertainmentLocation; }

    public void setEntertainmentLocation(String entertainmentLocation) { EntertainmentLocation = entertainmentLocation; }

    String EntertainmentLocation;
    public String getDescription() { return Description; }

    public void setDescription(String description) { Description = description; }

    String Description;




    public String getDefaultDimension() { return DefaultDimension; }

    public void setDefaultDimension(String defaultDimension) { DefaultDimension = defaultDimension; }

    String DefaultDimension;
    public String getDateTo() { return DateTo; }

    public void setDateTo(String dateTo) { DateTo = dateTo; }

    /**
     * DateTo and DateFrom are independent strings; no check keeps DateFrom at or before DateTo.
     */
    String DateTo;
    public String getDateFrom() { return DateFrom; }

    public void setDateFrom(String dateFrom) { DateFrom = dateFrom; }

    String DateFrom;
    public double getCreditCardTransactionExchRate() { return CreditCardTransactionExchRate; }

    public void setCreditCardTransactionExchRate(double creditCardTransactionExchRate) { CreditCardTransactionExchRate = creditCardTransactionExchRate; }

    /**
     * This credit card rate is kept separate from ExchangeRate, and the class never reconciles the
     * two.
     */
    double CreditCardTransactionExchRate;
    public double getCreditCardTransactionCurrencyAmount() { return CreditCardTransactionCurrencyAmount; }

    public void setCreditCardTransactionCurrencyAmount(double creditCardTransactionCurrencyAmount) { CreditCardTransactionCurrencyAmount = creditCardTransactionCurrencyAmount; }

    double CreditCardTransactionCurrencyAmount;
    public String getCreditCardTransactionCurrency() { return CreditCardTransactionCurrency; }

    public void setCreditCardTransactionCurrency(String creditCardTransactionCurrency) { CreditCardTransactionCurrency = creditCardTransactionCurrency; }

    String CreditCardTransactionCurrency;
    public String getCreatingWorker() { return CreatingWorker; }

    public void setCreatingWorker(String creatingWorker) { CreatingWorker = creatingWorker; }

    String CreatingWorker;
    public String getCountryRegion() { return CountryRegion; }

    public void setCountryRegion(String countryRegion) { CountryRegion = countryRegion; }

    String CountryRegion;
    public String getCostType() { return CostType; }

    public void setCostType(String costType) { CostType = costType; }

    String CostType;
    public String getCostOwner() { return CostOwner; }

    public void setCostOwner(String costOwner) { CostOwner = costOwner; }

    String CostOwner;
    public double getCorrectedTaxAmountMST() { return CorrectedTaxAmountMST; }

    public void setCorrectedTaxAmountMST(double correctedTaxAmountMST) { CorrectedTaxAmountMST = correctedTaxAmountMST; }

    /**
     * The two corrected tax amounts are set separately; updating one leaves the other as it was.
     */
    double CorrectedTaxAmountMST;
    public double getCorrectedTaxAmount() { return CorrectedTaxAmount; }

    public void setCorrectedTaxAmount(double correctedTaxAmount) { CorrectedTaxAmount = correctedTaxAmount; }

    double CorrectedTaxAmount;
    public String getCity() { return City; }

    public void setCity(String city) { City = city; }

    String City;
    public String getCashAdvanceRecId() { return CashAdvanceRecId; }

    public void setCashAdvanceRecId(String cashAdvanceRecId) { CashAdvanceRecId = cashAdvanceRecId; }

    String CashAdvanceRecId;
    public String getBusinessPurpose() { return BusinessPurpose; }

    public void setBusinessPurpose(String businessPurpose) { BusinessPurpose = businessPurpose; }

    String BusinessPurpose;
    public String getBillIssuedTo() { return BillIssuedTo; }

    public void setBillIssuedTo(String billIssuedTo) { BillIssuedTo = billIssuedTo; }

    String BillIssuedTo;
    public String getApprovedDate() { return ApprovedDate; }

    public void setApprovedDate(String approvedDate) { ApprovedDate = approvedDate; }

    String ApprovedDate;
    public String getApprovalStatus() { return ApprovalStatus; }

    public void setApprovalStatus(String approvalStatus) { ApprovalStatus = approvalStatus; }

    String ApprovalStatus;
    public boolean getApplyAction() { return ApplyAction; }

    public void setApplyAction(boolean applyAction) { ApplyAction = applyAction; }

    boolean ApplyAction;
    public double getAmountMST() { return AmountMST; }

    public void setAmountMST(double amountMST) { AmountMST = amountMST; }

    /**
     * AmountMST and AmountCurr are separate fields; for example, setting AmountCurr to 100.0 with
     * ExchangeRate 1.5 leaves AmountMST at its previous value rather than 150.0.
     */
    double AmountMST;
    public double getAmountCurr() { return AmountCurr; }

    public void setAmountCurr(double amountCurr) { AmountCurr = amountCurr; }

    double AmountCurr;
    public String getAddressZipCode() { return AddressZipCode; }

    public void setAddressZipCode(String addressZipCode) { AddressZipCode = addressZipCode; }

    /**
     * AddressZipCode and AddressCity are distinct from the ZipCode and City fields; setting one
     * pair never changes the other.
     */
    String AddressZipCode;
    public String getAddressCity() { return AddressCity; }

    public void setAddressCity(String addressCity) { AddressCity = addressCity; }

    String AddressCity;
    public String getAdditionalInformation() { return AdditionalInformation; }

    public void setAdditionalInformation(String additionalInformation) { AdditionalInformation = additionalInformation; }

    String AdditionalInformation;
    public double getAccountingCurrencyReconciledAmount() { return AccountingCurrencyReconciledAmount; }

    public void setAccountingCurrencyReconciledAmount(double accountingCurrencyReconciledAmount) { AccountingCurrencyReconciledAmount = accountingCurrencyReconciledAmount; }

    double AccountingCurrencyReconciledAmount;
    public double getAccountingCurrencyOverBudgetAmount() { return AccountingCurrencyOverBudgetAmount; }

    public void setAccountingCurrencyOverBudgetAmount(double accountingCurrencyOverBudgetAmount) { AccountingCurrencyOverBudgetAmount = accountingCurrencyOverBudgetAmount; }

    double AccountingCurrencyOverBudgetAmount;


    /**
     * Returns the stored list object itself, not a copy, so changes the caller makes to it are
     * visible through this instance; the result is null until the setter has run.
     */
    public ArrayList<ExpenseItemLinesData> getExpenseItemLinesData() {
        return ExpenseItemLinesData;
    }

    /**
     * Stores the passed list reference as is, so the caller and this object share one list
     * afterward, and passing null clears it.
     */
    public void setExpenseItemLinesData(ArrayList<ExpenseItemLinesData> expenseItemLinesData) {
        ExpenseItemLinesData = expenseItemLinesData;
    }

    /**
     * For Java serialization to succeed, every element in this list must itself be serializable;
     * otherwise writing the object throws NotSerializableException once the list holds an entry.
     */
    ArrayList<ExpenseItemLinesData> ExpenseItemLinesData;



}
