package com.galtavo.app.data;

/**
 * A device contact with an e-mail address: the name stored on the device and the address.
 */
public class UserContact {
    private String name;
    private String email;

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
