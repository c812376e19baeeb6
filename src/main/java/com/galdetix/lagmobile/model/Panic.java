/*
 * Fixed holder for one panic's details, all stored as strings exactly as passed in. The getters
 * return them unchanged except the description and action taken. For those two, the literal text
 * "null" becomes a readable message, and any other value is returned with its first letter
 * capitalised.
 */
package com.galdetix.lagmobile.model;

import org.apache.commons.lang3.StringUtils;

/**
 * Objects of the Panic class are created when the user panics. A panic structure contains data like panic type, panic date created etc.
 */
public class Panic {

    private String panicType;
    private String panicLocation;
    private String panicDescription;
    private String panicStatus;
    /**
     * Dates are kept as given text; nothing here parses or checks them.
     */
    private String panicDateCreated;
    private String panicDateUpdated;
    private String panicActionTaken;

    /**
     * Constructor for creating an instance of panic
     */
    public Panic(String panicType, String panicLocation, String panicDescription, String panicStatus,
                 String panicDateCreated, String panicDateUpdated, String panicActionTaken) {
        this.panicType = panicType;
        this.panicLocation = panicLocation;
        this.panicDescription = panicDescription;
        this.panicStatus = panicStatus;
        this.panicDateCreated = panicDateCreated;
        this.panicDateUpdated = panicDateUpdated;
        this.panicActionTaken = panicActionTaken;
    }

    public String getPanicType() {
        return panicType;
    }

    public String getPanicLocation() {
        return panicLocation;
    }

    public String getPanicDescription() {

        // Compares with the four-letter text "null", not a Java null; the field must be non-null,
        // since calling equals on null throws NullPointerException.
        if(panicDescription.equals("null")) {
            return "You didn't provide a Panic Description";
        }else {
            // Only the first character changes: "fire near gate" becomes "Fire near gate", and an
            // empty string stays empty.
            return StringUtils.capitalize(this.panicDescription);
        }
    }

    public String getPanicStatus() {
        return panicStatus;
    }

    public String getPanicDateCreated() {
        return panicDateCreated;
    }

    public String getPanicDateUpdated() {
        return panicDateUpdated;
    }

    public String getPanicActionTaken() {
        // Same rule as the description: a Java null here throws, while the text "null" yields "Not
        // attended to".
        if(panicActionTaken.equals("null")) {
            return "Not attended to";
        }else {
            return StringUtils.capitalize(panicActionTaken);
        }

    }
}
