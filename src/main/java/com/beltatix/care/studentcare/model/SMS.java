package com.beltatix.care.studentcare.model;

/**
 * One SMS with every value held as a string, including size, character count and type, so callers
 * must parse them before doing arithmetic.
 */
public class SMS {
    private String smSendTel;
    private String smAcceptTel;
    private String smId;
    private String smFilePlace;
    private String smSendTime;
    private String smMesContent;
    private String smMesSize;
    private String smCharacterCount;
    private String smMesType;
    private String smRemarkInfo;

    /**
     * The keys use snake_case with an sm_ prefix, while the fields use camelCase, so the names do
     * not match directly.
     */
    public static final  String SM_SEND_TEL = "sm_send_tel";
    public static final  String SM_ACCEPT_TEL = "sm_accept_tel";
    public static final  String SM_SEND_TIME = "sm_send_time";
    public static final  String SM_MES_CONTENT = "sm_mes_content";
    public static final  String SM_MES_TYPE = "sm_mes_type";
    /**
     * ID has no sm_ prefix. No key exists for smFilePlace, smMesSize or smCharacterCount.
     */
    public static final  String ID = "id";
    public static final  String SM_REMARK_INFO = "sm_remark_info";


    public String getSmSendTel() {
        return smSendTel;
    }

    public void setSmSendTel(String smSendTel) {
        this.smSendTel = smSendTel;
    }

    public String getSmAcceptTel() {
        return smAcceptTel;
    }

    public void setSmAcceptTel(String smAcceptTel) {
        this.smAcceptTel = smAcceptTel;
    }

    public String getSmSendTime() {
        return smSendTime;
    }

    public void setSmSendTime(String smSendTime) {
        this.smSendTime = smSendTime;
    }

    public String getSmMesContent() {
        return smMesContent;
    }

    public void setSmMesContent(String smMesContent) {
        this.smMesContent = smMesContent;
    }

    public String getSmMesType() {
        return smMesType;
    }

    public void setSmMesType(String smMesType) {
        this.smMesType = smMesType;
    }

    public String getSmId() {
        return smId;
    }

    public void setSmId(String smId) {
        this.smId = smId;
    }
    public String getSmFilePlace() {
        return smFilePlace;
    }

    public void setSmFilePlace(String smFilePlace) {
        this.smFilePlace = smFilePlace;
    }
    /**
     * Size is a string and is not computed from smMesContent.
     */
    public String getSmMesSize() {
        return smMesSize;
    }

    public void setSmMesSize(String smMesSize) {
        this.smMesSize = smMesSize;
    }
    public String getSmCharacterCount() {
        return smCharacterCount;
    }

    public void setSmCharacterCount(String smCharacterCount) {
        this.smCharacterCount = smCharacterCount;
    }

    public String getSmRemarkInfo() {
        return smRemarkInfo;
    }

    public void setSmRemarkInfo(String smRemarkInfo) {
        this.smRemarkInfo = smRemarkInfo;
    }
}
