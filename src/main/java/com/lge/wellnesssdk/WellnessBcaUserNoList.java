/*
 * Holds one stored BCA number row: the owner number, the list of family numbers and the creation
 * time. Its constructor and setters are package-private, so only this package can build and fill
 * it.
 */
package com.lge.wellnesssdk;

import java.util.Date;
import java.util.List;

public class WellnessBcaUserNoList {
    private String owner;
    private List<String> family;
    private Date createAt;

    WellnessBcaUserNoList() {}

    public String getOwner() {
        return owner;
    }

    void setOwner(String owner) {
        this.owner = owner;
    }

    public List<String> getFamily() {
        return family;
    }

    void setFamily(List<String> family) {
        this.family = family;
    }

    Date getCreateAt() {
        return createAt;
    }

    void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }
}
