package com.welmevan.hrmsattendence.models;

/**
 * Name and image fields only; _id has no getter. Each getter returns null when unset.
 */
public class LoginUser {
    private String _id;
    private String firstName;
    private String lastName;
    private String profileImage;

    /**
     * Returns the user's first name.
     */
    public final String getFirstName() {
        return this.firstName;
    }

    /**
     * Returns the user's last name.
     */
    public final String getLastName() {
        return this.lastName;
    }

    /**
     * Returns the user's profile image.
     */
    public final String getProfileImage() {
        return this.profileImage;
    }
}
