/*
 * Holds one order line's product, amounts and status, plus three pairs of picture Uri and caption;
 * fields are set one by one and read back unchanged.
 */
package com.normelin.reesignature.model;

import android.net.Uri;

/**
 * An order line made on Order Add Item, with up to three pictures and their captions.
 */
public class ClassOrder_status {
    /**
     * Text fields default to empty strings, so they read back as "" until they are set.
     */
    private String item = "";
    private String itemid = "";
    private String custom = "";
    private String qty = "";
    /**
     * Quantity, weights and purity are kept as text and are never parsed here.
     */
    private String weight = "";
    private String grossweight = "";
    private String purity = "";
    private String statusid = "";
    private String status = "";
    /**
     * The three Uri fields start as null, unlike the text fields, so readers must check each
     * picture before using it.
     */
    private Uri img1;
    private Uri img2;
    private Uri img3;
    /**
     * Each caption pairs with the picture of the same number, cap1 with img1 and so on. Nothing
     * here ties them together, so setting one leaves the other unchanged.
     */
    private String cap1 = "";
    private String cap2 = "";
    private String cap3 = "";

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getGrossweight() {
        return grossweight;
    }

    public void setGrossweight(String grossweight) {
        this.grossweight = grossweight;
    }

    public String getPurity() {
        return purity;
    }

    public void setPurity(String purity) {
        this.purity = purity;
    }

    public String getStatusid() {
        return statusid;
    }

    public void setStatusid(String statusid) {
        this.statusid = statusid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Uri getImg1() {
        return img1;
    }

    public void setImg1(Uri img1) {
        this.img1 = img1;
    }

    public Uri getImg2() {
        return img2;
    }

    public void setImg2(Uri img2) {
        this.img2 = img2;
    }

    public Uri getImg3() {
        return img3;
    }

    public void setImg3(Uri img3) {
        this.img3 = img3;
    }

    public String getCap1() {
        return cap1;
    }

    public void setCap1(String cap1) {
        this.cap1 = cap1;
    }

    public String getCap2() {
        return cap2;
    }

    public void setCap2(String cap2) {
        this.cap2 = cap2;
    }

    public String getCap3() {
        return cap3;
    }

    public void setCap3(String cap3) {
        this.cap3 = cap3;
    }
}
