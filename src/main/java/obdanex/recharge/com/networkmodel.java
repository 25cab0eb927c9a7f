/*
 * Holds one member entry as three text fields: a user name, a first name and a child member value.
 * They are stored exactly as set, with no checks, and unset fields read as null.
 */
package obdanex.recharge.com;

public class networkmodel {
    private String username, firstname, childmember;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getChildmember() {
        return childmember;
    }

    public void setChildmember(String childmember) {
        this.childmember = childmember;
    }
}
