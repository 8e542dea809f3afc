// Stand-in for the Wandoujia sign-in and payment SDK (not rebuilt here).
package com.wandoujia.paydef;

public class User {
    private final long uid;
    private final String username;

    public User(long uid, String username) {
        this.uid = uid;
        this.username = username;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return username;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String toString() {
        return "User{uid=" + uid + ", username=" + username + "}";
    }
}
