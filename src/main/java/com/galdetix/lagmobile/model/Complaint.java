/*
 * Collects the details of a complaint before it is lodged with the complaints API. It has setters
 * and no getters, so its fields are written here and read only by means outside the class.
 */
package com.galdetix.lagmobile.model;

/**
 * A complaint as it is lodged with the complaints API.
 */
public class Complaint {

    private String category;
    private String description;
    private String dateOccured;
    private String matricNumber;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stored as the caller gives it; no date format is checked here.
     */
    public void setDateOccured(String dateOccured) {
        this.dateOccured = dateOccured;
    }

    public void setMatricNumber(String matricNumber) {
        this.matricNumber = matricNumber;
    }
}
