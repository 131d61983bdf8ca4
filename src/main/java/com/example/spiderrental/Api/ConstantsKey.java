/*
 * Holds shared constants: the server base address and endpoint prefix, string keys for passing
 * values between screens, integer codes, chat type numbers and a signature image path. Every
 * member of an interface is implicitly public, static and final, so the mixed modifiers below all
 * mean the same thing.
 */
package com.example.spiderrental.Api;

import android.os.Environment;

import java.io.File;

public interface ConstantsKey {
    public static final String BaseUrl = "https://rental-api.example";
    /**
     * Built by plain concatenation, so it always ends with a slash, and request paths added to it
     * should not start with one.
     */
    public final static String BaseApi = BaseUrl + "/index/";
    final static String PAY_STATUS = "pay_status";
    final static public String ACTIVITY = "activity";
    final static String TEXT = "text";
    final static String BUTTON = "button";
    public static final String MINDEX = "mIndex";
    public final static String BLANK_WITHDEAW = "blank_withdraw";
    public final static String BLANK_FROM_TYPE = "blank_form_type";
    public final static String BLANK_MANAGEMENT = "blank_management";
    public static final String RECIPIENT = "recipient";
    public static final String MY_ADDRESS = "my_address";

    public static final String PASS_IMG = "pass_img";
    public static final String PASS_ITEM = "pass_item";
    public static final String PASS_NUM = "pass_num";
    public static final String PASS_SHOP_ID = "pass_shop_id";
    public static final String PASS_CLASSIFICATION_ID = "pass_classification_id";
    public static final String PASS_ID = "pass_id";

    public static final String USERNAME = "username";
    public static final String USER_NAME = "name";


    /**
     * Eleven consecutive codes from 1001 to 1011. Each is distinct, so requests or results that
     * share one handler can be told apart.
     */
    int TAG = 1001;
    int TAG1 = 1002;
    int TAG2 = 1003;
    int TAG3 = 1004;
    int TAG4 = 1005;
    int TAG5 = 1006;
    int TAG6 = 1007;
    int TAG7 = 1008;
    int TAG8 = 1009;
    int TAG9 = 1010;
    int TAG10 = 1011;
    // 会话类型
    int CHATTYPE_SINGLE = 1;
    int CHATTYPE_GROUP = 2;
    int CHATTYPE_CHATROOM = 3;

    // 扩展信息字段，根据需要获取
    String EXTRA_CHAT_TYPE = "chatType";
    String EXTRA_USER_ID = "userId";
    int IMAGE_ADD = -1;
    public static final String CHAT_NAME = "chat_name";
    public static final String CHAT_IMG = "chat_img";
    public static final String TLT = "tlt";

    public static final String WXAPPID = "YOUR_WECHAT_APP_ID";
    /**
     * Computed once, when the interface is first initialized, from the external storage directory
     * at that moment. It is not recomputed later.
     */
    public final static String SignaturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ls.png";
    public final static int RESULTCODE = 10;

    public static final int CSUTOMERSERVICE = 100;

}
