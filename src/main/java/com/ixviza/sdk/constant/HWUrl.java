/*
 * Holds the SDK's server endpoints and the file names of its H5 pages as static strings.
 */
package com.ixviza.sdk.constant;

public class HWUrl {
    /**
     * Unlike the base URLs below, this points to a full api.php endpoint rather than a host.
     */
    public static final String APPCONFIG_URL = "https://testsdkv3cs.gamesdk.example/api.php";

    public static final String reg_Url = "http://testsdk.gamesdk.example:83/api";

    /**
     * Non-final and starts empty, so any value it has at runtime comes from an assignment
     * elsewhere.
     */
    public static String PayUrl = "";
    public static String TrackUrl = "http://gamever.api.gamesdk.example/sdkData.php";
    public static String UploadFileUrl = "http://testsdk.gamesdk.example:91/";//上传文件的地址前缀
    //hmtl的名字
    public static String INDEX = "index.html";
    public static String INDEX2 = "index2.html";
    public static String THREEENTERY = "threeEntery.html";
    public static String CLOSE_APP = "close_app.html";
    public static String BIG_USERCENTER = "big_userCenter.html";
    public static String PAYCENTER = "payCenter.html";
    public static String COMMUNITY = "goCommunity.html";
    public static String CUSTOMER = "goCustomerService.html";
  //广播的动作
    public static String Receiver_action = "verification_code";
    public static String Receiver_key="verificationcode";
    //客服
    public static String kefu_key = "YOUR_KEFU_KEY";

    public static String tourist_login = "tourist_login.html";
    public static String quitGame02 ="quitGame02.html";
    public static String quitGame01 = "quitGame01.html";
    public static String userCenter = "userCenter.html";
    public static String touristUserCenter = "tourist_userCenter.html";
    public static String Sphone = "Sphone.html";  //修改手机号码
    public static String first_login = "first.html";//新版的登陆首页面
    public static String identify = "idCard.html";//实名认证的页面

    /**
     * RELEASE_URL uses https and DEBUG_URL uses plain http. Neither ends with a slash, so they
     * join directly with the slash-prefixed paths below.
     */
    public static final String RELEASE_URL = "https://sdkv3.gamesdk.example";
    public static final String DEBUG_URL = "http://testsdkv3.gamesdk.example";

    public static final String DEFAULT_ADURL = "http://adv.gamesdk.example/upapi.php?method=appLoad&platform=hwsdk";

    //更新Url
    public static final String PATH_SDK_UPDATE_PHP = "/sdkUpdate.php";
    /**
     * Together with PATH_SDK_UPDATE_PHP, this starts with '/'. That means RELEASE_URL +
     * PATH_API_PHP yields a well-formed URL.
     */
    public static final String PATH_API_PHP = "/api.php";

}
