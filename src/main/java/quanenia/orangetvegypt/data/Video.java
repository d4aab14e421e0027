/*
 * Describes one video item parsed by Gson from JSON, keeping nearly every value as the raw String
 * the server sends, with plain getters and setters over them. Fields without @SerializedName bind
 * to a key equal to the field name under Gson's default naming. The one computed member,
 * getBackgroundImageURI, picks an image address: it takes catchup_img as given, otherwise
 * thumbnail, otherwise img, the last two appended to a fixed analytics base address. Because the
 * class implements Serializable and holds only String fields, an instance can pass through Java
 * object serialization.
 */
package quanenia.orangetvegypt.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Any key missing from the JSON leaves its field null, which getBackgroundImageURI and every
 * caller of the getters must expect.
 */
public class Video implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @Expose
    private String url;
    @Expose
    private String img;
    @Expose
    private String title;
    @SerializedName("title_en")
    @Expose
    private String titleEn;
    @SerializedName("title_ar")
    @Expose
    private String titleAr;
    @SerializedName("recorder_date")
    @Expose
    private String recorderDate;
    @SerializedName("first_start")
    @Expose
    private String firstStart;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("stop_time")
    @Expose
    private String stopTime;
    @Expose
    private String duration;
    /**
     * Flags such as islocked stay text; a JSON 1 or true arrives as "1" or "true", and nothing
     * here turns them into booleans.
     */
    @Expose
    private String islocked;
    @Expose
    private String tags;
    @Expose
    private String smil;
    @SerializedName("youtube_link")
    @Expose
    private String youtubeLink;
    @SerializedName("youtube_views")
    @Expose
    private String youtubeViews;
    @SerializedName("wowza_views")
    @Expose
    private String wowzaViews;
    @SerializedName("today_views")
    @Expose
    private String todayViews;
    @SerializedName("description_en")
    @Expose
    private String descriptionEn;
    @SerializedName("description_ar")
    @Expose
    private String descriptionAr;
    @Expose
    private String publish;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("channel_id")
    @Expose
    private String channelId;
    @Expose
    private String featured;
    @Expose
    private String favorite;
    @Expose
    private String premium;
    @Expose
    private String vod;
    @Expose
    private String catchup;
    @Expose
    private String fav_type;
    @Expose
    private String edited;
    /**
     * Held as text, so ordering by it compares strings and puts "10" before "9" unless the caller
     * parses it first.
     */
    @Expose
    private String order;
    @Expose
    private String schedule;
    @Expose
    private String eschedule;
    @SerializedName("protected")
    @Expose
    private String _protected;
    @Expose
    private String deleted;
    @SerializedName("create_time")
    @Expose
    private String createTime;
    @SerializedName("update_time")
    @Expose
    private String updateTime;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("geo_status")
    @Expose
    private String geoStatus;
    /**
     * A String here, so a JSON array under geo_countries makes Gson's parse fail rather than
     * binding.
     */
    @SerializedName("geo_countries")
    @Expose
    private String geoCountries;
    @SerializedName("geo_deny")
    @Expose
    private String geo_deny;
    @SerializedName("geo_zone")
    @Expose
    private String geoZone;
    @SerializedName("parent_title")
    @Expose
    private String parentTitle;
    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("cat_en")
    @Expose
    private String catEn;
    @SerializedName("cat_ar")
    @Expose
    private String catAr;
    @SerializedName("cat_title")
    @Expose
    private String catTitle;
    @SerializedName("slide_img")
    @Expose
    private String slideImg;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    /**
     * Fields with underscores keep the JSON spelling, and their getters keep it too, as in
     * getRatings_count.
     */
    @SerializedName("ratings_count")
    @Expose
    private String ratings_count;
    @SerializedName("rate_value")
    @Expose
    private String rate_value;
    /**
     * getBackgroundImageURI uses this value as a complete address, unlike thumbnail and img, which
     * get the base prefixed.
     */
    @SerializedName("catchup_img")
    @Expose
    private String catchup_img;
    @SerializedName("smartTV")
    @Expose
    private String smartTV;
    @SerializedName("language")
    @Expose
    private String language;

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getTitleAr() {
        return titleAr;
    }

    public void setTitleAr(String titleAr) {
        this.titleAr = titleAr;
    }

    public String getRecorderDate() {
        return recorderDate;
    }

    public void setRecorderDate(String recorderDate) {
        this.recorderDate = recorderDate;
    }

    public String getFirstStart() {
        return firstStart;
    }

    public void setFirstStart(String firstStart) {
        this.firstStart = firstStart;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIslocked() {
        return islocked;
    }

    public void setIslocked(String islocked) {
        this.islocked = islocked;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSmil() {
        return smil;
    }

    public void setSmil(String smil) {
        this.smil = smil;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    public String getYoutubeViews() {
        return youtubeViews;
    }

    public void setYoutubeViews(String youtubeViews) {
        this.youtubeViews = youtubeViews;
    }

    public String getWowzaViews() {
        return wowzaViews;
    }

    public void setWowzaViews(String wowzaViews) {
        this.wowzaViews = wowzaViews;
    }

    public String getTodayViews() {
        return todayViews;
    }

    public void setTodayViews(String todayViews) {
        this.todayViews = todayViews;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getVod() {
        return vod;
    }

    public void setVod(String vod) {
        this.vod = vod;
    }

    public String getCatchup() {
        return catchup;
    }

    public void setCatchup(String catchup) {
        this.catchup = catchup;
    }

    public String getEdited() {
        return edited;
    }

    public void setEdited(String edited) {
        this.edited = edited;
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
     * Exposes _protected under a name that avoids the keyword; returns the raw text, not a
     * boolean.
     */
    public String getProtected() {
        return _protected;
    }

    public void setProtected(String _protected) {
        this._protected = _protected;
    }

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

    public String getGeoStatus() {
        return geoStatus;
    }

    public void setGeoStatus(String geoStatus) {
        this.geoStatus = geoStatus;
    }

    /**
     * Returns the value as one piece of text; any splitting into separate entries is left to the
     * caller.
     */
    public String getGeoCountries() {
        return geoCountries;
    }

    public void setGeoCountries(String geoCountries) {
        this.geoCountries = geoCountries;
    }

    public String getGeoZone() {
        return geoZone;
    }

    public void setGeoZone(String geoZone) {
        this.geoZone = geoZone;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatEn() {
        return catEn;
    }

    public void setCatEn(String catEn) {
        this.catEn = catEn;
    }

    public String getCatAr() {
        return catAr;
    }

    public void setCatAr(String catAr) {
        this.catAr = catAr;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Returns the count as text; Integer.parseInt converts it before arithmetic and throws
     * NumberFormatException on null or non-numeric text.
     */
    public String getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(String ratings_count) {
        this.ratings_count = ratings_count;
    }

    /**
     * Returns the rating as text; a parse to double throws on null or non-numeric text, so callers
     * should guard it.
     */
    public String getRate_value() {
        return rate_value;
    }

    public void setRate_value(String rate_value) {
        this.rate_value = rate_value;
    }

    /**
     * Builds the background image URI from the first of catchup_img, thumbnail and img that is
     * neither null nor empty. For example, with catchup_img empty and thumbnail "a.jpg", the first
     * test fails, the second passes, and the result is the analytics base followed by a.jpg.
     */
    public URI getBackgroundImageURI() {

        try {
            // equals("") rejects only the empty string, so a value of spaces is still chosen and
            // then fails URI parsing in the catch below.
            if (catchup_img != null && !catchup_img.equals(""))
                return new URI(catchup_img);

            // thumbnail and img are treated as paths under the base address, so a full address
            // stored in them would be appended after the base.
            if (thumbnail != null && !thumbnail.equals(""))
                return new URI("http://admin.mangomolo.com/analytics/" + thumbnail);

            if (img != null && !img.equals(""))
                return new URI("http://admin.mangomolo.com/analytics/" + img);

            // Reached only when all three are null or empty; it still returns a non-null URI built
            // from the base and thumbnail.
            return new URI("http://admin.mangomolo.com/analytics/" + thumbnail);
        } catch (URISyntaxException e) {
            // A character that is illegal in a URI, such as the space in "my img.jpg", throws
            // URISyntaxException and the method returns null, so callers must check for null.
            return null;
        }
    }

    public String getCatchup_img() {
        return catchup_img;
    }

    public void setCatchup_img(String catchup_img) {
        this.catchup_img = catchup_img;
    }

    public String getSmartTV() {
        return smartTV;
    }

    public void setSmartTV(String smartTV) {
        this.smartTV = smartTV;
    }

    /**
     * Returns the geo_deny text as sent; this class never compares it with geoCountries or
     * geoStatus.
     */
    public String getGeo_deny() {
        return geo_deny;
    }

    public void setGeo_deny(String geo_deny) {
        this.geo_deny = geo_deny;
    }

    public String getSlideImg() {
        return slideImg;
    }

    public void setSlideImg(String slideImg) {
        this.slideImg = slideImg;
    }

    public String getCatTitle() {
        return catTitle;
    }

    public void setCatTitle(String catTitle) {
        this.catTitle = catTitle;
    }

    /**
     * Keeps the JSON spelling fav_type in both field and getter; the value is raw text or null.
     */
    public String getFav_type() {
        return fav_type;
    }

    public void setFav_type(String fav_type) {
        this.fav_type = fav_type;
    }

    /**
     * Returns the language value as sent, or null when the key is absent; no default is applied.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
