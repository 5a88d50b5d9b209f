/*
 * Holds one quick message as an id, sender, details, body text and a confirmed flag, each with a
 * getter and setter. The static columns array lists six table column names, starting with _id
 * ahead of id, while the object stores five fields.
 */
package com.talrilix.model;

public class QuickMessage {


    // New instance
    public QuickMessage(long id, String sender, String details, String messageBody, String confirmed) {
        this.id = id;
        this.sender = sender;
        this.details = details;
        this.messageBody = messageBody;
        this.confirmed = confirmed;
    }

    // Table columns
    public static String columns[] = new String[]{"_id", "id", "sender", "details", "body", "confirmed"};

    long id;
    String sender;
    String details;
    String messageBody;
    /**
     * The confirmed state is text, not a boolean, so callers compare string values.
     */
    String confirmed;

    public String getConfirmed() {
        return confirmed;
    }

    public String getDetails() {
        return details;
    }

    public long getId() {
        return id;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getSender() {
        return sender;
    }

    public void setConfirmed(String confirmed) {
        this.confirmed = confirmed;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessageBody(String message) {
        this.messageBody = message;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }


}
