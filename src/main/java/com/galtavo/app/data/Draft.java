/*
 * Represents a draft text with a timestamp, stored as a SugarRecord and sortable newest first. The
 * text-taking constructor stamps the current time, and saveToDb restamps it before handing this
 * draft to DbDraft.
 */
package com.galtavo.app.data;

import android.content.Context;

import com.galtavo.app.db.data.DbDraft;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.Date;

public class Draft extends SugarRecord<Draft> implements Comparable<Draft>, Serializable {

    private String galtavo;
    private Date date;

    /**
     * Leaves galtavo and date null, and compareTo needs a date on both drafts it compares.
     */
    public Draft() {

    }

    public Draft(String galtavo) {
        this.galtavo = galtavo;
        this.date = new Date();
    }

    @Override
    public int compareTo(Draft another) {
        // Compares the other draft's date against this one's, reversing natural order so sorting
        // puts the newest first; drafts dated 10:00 and 11:00 sort as 11:00, then 10:00.
        return another.getDate().compareTo(this.getDate());
    }

    public Date getDate() {
        return date;
    }

    public String getGaltavo() {
        return galtavo;
    }

    /** The older screens' name for the text. */
    public String getRawGaltavo() {
        return galtavo;
    }

    /** Keeps the draft in the older screens' "Drafts" table, dated now. */
    public void saveToDb(Context context) {
        date = new Date();
        new DbDraft(context, this).save();
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setGaltavo(String galtavo) {
        this.galtavo = galtavo;
    }
}
