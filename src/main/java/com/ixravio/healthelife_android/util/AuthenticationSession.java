package com.ixravio.healthelife_android.util;

/**
 * The tokens of the current login, held in memory for the life of the process only: a new
 * process starts logged out.
 */
public class AuthenticationSession {

    /**
     * Created eagerly when the class loads; there is no locking around the fields.
     */
    private static final AuthenticationSession instance = new AuthenticationSession();

    /**
     * All three tokens are null until set, and getters return null before a login.
     */
    private String refreshToken;
    private String grant;
    private String consumerAccessToken;

    public static AuthenticationSession getInstance() {
        return instance;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getGrant() {
        return grant;
    }

    public void setGrant(String grant) {
        this.grant = grant;
    }

    public String getConsumerAccessToken() {
        return consumerAccessToken;
    }

    public void setConsumerAccessToken(String consumerAccessToken) {
        this.consumerAccessToken = consumerAccessToken;
    }
}
