/*
 * Serializable pair of a sequence number and a note, with plain getters and setters and no Gson
 * name annotations.
 */
package com.zenlaro.bigdata.io.object;

import java.io.Serializable;

public class BigDataHistory implements Serializable{
    private int sequence;
    private String note;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
