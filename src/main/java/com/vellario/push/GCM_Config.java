/*
 * Constants for push registration: the server base address, the registration script path relative
 * to it, an app label and the sender id.
 */
package com.vellario.push;

public class GCM_Config {
	public static final String BASE_URL = "http://pushserver.example/Androidapp/push/";
	public static final String REGISTRATION_URL = "registerGCM.php";
	public static final String APP_TYPE = "Earn Talktime";
	// change it with your sender-id
	public static final String SENDER_ID = "YOUR_SENDER_ID";

}
