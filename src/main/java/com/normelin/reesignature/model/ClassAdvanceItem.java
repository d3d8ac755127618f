/*
 * Holds the text of one advance or issued-item line behind getters and setters; which fields are
 * filled depends on which of the two uses it.
 */
package com.normelin.reesignature.model;

/**
 * An advance of an order (mode, mode id, reference or purity, amount or weight), or a line of an issued item (name, weight, pieces, description).
 */
public class ClassAdvanceItem {
    /**
     * Every field starts as an empty string, so a getter returns null only if a setter was given
     * null.
     */
    private String mode = "";
    private String modeid = "";
    private String reference = "";
    /**
     * Amount and weight are kept as text, exactly as set, with no parsing or rounding.
     */
    private String amount = "";
    private String name = "";
    private String weight = "";
    private String pcs = "";
    private String desc = "";

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getModeid() {
        return modeid;
    }

    public void setModeid(String modeid) {
        this.modeid = modeid;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPcs() {
        return pcs;
    }

    public void setPcs(String pcs) {
        this.pcs = pcs;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
