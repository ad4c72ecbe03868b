/*
 * Bean for one person's identity record: name, number, photo reference, status and type codes, and
 * university. It only stores and returns what it is given, and it is Serializable so a whole
 * record can be written out or passed as one object.
 */
package com.draviria.kiwi.models;

import java.io.Serializable;

public class RealNameAuth implements Serializable {
    /**
     * A fixed version number, so serialized records stay readable across builds as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String identity_name;
    private String identity_no;
    private String identity_photo;
    /**
     * Both int codes read 0 until set.
     */
    private int identity_status;
    private int identity_type;
    private String identity_university;

    public String getIdentity_name() {
        return identity_name;
    }

    public void setIdentity_name(String identity_name) {
        this.identity_name = identity_name;
    }

    public String getIdentity_no() {
        return identity_no;
    }

    public void setIdentity_no(String identity_no) {
        this.identity_no = identity_no;
    }

    public String getIdentity_photo() {
        return identity_photo;
    }

    public void setIdentity_photo(String identity_photo) {
        this.identity_photo = identity_photo;
    }

    public int getIdentity_status() {
        return identity_status;
    }

    public void setIdentity_status(int identity_status) {
        this.identity_status = identity_status;
    }

    public int getIdentity_type() {
        return identity_type;
    }

    public void setIdentity_type(int identity_type) {
        this.identity_type = identity_type;
    }

    public String getIdentity_university() {
        return identity_university;
    }

    public void setIdentity_university(String identity_university) {
        this.identity_university = identity_university;
    }
}
