/*
 * Stores a picker entry's six values once, in the constructor, and exposes only the name and the
 * id.
 */
package com.normelin.reesignature.model;

/**
 * One entry of a picker list (customer, state, distributor, payment mode, product, status,
 * category): the name shown and the id sent to the server. The pickers pass the four further
 * values empty. Kept in preferences through Gson.
 */
public class ClassSearch {
    private String name;
    private String id;
    private String value3;
    private String value4;
    private String value5;
    private String value6;

    /**
     * Values are stored as given, with no null check; AdapterSearch's filter calls
     * getName().toLowerCase, so a null name would throw there.
     */
    public ClassSearch(String name, String id, String value3, String value4, String value5, String value6) {
        this.name = name;
        this.id = id;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
