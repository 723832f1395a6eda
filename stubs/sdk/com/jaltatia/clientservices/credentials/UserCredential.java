// Stand-in for the SIP client SDK: user name, password and domain answering a challenge.
package com.jaltatia.clientservices.credentials;

public class UserCredential {

    private final String username;
    private final String password;
    private final String domain;

    public UserCredential(String username, String password, String domain) {
        this.username = username;
        this.password = password;
        this.domain = domain;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDomain() {
        return domain;
    }
}
