/*
 * Plain serializable value object for one message. It holds number, remark, content, status,
 * msgStatus and date, plus an extra string, with getters and setters and no validation.
 */
package cn.beldano.um2.data;

import java.io.Serializable;

public final class MessageEntry implements Serializable {
    private String number;
    private String remark;
    private String content;
    private int status;
    private int msgStatus;
    private long date;
    /**
     * extra starts as an empty string, so getExtra returns "" until it is set. The other strings
     * start as null.
     */
    private String extra = "";

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
