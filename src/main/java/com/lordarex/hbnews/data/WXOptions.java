/*
 * Holds the app's tunable options as mutable fields with getters and setters: share and invite
 * links, download, video and live URLs, ad-source percentages, feature switches and text keys.
 * Most switches and percentages are boxed types that stay null until a setter runs, and their
 * getters then return a fixed default, so those getters never return null. String options start
 * from field initializers or stay null. The three link builders read the shared
 * MartianConfigSingleton for login state, user id, app id, channel and package name, and fall back
 * to the plain shareLink when the user is not logged in or, for the invite builders, when
 * enableInviteLink() is false. getMplistPackageName decodes a package list and asks AppTaskHelper
 * whether each package is installed.
 */
package com.lordarex.hbnews.data;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libmars.activity.MartianActivity;

import java.net.URLEncoder;

/**
 * String options take their defaults from the field initializers, but only getAlipaySdkUrl guards
 * against null, so passing null to any other string setter makes that getter return null.
 */
public class WXOptions {

    /**
     * Base share link. getShareLink appends "&uid=…" to it, which needs the value to already
     * contain a query string, as the initializer does. Both invite builders return it unchanged as
     * their fallback.
     */
    private String shareLink = "http://a.app.qq.com/o/simple.jsp?pkgname=com.lordarex.hbnews";

    private Boolean enableYouRice;

    private Boolean needAlipayReinstall;

    private String ttbookUrl = "";

    private String qihuDownloadUrl = "http://shouji.360.cn/360safe/101000386/360MobileSafe.apk";

    private String alipayDownloadUrl = "http://openbox.mobilem.360.cn/index/d/sid/1939";

    private String alipayActivityUrl = "https://render.alipay.com/p/f/jfxb4alj/pages/receive-redpacket/index.html?shareUserId=YOUR_SHARE_USER_ID&sceneCode=KF_TIXIAN88&shareChannel=QRCode&sharedUserId=&partnerId=YOUR_PARTNER_ID";

    private Integer alipayMoney;

    private Integer enableAdsRuntimes;

    private Boolean disableTencentNews;

    private Integer alipayWithdrawMoney;

    private Boolean enableVideo;

    private Boolean enableWeixinFans;

    private Integer enableVideoType;
    private Boolean enableRedpaperCard;

    private Boolean enableTuiaShare;

    private String gdtAppId = "YOUR_GDT_APP_ID";

    private String gdtSplashId = "YOUR_GDT_SPLASH_ID";

    private String gdtNativeId = "YOUR_GDT_NATIVE_ID";

    private String gdtInterteristalId = "YOUR_GDT_INTERSTITIAL_ID";

    /**
     * Splash percentages. When unset, getters return 20 for gdt, 100 for toutiao, and 0 for bae,
     * api and the gdt proxy.
     */
    private Integer gdtSplashPercent;

    private Integer baeSplashPercent;

    private Integer apiSplashPercent;

    private Integer toutiaoSplashPercent;

    private Integer gdtSplashProxyPercent;

    /**
     * Feed percentages. When unset, getters return 80 for toutiao, 20 for api, and 0 for every
     * proxy, GDT, GDT-custom and bae variant.
     */
    private Integer feedadsProxyPercent2;

    private Integer feedadsGDTPercent;

    private Integer smallImageFeedadsProxyPercent;

    private Integer threeImageFeedadsProxyPercent;

    private Integer feedadsGDTCustomPercent;

    private Integer feedadsBaePercent;

    private Integer feedadsToutiaoPercent;

    private Integer feedadsApiPercent;

    private Boolean enableVivoPlaymy;

    private Boolean eablePlaymy;

    private Boolean enableAppsVivo;

    private Boolean enableAppsTuia;

    private Boolean eablePlayxian;

    /**
     * Overridable encoded package list. It stays null until setMplist runs or getMplistPackageName
     * copies MPLIST's reference into it.
     */
    private String[] mplist;

    /**
     * Built-in encoded package list, used when mplist is null. final fixes only the array
     * reference, so its elements can still be reassigned through getMPLIST().
     */
    public final String[] MPLIST={"Y29tLmN5amgubW9iaWxlYW5qaWFu","Y29tLmh1YXRp","Y29tLndvcmsua3lvLmZ1emh1"};

    private String alipaySdkUrl;

    private String alipayPassword;

    private String alipayKeyPassword;

    /**
     * Public, unlike its neighbours, so code that reads the field directly sees null when it is
     * unset, while getVideoLYAdsPosterPercent() returns 30.
     */
    public Integer videoLYAdsPosterPercent;

    /**
     * Video ad percentages. When unset, videoAdsToutiaoPercent reads as 50 and the other five as
     * 0.
     */
    private Integer videoAdsGDTPercent;

    private Integer videoAdsLYPercent;

    private Integer videoAdsToutiaoPercent;

    private Integer videoAdsBaePercent;

    private Integer videoAdsApiPercent;

    private Integer videoAdsGDTCustomPercent;

    private String liveUrl = "http://m.ixigua.com/?channel=video_new#channel=video_new";

    private String videoUrl = "https://m.ixigua.com/?channel=video_new#channel=video_new";

    /**
     * JavaScript URL that reads the src of the element with the given id, or '' if the element is
     * absent, and passes it to window.VideoLinkGetter.onVideoUrlReceived. The page it runs in must
     * therefore have an object registered under that name.
     */
    private String videoPageUrl = "javascript: (function () { var elem = document.getElementById('vjs_video_3_html5_api'); window.VideoLinkGetter.onVideoUrlReceived(elem ? elem.src : '');}())";

    /**
     * Host for getInviteShareLink. In the test environment "test" is prefixed directly with no
     * dot, so the default becomes "testinvite.example".
     */
    private String wxInviteDomain = "invite.example";

    /**
     * Host for getPhoneInviteShareLink, which prefixes it with "news.".
     */
    private String phoneInviteDomain = "phone-invite.example";

    private String wxAppid = "YOUR_WX_APP_ID";

    /**
     * Used by getInviteShareLink both as the OAuth appid parameter and as a path segment of the
     * redirect, except in the test environment, where a fixed test id replaces it.
     */
    private String mpAppid = "YOUR_MP_APP_ID";

    private Integer splashRestartDelay;

    private Boolean enableVideoLYAds;

    private String injs;

    private String[] blockAppNameList;

    private Boolean enableWeixinWithdraw;
    private Boolean enableMaster;
    private Boolean enableXiaoMi;

    private Boolean disableEncourage10;

    private Boolean disableEncourage11;

    private Boolean enableMidongCpa;

    private Boolean enableYdsdk;

    private Boolean enableXiaoziSdk2;

    /**
     * Personalises the share link with the user id only for logged-in users. Otherwise it returns
     * the stored link as is.
     */
    public String getShareLink() {
        if(MartianConfigSingleton.getInstance().isLoggedIn()){
            // The uid is read from rpAuthManager's auth info on each call, so the link follows
            // whichever user is currently logged in.
            return shareLink+"&uid=" +MartianConfigSingleton.getInstance().rpAuthManager.getAuthInfo().getUid();
        }
        return shareLink;
    }

    /**
     * Builds an OAuth2 authorize URL whose redirect_uri points at the invite callback, carrying
     * app id, appid, channel, a literal 0, uid and package name as path and query parts.
     */
    public String getInviteShareLink() {
        if(MartianConfigSingleton.getInstance().isLoggedIn() && enableInviteLink()){
            // Copied into a local so the test branch can swap it without changing the mpAppid
            // field.
            String wxappid = mpAppid;
            String wxInviteLink = "http://" + wxInviteDomain + "/callback/";
            // test environment uses its own callback host and app id
            if(ImageLoader.isTestEnv){
                wxInviteLink = "http://test" + wxInviteDomain + "/callback/";
                wxappid = "YOUR_TEST_MP_APP_ID";
            }

            return "https://open.weixin.qq.com/connect/oauth2/authorize?" +
                    "appid=" + wxappid +
                    "&redirect_uri=" +
                    URLEncoder.encode(wxInviteLink +
                            MartianConfigSingleton.getInstance().getAppConfig().appId +"/"+
                            wxappid +"/" + MartianConfigSingleton.getInstance().getChannel()+"/0/" +
                             MartianConfigSingleton.getInstance().rpAuthManager.getAuthInfo().getUid() +
                             "/invite_wx_register.do?package_name=" + MartianConfigSingleton.getInstance().getPackageName()) +
                    "&response_type=code&scope=snsapi_userinfo" +
                    "&state=STATE#wechat_redirect";
        }
        // Returns the raw field, not getShareLink(), so the fallback never carries a uid.
        return shareLink;
    }

    /**
     * Builds a plain query-string link under "news." + phoneInviteDomain. Unlike
     * getInviteShareLink, nothing here is URL-encoded, so uid and package name are inserted as
     * they are.
     */
    public String getPhoneInviteShareLink() {
        if(MartianConfigSingleton.getInstance().isLoggedIn() && enableInviteLink()){
            String wxInviteLink = "http://news." + phoneInviteDomain + "/hbnews/invite.html?uid=";
            return wxInviteLink +MartianConfigSingleton.getInstance().rpAuthManager.getAuthInfo().getUid() +
                    "&package_name=" + MartianConfigSingleton.getInstance().getPackageName();
        }
        return shareLink;
    }

    /**
     * Unboxes getEnableInviteLink3(), which defaults to true, so invite links stay on unless that
     * option is explicitly set to false.
     */
    public boolean enableInviteLink(){
        return getEnableInviteLink3();
    }

    /**
     * Unboxes getDisableEncourage11(), which defaults to true, so this returns true unless that
     * option is explicitly set to false.
     */
    public boolean disableEncourage(){
        return getDisableEncourage11();
    }

    // returns the first package from the encoded list that is installed, or "" if none
    public final String getMplistPackageName(final MartianActivity activity) {
        // Lazily falls back to the built-in list. After this, mplist and MPLIST are the same
        // array, and getMplist() no longer returns null.
        if(mplist == null){
            mplist = MPLIST;
        }
        // Order matters: the first entry that decodes to a non-empty name and is installed wins.
        // For example, if only the second and third are installed, the second is returned.
        for(String mp: mplist){
            String packageName = com.elrolor.libsupport.StringCodec.decode(mp);
            if (!StringUtils.isEmpty(packageName)
                    && AppTaskHelper.isAppInstalled(activity,
                    packageName)) {
                return packageName;
            }
        }
        // Reached when the list is empty or no decoded package is installed.
        return "";
    }

    /**
     * Boolean getters share one pattern: a null field yields the default written in the ternary,
     * and a set value passes through. Defaults differ per option, false here and true for several
     * others, so check each ternary before relying on one.
     */
    public Boolean getEnableAppsVivo() {
        return enableAppsVivo == null ? false : enableAppsVivo;
    }

    public void setEnableAppsVivo(Boolean enableAppsVivo) {
        this.enableAppsVivo = enableAppsVivo;
    }

    public Boolean getEnableAppsTuia() {
        return enableAppsTuia == null ? false : enableAppsTuia;
    }

    public void setEnableAppsTuia(Boolean enableAppsTuia) {
        this.enableAppsTuia = enableAppsTuia;
    }

    /**
     * Declared among the methods. Left null, it makes enableInviteLink() true.
     */
    private Boolean enableInviteLink3;
    public Boolean getEnableInviteLink3() {
        return enableInviteLink3 == null ? true : enableInviteLink3;
    }

    public void setEnableInviteLink3(Boolean enableInviteLink3) {
        this.enableInviteLink3 = enableInviteLink3;
    }

    public Boolean getEablePlaymy() {
        return eablePlaymy == null ? true : eablePlaymy;
    }

    public void setEablePlaymy(Boolean eablePlaymy) {
        this.eablePlaymy = eablePlaymy;
    }

    public Boolean getEnableVivoPlaymy() {
        return enableVivoPlaymy == null ? true : enableVivoPlaymy;
    }

    public void setEnableVivoPlaymy(Boolean enableVivoPlaymy) {
        this.enableVivoPlaymy = enableVivoPlaymy;
    }

    public Boolean getDisableTencentNews() {
        return disableTencentNews == null ? false : disableTencentNews;
    }

    public void setDisableTencentNews(Boolean disableTencentNews) {
        this.disableTencentNews = disableTencentNews;
    }

    public Boolean getEablePlayxian() {
        return eablePlayxian == null ? true : eablePlayxian;
    }

    public void setEablePlayxian(Boolean eablePlayxian) {
        this.eablePlayxian = eablePlayxian;
    }

    public Boolean getEnableWeixinFans() {
        return enableWeixinFans == null ? true : enableWeixinFans;
    }

    public void setEnableWeixinFans(Boolean enableWeixinFans) {
        this.enableWeixinFans = enableWeixinFans;
    }

    public Boolean getEnableYouRice() {
        return enableYouRice == null ? true : enableYouRice;
    }

    public void setEnableYouRice(Boolean enableYouRice) {
        this.enableYouRice = enableYouRice;
    }

    public Boolean getNeedAlipayReinstall() {
        return needAlipayReinstall == null ? false : needAlipayReinstall;
    }

    public void setNeedAlipayReinstall(Boolean needAlipayReinstall) {
        this.needAlipayReinstall = needAlipayReinstall;
    }

    /**
     * Defaults to 0, while getAlipayMoney defaults to 10.
     */
    public Integer getAlipayWithdrawMoney() {
        return alipayWithdrawMoney == null ? 0 : alipayWithdrawMoney;
    }

    public void setAlipayWithdrawMoney(Integer alipayWithdrawMoney) {
        this.alipayWithdrawMoney = alipayWithdrawMoney;
    }

    /**
     * When unset, falls back to the same string that alipayDownloadUrl is initialized with.
     */
    public String getAlipaySdkUrl() {
        return alipaySdkUrl == null ? "http://openbox.mobilem.360.cn/index/d/sid/1939" : alipaySdkUrl;
    }

    public void setAlipaySdkUrl(String alipaySdkUrl) {
        this.alipaySdkUrl = alipaySdkUrl;
    }

    /**
     * No initializer and no default, so this returns null until setAlipayPassword runs. The same
     * holds for getAlipayKeyPassword.
     */
    public String getAlipayPassword() {
        return alipayPassword;
    }

    public void setAlipayPassword(String alipayPassword) {
        this.alipayPassword = alipayPassword;
    }

    public String getAlipayKeyPassword() {
        return alipayKeyPassword;
    }

    public void setAlipayKeyPassword(String alipayKeyPassword) {
        this.alipayKeyPassword = alipayKeyPassword;
    }

    /**
     * Defaults to 2 when unset.
     */
    public Integer getEnableAdsRuntimes() {
        return enableAdsRuntimes == null ? 2 : enableAdsRuntimes;
    }

    public void setEnableAdsRuntimes(Integer enableAdsRuntimes) {
        this.enableAdsRuntimes = enableAdsRuntimes;
    }

    public Boolean getEnableVideo() {
        return enableVideo == null ? true : enableVideo;
    }

    public void setEnableVideo(Boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    /**
     * Defaults to 3 when unset.
     */
    public Integer getEnableVideoType() {
        return enableVideoType == null ? 3 : enableVideoType;
    }

    public void setEnableVideoType(Integer enableVideoType) {
        this.enableVideoType = enableVideoType;
    }

    public Boolean getEnableRedpaperCard() {
        return enableRedpaperCard == null ? true : enableRedpaperCard;
    }

    public void setEnableRedpaperCard(Boolean enableRedpaperCard) {
        this.enableRedpaperCard = enableRedpaperCard;
    }

    public Boolean getEnableTuiaShare() {
        return enableTuiaShare == null ? true : enableTuiaShare;
    }

    public void setEnableTuiaShare(Boolean enableTuiaShare) {
        this.enableTuiaShare = enableTuiaShare;
    }

    public Integer getGdtSplashPercent() {
        return gdtSplashPercent == null ? 20 : gdtSplashPercent;
    }

    public void setGdtSplashPercent(Integer gdtSplashPercent) {
        this.gdtSplashPercent = gdtSplashPercent;
    }

    public Integer getToutiaoSplashPercent() {
        return toutiaoSplashPercent == null ? 100 : toutiaoSplashPercent;
    }

    public void setToutiaoSplashPercent(Integer toutiaoSplashPercent) {
        this.toutiaoSplashPercent = toutiaoSplashPercent;
    }

    public Integer getGdtSplashProxyPercent() {
        return gdtSplashProxyPercent == null ? 0 : gdtSplashProxyPercent;
    }

    public void setGdtSplashProxyPercent(Integer gdtSplashProxyPercent) {
        this.gdtSplashProxyPercent = gdtSplashProxyPercent;
    }

    public Integer getFeedadsProxyPercent2() {
        return feedadsProxyPercent2 == null ? 0 : feedadsProxyPercent2;
    }

    public void setFeedadsProxyPercent2(Integer feedadsProxyPercent2) {
        this.feedadsProxyPercent2 = feedadsProxyPercent2;
    }

    public Integer getFeedadsGDTPercent() {
        return feedadsGDTPercent == null ? 0 : feedadsGDTPercent;
    }

    public void setFeedadsGDTPercent(Integer feedadsGDTPercent) {
        this.feedadsGDTPercent = feedadsGDTPercent;
    }

    public Integer getSmallImageFeedadsProxyPercent() {
        return smallImageFeedadsProxyPercent == null ? 0 : smallImageFeedadsProxyPercent;
    }

    public void setSmallImageFeedadsProxyPercent(Integer smallImageFeedadsProxyPercent) {
        this.smallImageFeedadsProxyPercent = smallImageFeedadsProxyPercent;
    }

    public Integer getThreeImageFeedadsProxyPercent() {
        return threeImageFeedadsProxyPercent == null ? 0 : threeImageFeedadsProxyPercent;
    }

    public void setThreeImageFeedadsProxyPercent(Integer threeImageFeedadsProxyPercent) {
        this.threeImageFeedadsProxyPercent = threeImageFeedadsProxyPercent;
    }

    public Integer getFeedadsGDTCustomPercent() {
        return feedadsGDTCustomPercent == null ? 0 : feedadsGDTCustomPercent;
    }

    public void setFeedadsGDTCustomPercent(Integer feedadsGDTCustomPercent) {
        this.feedadsGDTCustomPercent = feedadsGDTCustomPercent;
    }

    public Integer getFeedadsToutiaoPercent() {
        return feedadsToutiaoPercent == null ? 80 : feedadsToutiaoPercent;
    }

    public void setFeedadsToutiaoPercent(Integer feedadsToutiaoPercent) {
        this.feedadsToutiaoPercent = feedadsToutiaoPercent;
    }

    public Integer getFeedadsApiPercent() {
        return feedadsApiPercent == null ? 20 : feedadsApiPercent;
    }

    public void setFeedadsApiPercent(Integer feedadsApiPercent) {
        this.feedadsApiPercent = feedadsApiPercent;
    }

    /**
     * Returns null before either setMplist or getMplistPackageName has run, and MPLIST itself
     * after getMplistPackageName has filled it in.
     */
    public String[] getMplist() {
        return mplist;
    }

    public void setMplist(String[] mplist) {
        this.mplist = mplist;
    }

    /**
     * Replacing the link with one that has no '?' makes getShareLink produce "…&uid=…" with no
     * query start.
     */
    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getTtbookUrl() {
        return ttbookUrl;
    }

    public void setTtbookUrl(String ttbookUrl) {
        this.ttbookUrl = ttbookUrl;
    }


    public String getQihuDownloadUrl() {
        return qihuDownloadUrl;
    }

    public void setQihuDownloadUrl(String qihuDownloadUrl) {
        this.qihuDownloadUrl = qihuDownloadUrl;
    }


    public String getAlipayDownloadUrl() {
        return alipayDownloadUrl;
    }

    public void setAlipayDownloadUrl(String alipayDownloadUrl) {
        this.alipayDownloadUrl = alipayDownloadUrl;
    }

    public Integer getAlipayMoney() {
        return alipayMoney == null ? 10 : alipayMoney;
    }

    public void setAlipayMoney(Integer alipayMoney) {
        this.alipayMoney = alipayMoney;
    }

    public String getAlipayActivityUrl() {
        return alipayActivityUrl;
    }

    public void setAlipayActivityUrl(String alipayActivityUrl) {
        this.alipayActivityUrl = alipayActivityUrl;
    }

    /**
     * Default marker strings. The getters return whatever was last set, with no null guard.
     */
    private String wxRedpaperKey = "[微信红包]";
    private String qqRedpaperKey = "[QQ红包]";
    private String momoRedpaperNotificationKey = "";

    public String getWxRedpaperKey() {
        return wxRedpaperKey;
    }

    public void setWxRedpaperKey(String wxRedpaperKey) {
        this.wxRedpaperKey = wxRedpaperKey;
    }

    public String getQqRedpaperKey() {
        return qqRedpaperKey;
    }

    public void setQqRedpaperKey(String qqRedpaperKey) {
        this.qqRedpaperKey = qqRedpaperKey;
    }

    public String getMomoRedpaperNotificationKey() {
        return momoRedpaperNotificationKey;
    }

    public void setMomoRedpaperNotificationKey(String momoRedpaperNotificationKey) {
        this.momoRedpaperNotificationKey = momoRedpaperNotificationKey;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
    }

    public String getGdtSplashId() {
        return gdtSplashId;
    }

    public void setGdtSplashId(String gdtSplashId) {
        this.gdtSplashId = gdtSplashId;
    }

    public String getGdtNativeId() {
        return gdtNativeId;
    }

    public void setGdtNativeId(String gdtNativeId) {
        this.gdtNativeId = gdtNativeId;
    }

    public String getGdtInterteristalId() {
        return gdtInterteristalId;
    }

    public void setGdtInterteristalId(String gdtInterteristalId) {
        this.gdtInterteristalId = gdtInterteristalId;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoPageUrl() {
        return videoPageUrl;
    }

    public void setVideoPageUrl(String videoPageUrl) {
        this.videoPageUrl = videoPageUrl;
    }

    public String getWxInviteDomain() {
        return wxInviteDomain;
    }

    public void setWxInviteDomain(String wxInviteDomain) {
        this.wxInviteDomain = wxInviteDomain;
    }

    public String getPhoneInviteDomain() {
        return phoneInviteDomain;
    }

    public void setPhoneInviteDomain(String phoneInviteDomain) {
        this.phoneInviteDomain = phoneInviteDomain;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    public String getMpAppid() {
        return mpAppid;
    }

    public void setMpAppid(String mpAppid) {
        this.mpAppid = mpAppid;
    }

    /**
     * Defaults to 60000 when unset.
     */
    public Integer getSplashRestartDelay() {
        return splashRestartDelay == null ? 60000 : splashRestartDelay;
    }

    public void setSplashRestartDelay(Integer splashRestartDelay) {
        this.splashRestartDelay = splashRestartDelay;
    }

    public Boolean getEnableVideoLYAds() {
        return enableVideoLYAds == null ? true : enableVideoLYAds;
    }


    public void setEnableVideoLYAds(Boolean enableVideoLYAds) {
        this.enableVideoLYAds = enableVideoLYAds;
    }

    /**
     * Reads the public field, which callers may also set directly, and returns 30 when it is null.
     */
    public Integer getVideoLYAdsPosterPercent() {
        return videoLYAdsPosterPercent == null ? 30 : videoLYAdsPosterPercent;
    }

    public void setVideoLYAdsPosterPercent(Integer videoLYAdsPosterPercent) {
        this.videoLYAdsPosterPercent = videoLYAdsPosterPercent;
    }

    public String getInjs() {
        return injs;
    }

    public void setInjs(String injs) {
        this.injs = injs;
    }

    /**
     * Returns the array itself rather than a copy, so changes to its elements alter what
     * getMplistPackageName decodes whenever mplist is null or shares this array.
     */
    public String[] getMPLIST() {
        return MPLIST;
    }

    public Boolean getEnableWeixinWithdraw() {
        return enableWeixinWithdraw == null ? true : enableWeixinWithdraw;
    }

    public void setEnableWeixinWithdraw(Boolean enableWeixinWithdraw) {
        this.enableWeixinWithdraw = enableWeixinWithdraw;
    }

    public Boolean getEnableMaster() {
        return enableMaster == null ? false : enableMaster;
    }

    public void setEnableMaster(Boolean enableMaster) {
        this.enableMaster = enableMaster;
    }

    /**
     * This class has no setter for enableXiaoMi, so through this API it always reads as false.
     */
    public Boolean getEnableXiaoMi() {
        return enableXiaoMi == null ? false : enableXiaoMi;
    }

    public Boolean getEnableMidongCpa() {
        return enableMidongCpa == null ? false : enableMidongCpa;
    }

    public void setEnableMidongCpa(Boolean enableMidongCpa) {
        this.enableMidongCpa = enableMidongCpa;
    }

    public Boolean getEnableYdsdk() {
        return enableYdsdk == null ? false : enableYdsdk;
    }

    public void setEnableYdsdk(Boolean enableYdsdk) {
        this.enableYdsdk = enableYdsdk;
    }

    /**
     * No default. Returns null until setBlockAppNameList runs.
     */
    public String[] getBlockAppNameList() {
        return blockAppNameList;
    }

    public void setBlockAppNameList(String[] blockAppNameList) {
        this.blockAppNameList = blockAppNameList;
    }

    public Integer getFeedadsBaePercent() {
        return feedadsBaePercent == null ? 0 : feedadsBaePercent;
    }

    public void setFeedadsBaePercent(Integer feedadsBaePercent) {
        this.feedadsBaePercent = feedadsBaePercent;
    }

    public Integer getApiSplashPercent() {
        return apiSplashPercent == null ? 0 : apiSplashPercent;
    }

    public void setApiSplashPercent(Integer apiSplashPercent) {
        this.apiSplashPercent = apiSplashPercent;
    }

    public Integer getBaeSplashPercent() {
        return baeSplashPercent == null ? 0 : baeSplashPercent;
    }

    public void setBaeSplashPercent(Integer baeSplashPercent) {
        this.baeSplashPercent = baeSplashPercent;
    }

    public Integer getVideoAdsGDTCustomPercent() {
        return videoAdsGDTCustomPercent == null ? 0 : videoAdsGDTCustomPercent;
    }

    public void setVideoAdsGDTCustomPercent(Integer videoAdsGDTCustomPercent) {
        this.videoAdsGDTCustomPercent = videoAdsGDTCustomPercent;
    }

    public Integer getVideoAdsToutiaoPercent() {
        return videoAdsToutiaoPercent == null ? 50 : videoAdsToutiaoPercent;
    }

    public void setVideoAdsToutiaoPercent(Integer videoAdsToutiaoPercent) {
        this.videoAdsToutiaoPercent = videoAdsToutiaoPercent;
    }

    public Integer getVideoAdsApiPercent() {
        return videoAdsApiPercent == null ? 0 : videoAdsApiPercent;
    }

    public void setVideoAdsApiPercent(Integer videoAdsApiPercent) {
        this.videoAdsApiPercent = videoAdsApiPercent;
    }

    public Integer getVideoAdsBaePercent() {
        return videoAdsBaePercent == null ? 0 : videoAdsBaePercent;
    }

    public void setVideoAdsBaePercent(Integer videoAdsBaePercent) {
        this.videoAdsBaePercent = videoAdsBaePercent;
    }

    public Integer getVideoAdsLYPercent() {
        return videoAdsLYPercent == null ? 0 : videoAdsLYPercent;
    }

    public void setVideoAdsLYPercent(Integer videoAdsLYPercent) {
        this.videoAdsLYPercent = videoAdsLYPercent;
    }

    public Integer getVideoAdsGDTPercent() {
        return videoAdsGDTPercent == null ? 0 : videoAdsGDTPercent;
    }

    public void setVideoAdsGDTPercent(Integer videoAdsGDTPercent) {
        this.videoAdsGDTPercent = videoAdsGDTPercent;
    }


    public Boolean getEnableXiaoziSdk2() {
        return enableXiaoziSdk2 == null ? false : enableXiaoziSdk2;
    }

    public void setEnableXiaoziSdk2(Boolean enableXiaoziSdk2) {
        this.enableXiaoziSdk2 = enableXiaoziSdk2;
    }

    /**
     * Defaults to true when unset, and this value drives disableEncourage().
     */
    public Boolean getDisableEncourage11() {
        return disableEncourage11 == null ? true : disableEncourage11;
    }

    public void setDisableEncourage11(Boolean disableEncourage11) {
        this.disableEncourage11 = disableEncourage11;
    }

    /**
     * The search options below have getters but no setters in this class. Both switches read as
     * true when null, while the app ids and searchInjs return null until something assigns them.
     */
    private Boolean enableLySearch;

    private Boolean enableSynSearch;

    private String lyAppid;

    private String synAppid;

    private String searchInjs;

    public Boolean getEnableLySearch() {
        return enableLySearch == null ? true : enableLySearch;
    }

    public Boolean getEnableSynSearch() {
        return enableSynSearch == null ? true : enableSynSearch;
    }

    public String getLyAppid() {
        return lyAppid;
    }

    public String getSynAppid() {
        return synAppid;
    }

    public String getSearchInjs() {
        return searchInjs;
    }
}
