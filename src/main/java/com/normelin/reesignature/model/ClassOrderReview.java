/*
 * Carries one row of order or item data as plain text fields with getters and setters; no field is
 * parsed, checked or derived from another.
 */
package com.normelin.reesignature.model;

/**
 * One row of the order review list, of an order's detail lines or of the issued items list.
 */
public class ClassOrderReview {
    /**
     * All fields default to an empty string, so an unset field reads back as "" and never as null.
     */
    private String id = "";
    private String name = "";
    /**
     * Dates stay as the text they were given, so any parsing, ordering or formatting happens
     * wherever they are set or read.
     */
    private String date = "";
    private String dispatchDate = "";
    private String bookingrate = "";
    private String salesman = "";
    private String narration = "";
    /**
     * Weights, quantity and purity are text too: compared as strings, "10" sorts before "9", so
     * anything numeric needs parsing first.
     */
    private String grosswt = "";
    private String netwt = "";
    private String qty = "";
    private String purity = "";
    /**
     * image holds a string here, not a Uri as in ClassOrder_status.
     */
    private String image = "";
    private String orderid = "";
    private String issuedby = "";
    private String instructions = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDispatchDate() {
        return dispatchDate;
    }

    public void setDispatchDate(String dispatchDate) {
        this.dispatchDate = dispatchDate;
    }

    public String getBookingrate() {
        return bookingrate;
    }

    public void setBookingrate(String bookingrate) {
        this.bookingrate = bookingrate;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getGrosswt() {
        return grosswt;
    }

    public void setGrosswt(String grosswt) {
        this.grosswt = grosswt;
    }

    public String getNetwt() {
        return netwt;
    }

    public void setNetwt(String netwt) {
        this.netwt = netwt;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPurity() {
        return purity;
    }

    public void setPurity(String purity) {
        this.purity = purity;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getIssuedby() {
        return issuedby;
    }

    public void setIssuedby(String issuedby) {
        this.issuedby = issuedby;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }
}
