/*
 * Observable model of one notification, filled from a ServerNotification through its setters. The
 * setters for users, galtavo and type, and markAsRead, call changeAndNotify. The id and date
 * setters assign silently.
 */
package com.galtavo.app.data;

import com.galtavo.app.service.data.ServerNotification;
import com.galtavo.app.util.ExtendedObservable;

import java.util.Date;

public class Notification extends ExtendedObservable {
    private String type;
    private User initialUser;
    private Galtavo galtavo;
    private User targetUser;
    private Date date;
    private int id;
    /**
     * Starts false and only markAsRead changes it, always to true.
     */
    private boolean read=false;

    public Notification() {
    }

    public Notification(ServerNotification sNotif) {
        getFromService(sNotif);
    }

    public Date getDate() {
        return date;
    }
    public void setDate(Date date) {
        this.date = date;
    }
    public User getInitialUser() {
        return initialUser;
    }
    public void setInitialUser(User initialUser) {
        this.initialUser = initialUser;
        this.changeAndNotify();
    }
    public Galtavo getGaltavo() {
        return galtavo;
    }
    public void setGaltavo(Galtavo galtavo) {
        this.galtavo = galtavo;
        this.changeAndNotify();
    }
    public User getTargetUser() {
        return targetUser;
    }
    public void setTargetUser(User targetUser) {
        this.targetUser = targetUser;
        this.changeAndNotify();
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
        this.changeAndNotify();
    }
    public void markAsRead() {
        this.read = true;
        this.changeAndNotify();
    }
    public boolean isRead() {
        return read;
    }
    public int getId() {
        return id;
    }
    /**
     * No changeAndNotify here or in setDate, so observers are not told about id or date changes
     * alone.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Each notifying setter fires separately, so one load can notify observers several times, with
     * type last. A null galtavo keeps any earlier value.
     */
    public void getFromService(ServerNotification sNotif) {
        this.setId(sNotif.getId());
        this.setDate(sNotif.getDate());
        this.setInitialUser(User.getUser(sNotif.getInitiatorUser()));
        if (sNotif.getGaltavo()!=null)
            this.setGaltavo(new Galtavo(sNotif.getGaltavo()));
        this.setType(sNotif.getType());
    }
}
