/*
 * Holds the server URL and the SDK version tag as public, mutable static strings.
 */
package cn.com.cytatro.config;

/**
 * 服务器配置
 */
public class ServerConfig {

	public static String serverUrl = "http://api.adservice.example/server";
	
	public static String sdkVersion = "android@2.8";

	
}
