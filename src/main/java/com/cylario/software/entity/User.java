package com.cylario.software.entity;

/**
 * The logged-in user, set by the login screen; null while logged out.
 */
public class User {

    private static User instance;

    private int id;
    private String authorization;

    public static User getInstance() { return instance; }
    /**
     * Stores whatever it is given, including null. The tests pass null after each case to log out.
     */
    public static void setInstance(User user) { instance = user; }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getAuthorization() { return authorization; }
    public void setAuthorization(String authorization) { this.authorization = authorization; }
}
