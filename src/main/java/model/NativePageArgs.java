package model;

/**
 * 从Flutter传给原生页面的参数
 */
public class NativePageArgs {

    /**
     * The access token from the "flutter" argument of jumpToNativePage, sent to face recognition as
     * access_token.
     */
    public static String accessToken;
}
