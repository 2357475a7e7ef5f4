/*
 * Serializable record of one tax entry, with thirteen text fields and six int fields that are all
 * set through setters. The ints start at 0 and the strings at null until set. name, status, fine,
 * note and receipt have setters but no getter, so they cannot be read back.
 */
package unnamed;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so the JVM derives one from the class's shape. Changing
 * the fields makes objects serialized earlier unreadable.
 */
public class EpajakItem implements Serializable {

    private int id;
    private String name;
    private String address;
    private String npwrd;
    private String phone;
    private String objectName;
    private String billingCode;
    private String paidDate;
    private String dueDate;
    private String note;
    private String year;
    private String month;
    private String paymentCode;
    private String receipt;
    private int status;
    /**
     * The amounts are whole numbers stored as int. EpajakAdapter widens them to Double only for
     * formatting and treats 0 as no amount.
     */
    private int principal;
    private int fine;
    private int amountPaid;
    /**
     * EpajakAdapter uses this to build both download URLs; it stays 0 until setTransactionId runs.
     */
    private int transactionId;

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null if setNpwrd never ran, and EpajakAdapter calls equalsIgnoreCase on the result
     * directly.
     */
    public String getNpwrd() {
        return npwrd;
    }

    public void setNpwrd(String npwrd) {
        this.npwrd = npwrd;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmountPaid(int amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFine(int fine) {
        this.fine = fine;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setPrincipal(int principal) {
        this.principal = principal;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String code) {
        this.billingCode = code;
    }

    public void setTransactionId (int transactionId) {
        this.transactionId = transactionId;
    }

    public int getAmountPaid() {
        return amountPaid;
    }

    public void setPaidDate(String paidDate) {
        this.paidDate = paidDate;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public int getPrincipal() {
        return principal;
    }

    public int getTransactionId() {
        return transactionId;
    }
}
