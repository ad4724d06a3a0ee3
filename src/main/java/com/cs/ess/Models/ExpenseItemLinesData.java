/*
 * Carries one expense line as a flat set of properties: strings for identifiers, text, dates,
 * accounts and addresses, booleans for status flags, and doubles for amounts, rates, prices and
 * the line number. Each getter returns its field and each setter stores its argument unchanged,
 * with no validation, conversion or rounding, so the object holds exactly what the last caller
 * wrote. Before any setter runs, strings read null, booleans false and doubles 0.0, so an amount
 * that was never set looks the same as a real zero. The class overrides no Object methods, so two
 * instances with equal fields are still unequal under equals.
 */
package com.cs.ess.Models;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field; all fields here are String, boolean or
 * double, which serialize without extra work. With no serialVersionUID declared, the JVM derives
 * one from the class shape, so adding, removing or retyping a field makes bytes written under the
 * earlier shape fail to read with InvalidClassException.
 */
public class ExpenseItemLinesData  implements Serializable {

    /**
     * Fields have no access modifier, so any class in com.cs.ess.Models can set them directly and
     * bypass the setters. Each comma list declares several independent fields of one type.
     */
    String TrvExpNumberId,UserId,VehicleType,Voucher;
    /**
     * TransDate and the other date fields, such as NotApprovedDate, ApprovedDate, DateFrom and
     * DateTo, are kept as the caller's text. Nothing here parses them, so two spellings of the
     * same day are stored as different strings and compare unequal.
     */
    String ZipCode,TransactionText,TransDate,TicketNumber,TicketClass,TemporaryCredit;
    String TaxItemGroup,TaxGroup,TableRecId,SubCategoryRecId;
    /**
     * Record identifiers such as RecId, ParentRecId and TableRecId are strings, so they compare as
     * text: "042" and "42" are not equal under equals.
     */
    String SourceDocumentLine,ReferenceDataAreaId,ReceiptNumber,RecId;
    String Reason,ProjStatusId,ProjPolicyText,ProjPolicyStatus,ProjId;
    String ProjActivityNumber,PostingErrors,PostAccountType,PostAccount,PayMethod;
    String ParentRecId,PBSRecId,OriginalSourceDocumentLine,NotApprovedDate,MileageToAddress;
    String MileageFromAddress,MerchantId,MappedToRequisitionLine,Location,LineType;
    String LegalEntity,ExpType,ExpNumber,ExchangeCode;
    String DefaultDimension,Description,EntertainmentLocation,InterCompanyCategory;
    String InterCompanyLE,IntercompanySalesCurrency,IntercompanyTransferCurrency;
    String CreatingWorker,CostOwner,CostType,CashAdvanceRecId;
    String CatagoryName,BusinessPurpose,BillIssuedTo,ApprovedDate,ApprovalStatus;
    String AdditionalInformation,AddressCity,AddressZipCode;
    /**
     * Amounts, rates and prices are binary doubles, so decimal values are held approximately: 0.1
     * + 0.2 gives 0.30000000000000004, which shows up when totals are summed or compared with ==.
     */
    double AccountingCurrencyOverBudgetAmount,AccountingCurrencyReconciledAmount;
    String CreditCardTransactionCurrency,CountryRegion,DateFrom,DateTo,City;
    /**
     * Boolean fields use get-prefixed getters such as getTicketUsed rather than is-prefixed ones;
     * bean rules accept either form for a boolean property.
     */
    boolean OriginalReceiptsRecvd,LineLevelPosting,IsBudgetCheckPending,IntercompanyBilled;
    boolean TicketUsed,TaxIncluded,ReceiptsAttached,ReceiptRequired,PBS_Statement,ApplyAction;
    /**
     * These names already start with Is, so their accessors are getIsPreAuthorized, getIsSplit and
     * so on, and the derived bean property names are isPreAuthorized and isSplit.
     */
    boolean IsPreAuthorized,IsSplit;
    /**
     * NetTransactionAmount, InvoiceAmt, ReimburseAmt and the prices are independent fields; none
     * is recomputed when another is set, so a caller that changes one must keep the rest
     * consistent itself.
     */
    double NetTransactionAmount,LineNumber,KMPrice,KMOwnCar,InvoiceAmt,IntercompanyTransferPrice;
    double IntercompanySalesPrice,ReimburseAmt,CreditCardTransactionExchRate,CreditCardTransactionCurrencyAmount;
    double ExchangeRate,AmountMST,AmountCurr,CorrectedTaxAmountMST,CorrectedTaxAmount;

    /**
     * ZipCode and AddressZipCode are separate fields with their own accessors; setting one leaves
     * the other untouched.
     */
    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getVoucher() {
        return Voucher;
    }

    public void setVoucher(String voucher) {
        Voucher = voucher;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTrvExpNumberId() {
        return TrvExpNumberId;
    }

    public void setTrvExpNumberId(String trvExpNumberId) {
        TrvExpNumberId = trvExpNumberId;
    }

    public String getTransactionText() {
        return TransactionText;
    }

    public void setTransactionText(String transactionText) {
        TransactionText = transactionText;
    }

    public String getTransDate() {
        return TransDate;
    }

    public void setTransDate(String transDate) {
        TransDate = transDate;
    }

    public boolean getTicketUsed() {
        return TicketUsed;
    }

    public void setTicketUsed(boolean ticketUsed) {
        TicketUsed = ticketUsed;
    }

    public String getTicketNumber() {
        return TicketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        TicketNumber = ticketNumber;
    }

    public String getTicketClass() {
        return TicketClass;
    }

    public void setTicketClass(String ticketClass) {
        TicketClass = ticketClass;
    }

    public String getTemporaryCredit() {
        return TemporaryCredit;
    }

    public void setTemporaryCredit(String temporaryCredit) {
        TemporaryCredit = temporaryCredit;
    }

    public String getTaxItemGroup() {
        return TaxItemGroup;
    }

    public void setTaxItemGroup(String taxItemGroup) {
        TaxItemGroup = taxItemGroup;
    }

    public boolean getTaxIncluded() {
        return TaxIncluded;
    }

    public void setTaxIncluded(boolean taxIncluded) {
        TaxIncluded = taxIncluded;
    }

    public String getTaxGroup() {
        return TaxGroup;
    }

    public void setTaxGroup(String taxGroup) {
        TaxGroup = taxGroup;
    }

    public String getTableRecId() {
        return TableRecId;
    }

    public void setTableRecId(String tableRecId) {
        TableRecId = tableRecId;
    }

    public String getSubCategoryRecId() {
        return SubCategoryRecId;
    }

    public void setSubCategoryRecId(String subCategoryRecId) {
        SubCategoryRecId = subCategoryRecId;
    }

    public String getSourceDocumentLine() {
        return SourceDocumentLine;
    }

    public void setSourceDocumentLine(String sourceDocumentLine) {
        SourceDocumentLine = sourceDocumentLine;
    }

    public double getReimburseAmt() {
        return ReimburseAmt;
    }

    public void setReimburseAmt(double reimburseAmt) {
        ReimburseAmt = reimburseAmt;
    }

    public String getReferenceDataAreaId() {
        return ReferenceDataAreaId;
    }

    public void setReferenceDataAreaId(String referenceDataAreaId) {
        ReferenceDataAreaId = referenceDataAreaId;
    }

    /**
     * ReceiptsAttached and ReceiptRequired are separate flags, both false until set; nothing here
     * checks that a required receipt is attached.
     */
    public boolean getReceiptsAttached() {
        return ReceiptsAttached;
    }

    public void setReceiptsAttached(boolean receiptsAttached) {
        ReceiptsAttached = receiptsAttached;
    }

    public boolean getReceiptRequired() {
        return ReceiptRequired;
    }

    public void setReceiptRequired(boolean receiptRequired) {
        ReceiptRequired = receiptRequired;
    }

    public String getReceiptNumber() {
        return ReceiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        ReceiptNumber = receiptNumber;
    }

    public String getRecId() {
        return RecId;
    }

    public void setRecId(String recId) {
        RecId = recId;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getProjStatusId() {
        return ProjStatusId;
    }

    public void setProjStatusId(String projStatusId) {
        ProjStatusId = projStatusId;
    }

    public String getProjPolicyText() {
        return ProjPolicyText;
    }

    public void setProjPolicyText(String projPolicyText) {
        ProjPolicyText = projPolicyText;
    }

    public String getProjPolicyStatus() {
        return ProjPolicyStatus;
    }

    public void setProjPolicyStatus(String projPolicyStatus) {
        ProjPolicyStatus = projPolicyStatus;
    }

    public String getProjId() {
        return ProjId;
    }

    public void setProjId(String projId) {
        ProjId = projId;
    }

    public String getProjActivityNumber() {
        return ProjActivityNumber;
    }

    public void setProjActivityNumber(String projActivityNumber) {
        ProjActivityNumber = projActivityNumber;
    }

    public String getPostingErrors() {
        return PostingErrors;
    }

    /**
     * Replaces any earlier text rather than appending, so several messages have to be combined
     * into one string before this call.
     */
    public void setPostingErrors(String postingErrors) {
        PostingErrors = postingErrors;
    }

    public String getPostAccountType() {
        return PostAccountType;
    }

    public void setPostAccountType(String postAccountType) {
        PostAccountType = postAccountType;
    }

    public String getPostAccount() {
        return PostAccount;
    }

    public void setPostAccount(String postAccount) {
        PostAccount = postAccount;
    }

    public String getPayMethod() {
        return PayMethod;
    }

    public void setPayMethod(String payMethod) {
        PayMethod = payMethod;
    }

    /**
     * Holds the parent record id as text only; this class keeps no reference to a parent object
     * and does not check that one exists.
     */
    public String getParentRecId() {
        return ParentRecId;
    }

    public void setParentRecId(String parentRecId) {
        ParentRecId = parentRecId;
    }

    public boolean getPBS_Statement() {
        return PBS_Statement;
    }

    /**
     * The parameter has the same name as the field and hides it, so this. is needed; without it
     * the assignment would copy the parameter onto itself and leave the field unchanged.
     */
    public void setPBS_Statement(boolean PBS_Statement) {
        this.PBS_Statement = PBS_Statement;
    }

    public String getPBSRecId() {
        return PBSRecId;
    }

    /**
     * The same shadowing as in setPBS_Statement: this. selects the field over the parameter of the
     * same name.
     */
    public void setPBSRecId(String PBSRecId) {
        this.PBSRecId = PBSRecId;
    }

    public String getOriginalSourceDocumentLine() {
        return OriginalSourceDocumentLine;
    }

    public void setOriginalSourceDocumentLine(String originalSourceDocumentLine) {
        OriginalSourceDocumentLine = originalSourceDocumentLine;
    }

    public boolean getOriginalReceiptsRecvd() {
        return OriginalReceiptsRecvd;
    }

    public void setOriginalReceiptsRecvd(boolean originalReceiptsRecvd) {
        OriginalReceiptsRecvd = originalReceiptsRecvd;
    }

    public String getNotApprovedDate() {
        return NotApprovedDate;
    }

    public void setNotApprovedDate(String notApprovedDate) {
        NotApprovedDate = notApprovedDate;
    }

    public double getNetTransactionAmount() {
        return NetTransactionAmount;
    }

    public void setNetTransactionAmount(double netTransactionAmount) {
        NetTransactionAmount = netTransactionAmount;
    }

    public String getMileageToAddress() {
        return MileageToAddress;
    }

    public void setMileageToAddress(String mileageToAddress) {
        MileageToAddress = mileageToAddress;
    }

    public String getMileageFromAddress() {
        return MileageFromAddress;
    }

    public void setMileageFromAddress(String mileageFromAddress) {
        MileageFromAddress = mileageFromAddress;
    }

    public String getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(String merchantId) {
        MerchantId = merchantId;
    }

    public String getMappedToRequisitionLine() {
        return MappedToRequisitionLine;
    }

    public void setMappedToRequisitionLine(String mappedToRequisitionLine) {
        MappedToRequisitionLine = mappedToRequisitionLine;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getLineType() {
        return LineType;
    }

    public void setLineType(String lineType) {
        LineType = lineType;
    }

    public double getLineNumber() {
        return LineNumber;
    }

    public void setLineNumber(double lineNumber) {
        LineNumber = lineNumber;
    }

    public boolean getLineLevelPosting() {
        return LineLevelPosting;
    }

    public void setLineLevelPosting(boolean lineLevelPosting) {
        LineLevelPosting = lineLevelPosting;
    }

    public String getLegalEntity() {
        return LegalEntity;
    }

    public void setLegalEntity(String legalEntity) {
        LegalEntity = legalEntity;
    }

    public double getKMPrice() {
        return KMPrice;
    }

    /**
     * The parameter KMPrice hides the field of the same name, so this. is needed for the value to
     * reach the field.
     */
    public void setKMPrice(double KMPrice) {
        this.KMPrice = KMPrice;
    }

    public double getKMOwnCar() {
        return KMOwnCar;
    }

    /**
     * The same shadowing as in setKMPrice applies to KMOwnCar.
     */
    public void setKMOwnCar(double KMOwnCar) {
        this.KMOwnCar = KMOwnCar;
    }

    public boolean getIsSplit() {
        return IsSplit;
    }

    /**
     * The parameter isSplit differs from the field IsSplit only by case, so the names do not clash
     * and this. is optional here.
     */
    public void setIsSplit(boolean isSplit) {
        this.IsSplit = isSplit;
    }

    public boolean getIsPreAuthorized() {
        return IsPreAuthorized;
    }

    /**
     * The parameter has exactly the field's name, so this. is needed to store it.
     */
    public void setIsPreAuthorized(boolean IsPreAuthorized) {
        this.IsPreAuthorized = IsPreAuthorized;
    }

    public boolean getIsBudgetCheckPending() {
        return IsBudgetCheckPending;
    }

    /**
     * The same shadowing as in setIsPreAuthorized: without this. the field would stay false.
     */
    public void setIsBudgetCheckPending(boolean IsBudgetCheckPending) {
        this.IsBudgetCheckPending = IsBudgetCheckPending;
    }

    public double getInvoiceAmt() {
        return InvoiceAmt;
    }

    public void setInvoiceAmt(double invoiceAmt) {
        InvoiceAmt = invoiceAmt;
    }

    public double getIntercompanyTransferPrice() {
        return IntercompanyTransferPrice;
    }

    public void setIntercompanyTransferPrice(double intercompanyTransferPrice) {
        IntercompanyTransferPrice = intercompanyTransferPrice;
    }

    public String getIntercompanyTransferCurrency() {
        return IntercompanyTransferCurrency;
    }

    /**
     * The parameter is named differently from the field, but the bean property comes from the
     * method name, so this writes IntercompanyTransferCurrency.
     */
    public void setIntercompanyTransferCurrency(String intercompanyTransferPriceCurrency) {
        IntercompanyTransferCurrency = intercompanyTransferPriceCurrency;
    }

    public double getIntercompanySalesPrice() {
        return IntercompanySalesPrice;
    }

    public void setIntercompanySalesPrice(double intercompanySalesPrice) {
        IntercompanySalesPrice = intercompanySalesPrice;
    }

    public String getIntercompanySalesCurrency() {
        return IntercompanySalesCurrency;
    }

    /**
     * As with setIntercompanyTransferCurrency, the parameter name differs but the value lands in
     * IntercompanySalesCurrency.
     */
    public void setIntercompanySalesCurrency(String intercompanySalesPriceCurrency) {
        IntercompanySalesCurrency = intercompanySalesPriceCurrency;
    }

    public boolean getIntercompanyBilled() {
        return IntercompanyBilled;
    }

    public void setIntercompanyBilled(boolean intercompanyBilled) {
        IntercompanyBilled = intercompanyBilled;
    }

    /**
     * InterCompanyLE is independent of LegalEntity; setting either leaves the other as it was.
     */
    public String getInterCompanyLE() {
        return InterCompanyLE;
    }

    public void setInterCompanyLE(String interCompanyLE) {
        InterCompanyLE = interCompanyLE;
    }

    public String getInterCompanyCategory() {
        return InterCompanyCategory;
    }

    public void setInterCompanyCategory(String interCompanyCategory) {
        InterCompanyCategory = interCompanyCategory;
    }

    public String getExpType() {
        return ExpType;
    }

    public void setExpType(String expType) {
        ExpType = expType;
    }

    public String getExpNumber() {
        return ExpNumber;
    }

    public void setExpNumber(String expNumber) {
        ExpNumber = expNumber;
    }

    /**
     * Returns 0.0 when never set. Multiplying 100.0 by it then gives 0.0, and dividing 100.0 by it
     * gives Infinity, since double division by zero does not throw.
     */
    public double getExchangeRate() {
        return ExchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        ExchangeRate = exchangeRate;
    }

    public String getExchangeCode() {
        return ExchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        ExchangeCode = exchangeCode;
    }

    public String getEntertainmentLocation() {
        return EntertainmentLocation;
    }

    public void setEntertainmentLocation(String entertainmentLocation) {
        EntertainmentLocation = entertainmentLocation;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDefaultDimension() {
        return DefaultDimension;
    }

    public void setDefaultDimension(String defaultDimension) {
        DefaultDimension = defaultDimension;
    }

    /**
     * DateTo and DateFrom are never compared here, so a DateTo earlier than DateFrom is stored
     * without complaint.
     */
    public String getDateTo() {
        return DateTo;
    }

    public void setDateTo(String dateTo) {
        DateTo = dateTo;
    }

    public String getDateFrom() {
        return DateFrom;
    }

    public void setDateFrom(String dateFrom) {
        DateFrom = dateFrom;
    }

    /**
     * This rate has the same 0.0 default as ExchangeRate, and the two are independent fields;
     * setting one does not change the other.
     */
    public double getCreditCardTransactionExchRate() {
        return CreditCardTransactionExchRate;
    }

    public void setCreditCardTransactionExchRate(double creditCardTransactionExchRate) {
        CreditCardTransactionExchRate = creditCardTransactionExchRate;
    }

    public double getCreditCardTransactionCurrencyAmount() {
        return CreditCardTransactionCurrencyAmount;
    }

    public void setCreditCardTransactionCurrencyAmount(double creditCardTransactionCurrencyAmount) {
        CreditCardTransactionCurrencyAmount = creditCardTransactionCurrencyAmount;
    }

    public String getCreditCardTransactionCurrency() {
        return CreditCardTransactionCurrency;
    }

    public void setCreditCardTransactionCurrency(String creditCardTransactionCurrency) {
        CreditCardTransactionCurrency = creditCardTransactionCurrency;
    }

    public String getCreatingWorker() {
        return CreatingWorker;
    }

    public void setCreatingWorker(String creatingWorker) {
        CreatingWorker = creatingWorker;
    }

    public String getCountryRegion() {
        return CountryRegion;
    }

    public void setCountryRegion(String countryRegion) {
        CountryRegion = countryRegion;
    }

    public String getCostType() {
        return CostType;
    }

    public void setCostType(String costType) {
        CostType = costType;
    }

    public String getCostOwner() {
        return CostOwner;
    }

    public void setCostOwner(String costOwner) {
        CostOwner = costOwner;
    }

    public double getCorrectedTaxAmountMST() {
        return CorrectedTaxAmountMST;
    }

    public void setCorrectedTaxAmountMST(double correctedTaxAmountMST) {
        CorrectedTaxAmountMST = correctedTaxAmountMST;
    }

    public double getCorrectedTaxAmount() {
        return CorrectedTaxAmount;
    }

    public void setCorrectedTaxAmount(double correctedTaxAmount) {
        CorrectedTaxAmount = correctedTaxAmount;
    }

    /**
     * City and AddressCity are separate fields; setting one does not fill the other.
     */
    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCashAdvanceRecId() {
        return CashAdvanceRecId;
    }

    public void setCashAdvanceRecId(String cashAdvanceRecId) {
        CashAdvanceRecId = cashAdvanceRecId;
    }

    public String getCatagoryName() {
        return CatagoryName;
    }

    public void setCatagoryName(String catagoryName) {
        CatagoryName = catagoryName;
    }

    public String getBusinessPurpose() {
        return BusinessPurpose;
    }

    public void setBusinessPurpose(String businessPurpose) {
        BusinessPurpose = businessPurpose;
    }

    public String getBillIssuedTo() {
        return BillIssuedTo;
    }

    public void setBillIssuedTo(String billIssuedTo) {
        BillIssuedTo = billIssuedTo;
    }

    public String getApprovedDate() {
        return ApprovedDate;
    }

    public void setApprovedDate(String approvedDate) {
        ApprovedDate = approvedDate;
    }

    public String getApprovalStatus() {
        return ApprovalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        ApprovalStatus = approvalStatus;
    }

    public boolean getApplyAction() {
        return ApplyAction;
    }

    public void setApplyAction(boolean applyAction) {
        ApplyAction = applyAction;
    }

    public double getAmountMST() {
        return AmountMST;
    }

    /**
     * Stores only this amount; AmountCurr, ExchangeRate and CorrectedTaxAmountMST keep their
     * values, so a caller that updates one side of a currency pair must update the other itself.
     */
    public void setAmountMST(double amountMST) {
        AmountMST = amountMST;
    }

    public double getAmountCurr() {
        return AmountCurr;
    }

    public void setAmountCurr(double amountCurr) {
        AmountCurr = amountCurr;
    }

    public String getAddressZipCode() {
        return AddressZipCode;
    }

    public void setAddressZipCode(String addressZipCode) {
        AddressZipCode = addressZipCode;
    }

    public String getAddressCity() {
        return AddressCity;
    }

    public void setAddressCity(String addressCity) {
        AddressCity = addressCity;
    }

    public String getAdditionalInformation() {
        return AdditionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        AdditionalInformation = additionalInformation;
    }

    /**
     * The two accounting-currency amounts are stored as given; neither is derived from AmountMST
     * or from each other.
     */
    public double getAccountingCurrencyReconciledAmount() {
        return AccountingCurrencyReconciledAmount;
    }

    public void setAccountingCurrencyReconciledAmount(double accountingCurrencyReconciledAmount) {
        AccountingCurrencyReconciledAmount = accountingCurrencyReconciledAmount;
    }

    public double getAccountingCurrencyOverBudgetAmount() {
        return AccountingCurrencyOverBudgetAmount;
    }

    public void setAccountingCurrencyOverBudgetAmount(double accountingCurrencyOverBudgetAmount) {
        AccountingCurrencyOverBudgetAmount = accountingCurrencyOverBudgetAmount;
    }
}
