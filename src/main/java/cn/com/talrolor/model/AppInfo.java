package cn.com.talrolor.model;

/**
 * Plain holder of app identity fields, all public and unchecked.
 */
public class AppInfo  {
    public String appId;
    public String appKey;
    public String deviceId;
    public String channel;
    public String version;
}
