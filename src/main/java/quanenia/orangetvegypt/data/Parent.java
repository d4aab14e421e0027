/*
 * Holds one JSON record that Gson fills by reflection, each field bound to its key through
 * @SerializedName, with getters and setters for code that reads or builds the record afterwards.
 * Values stay as they appear in the JSON: ids, flags, counts and timestamps are kept as Strings,
 * while fields typed Object take whatever shape their key carries. No method validates, converts
 * or links fields to one another, so parsing those Strings is left to the caller. The class shares
 * no state and needs no call order beyond Gson populating it before the getters are read.
 */
package quanenia.orangetvegypt.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson only assigns the keys it finds, so any key missing from the JSON leaves its field null and
 * each getter can return null.
 */
public class Parent {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Typed Object, so Gson's default handling yields a String for text, a Double for any JSON
     * number, a Map for an object, a List for an array, or null; callers must check the runtime
     * type before casting.
     */
    @SerializedName("source_id")
    @Expose
    private Object sourceId;
    @SerializedName("title_ar")
    @Expose
    private String titleAr;
    @SerializedName("title_en")
    @Expose
    private String titleEn;
    @SerializedName("description_ar")
    @Expose
    private String descriptionAr;
    @SerializedName("description_en")
    @Expose
    private String descriptionEn;
    @SerializedName("supplier")
    @Expose
    private String supplier;
    /**
     * The key is spelled synapsis in the JSON, and the annotation must keep that spelling for the
     * value to bind.
     */
    @SerializedName("synapsis")
    @Expose
    private String synapsis;
    @SerializedName("alias")
    @Expose
    private Object alias;
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("facebook")
    @Expose
    private Object facebook;
    @SerializedName("twitter")
    @Expose
    private Object twitter;
    @SerializedName("instagram")
    @Expose
    private Object instagram;
    @SerializedName("youtube")
    @Expose
    private Object youtube;
    /**
     * Kept as the raw id text of another record; nothing in this class resolves it to an object.
     */
    @SerializedName("parent_id")
    @Expose
    private String parentId;
    @SerializedName("authors")
    @Expose
    private String authors;
    @SerializedName("cover")
    @Expose
    private String cover;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("icon_cat")
    @Expose
    private Object iconCat;
    @SerializedName("bg")
    @Expose
    private Object bg;
    /**
     * Flags stay Strings, so tests must compare text; a JSON 1 or true arrives as the text "1" or
     * "true" through Gson's string handling.
     */
    @SerializedName("ischannel")
    @Expose
    private String ischannel;
    @SerializedName("smartTV")
    @Expose
    private String smartTV;
    @SerializedName("publish")
    @Expose
    private String publish;
    @SerializedName("featured")
    @Expose
    private String featured;
    @SerializedName("premium")
    @Expose
    private String premium;
    @SerializedName("geo_countries")
    @Expose
    private Object geoCountries;
    @SerializedName("geo_status")
    @Expose
    private String geoStatus;
    @SerializedName("channel_id")
    @Expose
    private String channelId;
    /**
     * Being a String, sorting on this compares text, so "10" sorts before "9" unless the caller
     * parses it to a number first.
     */
    @SerializedName("order")
    @Expose
    private String order;
    @SerializedName("schedule")
    @Expose
    private String schedule;
    @SerializedName("eschedule")
    @Expose
    private String eschedule;
    @SerializedName("deleted")
    @Expose
    private String deleted;
    /**
     * Timestamps are raw text with no format enforced here, so parsing them is up to whoever reads
     * them.
     */
    @SerializedName("create_time")
    @Expose
    private String createTime;
    @SerializedName("update_time")
    @Expose
    private String updateTime;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("geo_zone")
    @Expose
    private String geoZone;
    /**
     * Like the other Object fields, its Java type depends on what the JSON held for this key.
     */
    @SerializedName("player_id")
    @Expose
    private Object playerId;
    @SerializedName("genre_id")
    @Expose
    private Object genreId;
    @SerializedName("default_event")
    @Expose
    private String defaultEvent;
    @SerializedName("public_event")
    @Expose
    private String publicEvent;
    @SerializedName("meta_keywords")
    @Expose
    private Object metaKeywords;

    /**
     * Returns null when the record had no id key, so callers that use it as a lookup key must
     * check first.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the raw deserialized value; a numeric id comes back as a Double, so 5 in the JSON
     * reads as 5.0 when turned into text.
     */
    public Object getSourceId() {
        return sourceId;
    }

    public void setSourceId(Object sourceId) {
        this.sourceId = sourceId;
    }

    public String getTitleAr() {
        return titleAr;
    }

    public void setTitleAr(String titleAr) {
        this.titleAr = titleAr;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getSynapsis() {
        return synapsis;
    }

    public void setSynapsis(String synapsis) {
        this.synapsis = synapsis;
    }

    public Object getAlias() {
        return alias;
    }

    public void setAlias(Object alias) {
        this.alias = alias;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Object getFacebook() {
        return facebook;
    }

    public void setFacebook(Object facebook) {
        this.facebook = facebook;
    }

    public Object getTwitter() {
        return twitter;
    }

    public void setTwitter(Object twitter) {
        this.twitter = twitter;
    }

    public Object getInstagram() {
        return instagram;
    }

    public void setInstagram(Object instagram) {
        this.instagram = instagram;
    }

    public Object getYoutube() {
        return youtube;
    }

    public void setYoutube(Object youtube) {
        this.youtube = youtube;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAuthors() {
        return authors;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Object getIconCat() {
        return iconCat;
    }

    public void setIconCat(Object iconCat) {
        this.iconCat = iconCat;
    }

    public Object getBg() {
        return bg;
    }

    public void setBg(Object bg) {
        this.bg = bg;
    }

    public String getIschannel() {
        return ischannel;
    }

    public void setIschannel(String ischannel) {
        this.ischannel = ischannel;
    }

    public String getSmartTV() {
        return smartTV;
    }

    public void setSmartTV(String smartTV) {
        this.smartTV = smartTV;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public Object getGeoCountries() {
        return geoCountries;
    }

    public void setGeoCountries(Object geoCountries) {
        this.geoCountries = geoCountries;
    }

    public String getGeoStatus() {
        return geoStatus;
    }

    public void setGeoStatus(String geoStatus) {
        this.geoStatus = geoStatus;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getEschedule() {
        return eschedule;
    }

    public void setEschedule(String eschedule) {
        this.eschedule = eschedule;
    }

    /**
     * Returns the deletion marker as sent; nothing in this class filters deleted records out.
     */
    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGeoZone() {
        return geoZone;
    }

    public void setGeoZone(String geoZone) {
        this.geoZone = geoZone;
    }

    public Object getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Object playerId) {
        this.playerId = playerId;
    }

    public Object getGenreId() {
        return genreId;
    }

    public void setGenreId(Object genreId) {
        this.genreId = genreId;
    }

    public String getDefaultEvent() {
        return defaultEvent;
    }

    public void setDefaultEvent(String defaultEvent) {
        this.defaultEvent = defaultEvent;
    }

    public String getPublicEvent() {
        return publicEvent;
    }

    public void setPublicEvent(String publicEvent) {
        this.publicEvent = publicEvent;
    }

    /**
     * May be a List when the JSON held an array or a String when it held text; neither case is
     * normalized.
     */
    public Object getMetaKeywords() {
        return metaKeywords;
    }

    /**
     * Accepts any object; if the record is later written out with Gson, the value's own runtime
     * type decides the JSON produced.
     */
    public void setMetaKeywords(Object metaKeywords) {
        this.metaKeywords = metaKeywords;
    }

}
