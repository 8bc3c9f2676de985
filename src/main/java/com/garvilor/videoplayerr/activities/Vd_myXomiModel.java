/*
 * Holds one set of ad and link settings: ad ID strings, per-spot on/off flags, per-spot
 * network-choice strings and two link strings. Every field is public, and every accessor only
 * reads or writes one field with no checks, so direct field access and the getters and setters are
 * interchangeable. VideoListActivity reads fields with these names straight off the first element
 * of Vd_MyApplication.xnsvideo_data. It compares check_ad and the mode strings against "admob" and
 * "fb", uses the flags to decide whether to load an ad, and passes the fb_ strings as placement
 * IDs.
 */
package com.garvilor.videoplayerr.activities;

public class Vd_myXomiModel {


    /**
     * None of these strings has a default, so a field that is never assigned stays null. The list
     * screen only loads ads when check_ad equals "admob" or "fb" exactly; any other value,
     * including a different letter case, skips all ads. Because that screen calls
     * check_ad.equals(...), a null check_ad throws NullPointerException instead of falling
     * through.
     */
    public String admob_interid,admob_appid,admob_bannerid,admob_nativeid,fb_exitbanner,fb_startbanner,fb_inappbtnbanner,fb_splash_inter,fb_startshowinginter,
            fb_taptostartinter,fb_folderclickinter,fb_nativestartad,fb_videoclickinter,fb_videoshowinginter,fb_savecutinter,check_ad,moreapps,privacypolicy;


    /**
     * These are boxed Booleans, so they start as null, not false. The list screen tests
     * banneradflag and videoshowingflag directly in if conditions, where unboxing null throws
     * NullPointerException, so both must be assigned before that screen opens.
     */
    public Boolean nativeadflag,banneradflag,splashflag,taptostartflag,startshowingflag,folderclickflag,savecutflag,starttwoshowingflag,videoclickflag, videoshowingflag,
            check_localad;

    /**
     * Each value is matched against "fb" or "admob" with case-sensitive equals. A value that
     * matches neither leaves that spot without an ad, even when its flag is true.
     */
    public String taptostartmode,startshowingmode,
            folderclickmode,nativeadmode,banneradmode,splashmode,starttwoshowingmode,videoclickmode,videoshowingmode,savecutmode;


    /**
     * Returns null until setCheck_localad runs, because the field has no initializer.
     */
    public Boolean getCheck_localad() {
        return check_localad;
    }

    public void setCheck_localad(Boolean check_localad) {
        this.check_localad = check_localad;
    }

    public String getCheck_ad() {
        return check_ad;
    }

    public void setCheck_ad(String check_ad) {
        this.check_ad = check_ad;
    }

    /**
     * The mode setters accept any string without checking it, so a typo such as "Admob" is stored
     * as is and only shows up later as a missing ad.
     */
    public String gettaptostartmode() {
        return taptostartmode;
    }

    public void settaptostartmode(String taptostartmode) {
        this.taptostartmode = taptostartmode;
    }

    public String getstartshowingmode() {
        return startshowingmode;
    }

    public void setstartshowingmode(String startshowingmode) {
        this.startshowingmode = startshowingmode;
    }

    public String getfolderclickmode() {
        return folderclickmode;
    }

    public void setfolderclickmode(String folderclickmode) {
        this.folderclickmode = folderclickmode;
    }

    public String getnativeadmode() {
        return nativeadmode;
    }

    public void setnativeadmode(String nativeadmode) {
        this.nativeadmode = nativeadmode;
    }

    public String getbanneradmode() {
        return banneradmode;
    }

    public void setbanneradmode(String banneradmode) {
        this.banneradmode = banneradmode;
    }

    public String getsplashmode() {
        return splashmode;
    }

    public void setsplashmode(String splashmode) {
        this.splashmode = splashmode;
    }

    public String getstarttwoshowingmode() {
        return starttwoshowingmode;
    }

    public void setstarttwoshowingmode(String starttwoshowingmode) {
        this.starttwoshowingmode = starttwoshowingmode;
    }

    public String getvideoclickmode() {
        return videoclickmode;
    }

    public void setvideoclickmode(String videoclickmode) {
        this.videoclickmode = videoclickmode;
    }

    public String getvideoshowingmode() {
        return videoshowingmode;
    }

    public void setvideoshowingmode(String videoshowingmode) {
        this.videoshowingmode = videoshowingmode;
    }

    public String getsavecutmode() {
        return savecutmode;
    }

    public void setsavecutmode(String savecutmode) {
        this.savecutmode = savecutmode;
    }

    /**
     * The Check_ prefix exists only in the accessor names. The field itself is nativeadflag, so
     * code that looks the value up by field name must use nativeadflag, while code that looks it
     * up by method name must use getCheck_nativeadflag.
     */
    public Boolean getCheck_nativeadflag() {
        return nativeadflag;
    }

    public void setCheck_nativeadflag(Boolean nativeadflag) {
        this.nativeadflag = nativeadflag;
    }

    public Boolean getCheck_banneradflag() {
        return banneradflag;
    }

    public void setCheck_banneradflag(Boolean banneradflag) {
        this.banneradflag = banneradflag;
    }

    public Boolean getCheck_splashflag() {
        return splashflag;
    }

    public void setCheck_splashflag(Boolean splashflag) {
        this.splashflag = splashflag;
    }

    public Boolean getCheck_taptostartflag() {
        return taptostartflag;
    }

    public void setCheck_taptostartflag(Boolean taptostartflag) {
        this.taptostartflag = taptostartflag;
    }

    public Boolean getCheck_startshowingflag() {
        return startshowingflag;
    }

    public void setCheck_startshowingflag(Boolean startshowingflag) {
        this.startshowingflag = startshowingflag;
    }

    public Boolean getCheck_folderclickflag() {
        return folderclickflag;
    }

    public void setCheck_folderclickflag(Boolean folderclickflag) {
        this.folderclickflag = folderclickflag;
    }

    public Boolean getCheck_starttwoshowingflag() {
        return starttwoshowingflag;
    }

    public void setCheck_starttwoshowingflag(Boolean starttwoshowingflag) {
        this.starttwoshowingflag = starttwoshowingflag;
    }

    public Boolean getCheck_videoclickflag() {
        return videoclickflag;
    }

    public void setCheck_videoclickflag(Boolean videoclickflag) {
        this.videoclickflag = videoclickflag;
    }
    public Boolean getCheck_videoshowingflag() {
        return videoshowingflag;
    }

    public void setCheck_videoshowingflag(Boolean videoshowingflag) {
        this.videoshowingflag = videoshowingflag;
    }
    public Boolean getCheck_savecutflag() {
        return savecutflag;
    }

    public void setCheck_savecutflag(Boolean savecutflag) {
        this.savecutflag = savecutflag;
    }

    /**
     * The AdMob loads in VideoListActivity take their unit IDs from VDTips_Const, not from these
     * admob_ fields.
     */
    public String getAdmob_interid() {
        return admob_interid;
    }

    public void setAdmob_interid(String admob_interid) {
        this.admob_interid = admob_interid;
    }

    public String getAdmob_appid() {
        return admob_appid;
    }

    public void setAdmob_appid(String admob_appid) {
        this.admob_appid = admob_appid;
    }

    public String getAdmob_bannerid() {
        return admob_bannerid;
    }

    public void setAdmob_bannerid(String admob_bannerid) {
        this.admob_bannerid = admob_bannerid;
    }

    public String getAdmob_nativeid() {
        return admob_nativeid;
    }

    public void setAdmob_nativeid(String admob_nativeid) {
        this.admob_nativeid = admob_nativeid;
    }

    public String getFb_exitbanner() {
        return fb_exitbanner;
    }

    public void setFb_exitbanner(String fb_exitbanner) {
        this.fb_exitbanner = fb_exitbanner;
    }

    public String getFb_startbanner() {
        return fb_startbanner;
    }

    public void setFb_startbanner(String fb_startbanner) {
        this.fb_startbanner = fb_startbanner;
    }

    /**
     * fb_inappbtnbanner is the placement ID that the list screen passes to its 320x50 Facebook
     * banner.
     */
    public String getFb_inappbtnbanner() {
        return fb_inappbtnbanner;
    }

    public void setFb_inappbtnbanner(String fb_inappbtnbanner) {
        this.fb_inappbtnbanner = fb_inappbtnbanner;
    }

    public String getFb_splash_inter() {
        return fb_splash_inter;
    }

    public void setFb_splash_inter(String fb_splash_inter) {
        this.fb_splash_inter = fb_splash_inter;
    }

    public String getFb_startshowinginter() {
        return fb_startshowinginter;
    }

    public void setFb_startshowinginter(String fb_startshowinginter) {
        this.fb_startshowinginter = fb_startshowinginter;
    }

    public String getFb_taptostartinter() {
        return fb_taptostartinter;
    }

    public void setFb_taptostartinter(String fb_taptostartinter) {
        this.fb_taptostartinter = fb_taptostartinter;
    }

    public String getFb_folderclickinter() {
        return fb_folderclickinter;
    }

    public void setFb_folderclickinter(String fb_folderclickinter) {
        this.fb_folderclickinter = fb_folderclickinter;
    }

    public String getFb_nativestartad() {
        return fb_nativestartad;
    }

    public void setFb_nativestartad(String fb_nativestartad) {
        this.fb_nativestartad = fb_nativestartad;
    }

    public String getFb_videoclickinter() {
        return fb_videoclickinter;
    }

    public void setFb_videoclickinter(String fb_videoclickinter) {
        this.fb_videoclickinter = fb_videoclickinter;
    }

    /**
     * fb_videoshowinginter is the placement ID for the Facebook interstitial that the list screen
     * loads when videoshowingflag is true and videoshowingmode is "fb".
     */
    public String getFb_videoshowinginter() {
        return fb_videoshowinginter;
    }

    public void setFb_videoshowinginter(String fb_videoshowinginter) {
        this.fb_videoshowinginter = fb_videoshowinginter;
    }

    public String getFb_savecutinter() {
        return fb_savecutinter;
    }

    public void setFb_savecutinter(String fb_savecutinter) {
        this.fb_savecutinter = fb_savecutinter;
    }

    /**
     * moreapps and privacypolicy are plain strings with no format check; the getter returns
     * exactly what the setter last received, or null.
     */
    public String getmoreapps() {
        return moreapps;
    }

    public void setmoreapps(String moreapps) {
        this.moreapps = moreapps;
    }

    public String getprivacypolicy() {
        return privacypolicy;
    }

    public void setprivacypolicy(String privacypolicy) {
        this.privacypolicy = privacypolicy;
    }
}
