/*
 * Holds one user record: id, names, job title, email, department, profile image, employee id, a
 * face-registration flag and a faceInfo string. The constructor sets every field at once. After
 * that, only faceInfo and the isFace flag can change, through setFaceInfo and setRegistered.
 */
package com.welmevan.hrmsattendence.models;

public class UserRow {

    private String _id;
    private String lastName;
    private String jobTitle;
    private String email;
    private String firstName;
    private String user;
    private String employeeId;
    private boolean isFace;
    private String department;
    private String profileImage;
    private String faceInfo;

    /**
     * Builds a row read back from the local store (user_row).
     */
    public UserRow(String _id, String firstName, String lastName, String jobTitle, String email, String user,
                   String employeeId, boolean isFace, String department, String profileImage, String faceInfo) {
        // The parameter order differs from the field declaration order. For example, firstName is
        // the second argument and faceInfo the last, so callers must follow the signature, not the
        // field list.
        this._id = _id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.jobTitle = jobTitle;
        this.email = email;
        this.user = user;
        this.employeeId = employeeId;
        this.isFace = isFace;
        this.department = department;
        this.profileImage = profileImage;
        this.faceInfo = faceInfo;
    }

    public final String getDepartment() {
        return this.department;
    }


    public final String getEmail() {
        return this.email;
    }


    public final String getEmployeeId() {
        return this.employeeId;
    }


    public final String getFaceInfo() {
        return this.faceInfo;
    }


    public final String getFirstName() {
        return this.firstName;
    }


    /**
     * Reports the isFace field, which setRegistered writes.
     */
    public final boolean isRegistered() {
        return this.isFace;
    }


    public final String getJobTitle() {
        return this.jobTitle;
    }


    public final String getLastName() {
        return this.lastName;
    }


    /**
     * Returns the profileImage field, set from the constructor's tenth argument.
     */
    public final String getImage() {
        return this.profileImage;
    }


    public final String getUser() {
        return this.user;
    }


    /**
     * Returns _id, the constructor's first argument.
     */
    public final String getId() {
        return this._id;
    }


    public final void setFaceInfo(String faceInfo) {
        this.faceInfo = faceInfo;
    }


    public final void setRegistered(boolean registered) {
        this.isFace = registered;
    }
}
