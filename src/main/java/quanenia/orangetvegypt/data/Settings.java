/*
 * Carries a channel's display settings parsed by Gson: image and logo references, about text,
 * social links, a title, a nested Geo object and a view-count increment. Each field maps to its
 * JSON key, and the getters and setters only read and replace values with no checks.
 */
package quanenia.orangetvegypt.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {


    @SerializedName("ch_bg")
    @Expose
    private String chBg;

    @SerializedName("ch_bg_mobile")
    @Expose
    private String chBgMobile;

    @SerializedName("ch_logo")
    @Expose
    private String chLogo;

    @SerializedName("ch_footer_logo")
    @Expose
    private String chFooterLogo;

    @SerializedName("ch_about")
    @Expose
    private String chAbout;

    @SerializedName("ch_fb")
    @Expose
    private String chFb;

    @SerializedName("ch_twitter")
    @Expose
    private String chTwitter;

    @SerializedName("ch_yt")
    @Expose
    private String chYt;

    @SerializedName("ch_title")
    @Expose
    private String chTitle;

    @Expose
    private Geo geo;

    /**
     * Boxed, so it stays null when the key is absent; unboxing that into an int throws
     * NullPointerException, and a fractional JSON number such as 1.5 makes Gson's parse fail.
     */
    @SerializedName("views_increment")
    @Expose
    private Integer viewsIncrement;

    @SerializedName("ch_bg_app")
    @Expose
    private String chBgApp;

    public String getChBg() {
        return chBg;
    }

    public void setChBg(String chBg) {
        this.chBg = chBg;
    }

    public String getChBgMobile() {
        return chBgMobile;
    }

    public void setChBgMobile(String chBgMobile) {
        this.chBgMobile = chBgMobile;
    }

    public String getChLogo() {
        return chLogo;
    }

    public void setChLogo(String chLogo) {
        this.chLogo = chLogo;
    }

    public String getChFooterLogo() {
        return chFooterLogo;
    }

    public void setChFooterLogo(String chFooterLogo) {
        this.chFooterLogo = chFooterLogo;
    }

    public String getChAbout() {
        return chAbout;
    }

    public void setChAbout(String chAbout) {
        this.chAbout = chAbout;
    }

    public String getChFb() {

        return chFb;
    }

    public void setChFb(String chFb) {
        this.chFb = chFb;
    }

    public String getChTwitter() {
        return chTwitter;
    }

    public void setChTwitter(String chTwitter) {
        this.chTwitter = chTwitter;
    }

    public String getChYt() {
        return chYt;
    }

    public void setChYt(String chYt) {
        this.chYt = chYt;
    }

    public String getChTitle() {
        return chTitle;
    }

    public void setChTitle(String chTitle) {
        this.chTitle = chTitle;
    }

    public Geo getGeo() {
        return geo;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    public Integer getViewsIncrement() {
        return viewsIncrement;
    }

    public void setViewsIncrement(Integer viewsIncrement) {
        this.viewsIncrement = viewsIncrement;
    }

    public String getChBgApp() {
        return chBgApp;
    }

    public void setChBgApp(String chBgApp) {
        this.chBgApp = chBgApp;
    }
}
