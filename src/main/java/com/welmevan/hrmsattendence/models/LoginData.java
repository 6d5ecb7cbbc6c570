/*
 * Groups an orgId, a token, the S3_BASEURL string and a LoginUser. orgId has no getter.
 */
package com.welmevan.hrmsattendence.models;

public class LoginData {
    private String orgId;
    private String token;
    private String S3_BASEURL;
    private LoginUser user;

    public final String getS3BaseUrl() {
        return this.S3_BASEURL;
    }


    public final String getToken() {
        return this.token;
    }


    public final LoginUser getUser() {
        return this.user;
    }
}
