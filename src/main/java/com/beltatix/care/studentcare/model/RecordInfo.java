package com.beltatix.care.studentcare.model;

/**
 * One uploaded record. StudentInfo.uploadRecordList holds a list of these. Every field is a
 * string, including times and dates.
 */
public class RecordInfo {
    private String id;
    private String sender_num;
    private String receiver_num;
    private String record_type;
    private String call_time;
    private String record_date;

    /**
     * Each key constant equals its field's name, so values stored under these keys map one to one
     * onto the setters.
     */
    public static final String ID = "id";
    public static final String  SENDER_NUM = "sender_num";
    public static final String  RECEIVER_NUM = "receiver_num";
    public static final String  RECORD_TYPE= "record_type";
    public static final String  CALL_TIME ="call_time";
    public static final String  RECORD_DATE="record_date";

    /**
     * The constructor sets nothing, so every field stays null until its setter runs.
     */
    public RecordInfo() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSender_num() {
        return sender_num;
    }

    public void setSender_num(String sender_num) {
        this.sender_num = sender_num;
    }

    public String getReceiver_num() {
        return receiver_num;
    }

    public void setReceiver_num(String receiver_num) {
        this.receiver_num = receiver_num;
    }

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public String getCall_time() {
        return call_time;
    }

    public void setCall_time(String call_time) {
        this.call_time = call_time;
    }

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }
}
