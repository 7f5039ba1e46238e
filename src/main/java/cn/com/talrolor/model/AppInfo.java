package cn.com.talrolor.model;

/**
 * Plain holder of the user fields of the session cookie, all public and unchecked.
 */
public class AppInfo  {
    public String uid;
    public String userName;
    public String type;
    public String email;
    public String sessionId;
}
