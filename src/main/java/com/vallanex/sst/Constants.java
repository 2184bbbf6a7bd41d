/*
 * Holds shared keys, fragment codes and server addresses as static fields that other classes read
 * by name. Most are final, but a few are plain statics that code can reassign.
 */
package com.vallanex.sst;

public final class Constants {
    public static final String BASE_URL = "http://app.example/barcode/";
    /**
     * Not final, like MD5CODE, MD5_CODE and SEARCH_CONTENT, so an assignment anywhere changes the
     * value every later reader sees.
     */
    public static String CONFIG_INFO = "config_info";
    /**
     * The fragment codes 3, 5, 8, 33 and 34 are all distinct, so a switch on them cannot confuse
     * two of them.
     */
    public static final int DETAIL_FRAGMENT = 34;
    public static final int FAQ_FRAGMENT = 33;
    public static final String ISREAL_NAME_CHECK = "isrealname";
    public static final String ISUSERCLICK = "isUserClick";
    public static final String KEY_FRAGMENT = "key_fragment";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_URL = "key_url";
    public static final String LOAD_DATA_COLLECT = "load_data_collect";
    public static String MD5CODE = "dcrlgl";
    public static String MD5_CODE = "base";
    public static final String MD5_CODE_FEEDBACK = "feedback";
    public static final String REALNAME_SUCCESS = "realname_success";
    public static String SEARCH_CONTENT = "search_content";
    public static final int ABOUT_FRAGMENT = 5;
    public static final int WEB_FRAGMENT = 3;
    public static final int FEEDBACK_FRAGMENT = 8;
    /**
     * Base addresses of the app's own server and of the question site. The system properties
     * sst.app_server and sst.question_site point them elsewhere (a stand-in on this machine).
     */
    public static String APP_SERVER = System.getProperty("sst.app_server", "http://203.0.113.10:8080/sstserver/");
    public static String QUESTION_SITE = System.getProperty("sst.question_site", "https://www.woyaosouti.com/");
    public static final String USER_URL = "";
    public static final String YS_URL = "";
}
