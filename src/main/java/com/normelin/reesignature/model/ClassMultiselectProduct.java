/*
 * Holds one product's selection state, weights, purity and quantity for the multi-select product
 * list.
 */
package com.normelin.reesignature.model;

/**
 * A product of the Exhibition Order list: selected is "1" or "0", total its quantity. Kept in preferences through Gson.
 */
public class ClassMultiselectProduct {
    private String id = "";
    private String name = "";
    /**
     * Starts empty, which is neither "1" nor "0", until a setter assigns it.
     */
    private String selected = "";
    /**
     * Numeric fields start at zero. Gson writes them under these field names, so renaming a field
     * loses its value from preferences that are already stored.
     */
    private float netwt;
    private float grosswt;
    private float purity;
    private int total;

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

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public float getNetwt() {
        return netwt;
    }

    public void setNetwt(float netwt) {
        this.netwt = netwt;
    }

    public void setGrosswt(float grosswt) {
        this.grosswt = grosswt;
    }

    public float getPurity() {
        return purity;
    }

    public void setPurity(float purity) {
        this.purity = purity;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
