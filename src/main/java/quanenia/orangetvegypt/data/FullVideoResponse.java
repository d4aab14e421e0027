package quanenia.orangetvegypt.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a full video payload. Fields marked with Expose bind to the JSON key named in
 * SerializedName, even where the Java name differs.
 */
public class FullVideoResponse {

    /**
     * Flags, counts and times in this block arrive as strings, so callers must parse values such
     * as views or duration themselves and handle null or non-numeric text.
     */
    @Expose
    @SerializedName("isPage")
    private String isPage;
    @Expose
    @SerializedName("islocked")
    private String islocked;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("recorder_date")
    private String recorderDate;
    @Expose
    @SerializedName("tags")
    private String tags;
    @Expose
    @SerializedName("bitrates")
    private String bitrates;
    @Expose
    @SerializedName("smil")
    private String smil;
    @Expose
    @SerializedName("youtube_link")
    private String youtubeLink;
    @Expose
    @SerializedName("youtube_views")
    private String youtubeViews;
    @Expose
    @SerializedName("wowza_views")
    private String wowzaViews;
    @Expose
    @SerializedName("today_views")
    private String todayViews;
    @Expose
    @SerializedName("category_id")
    private String categoryId;
    @Expose
    @SerializedName("channel_id")
    private String channelId;
    @Expose
    @SerializedName("smartTV")
    private String smartTV;
    @Expose
    @SerializedName("featured")
    private String featured;
    @Expose
    @SerializedName("premium")
    private String premium;
    @Expose
    @SerializedName("vip")
    private String vip;
    @Expose
    @SerializedName("parental_control")
    private String parentalControl;
    @Expose
    @SerializedName("vod")
    private String vod;
    @Expose
    @SerializedName("catchup")
    private String catchup;
    @Expose
    @SerializedName("edited")
    private String edited;
    @Expose
    @SerializedName("order")
    private String order;
    @Expose
    @SerializedName("schedule")
    private String schedule;
    @Expose
    @SerializedName("eschedule")
    private String eschedule;
    /**
     * The key is a Java keyword, so the field carries a leading underscore while the accessors
     * drop it.
     */
    @Expose
    @SerializedName("protected")
    private String _protected;
    @Expose
    @SerializedName("deleted")
    private String deleted;
    @Expose
    @SerializedName("create_time")
    private String createTime;
    @Expose
    @SerializedName("update_time")
    private String updateTime;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("geo_status")
    private String geoStatus;
    @Expose
    @SerializedName("geo_countries")
    private String geoCountries;
    @Expose
    @SerializedName("geo_zone")
    private String geoZone;
    @Expose
    @SerializedName("autoplay")
    private String autoplay;
    @Expose
    @SerializedName("subtitles")
    private String subtitles;
    @Expose
    @SerializedName("api")
    private String api;
    @Expose
    @SerializedName("cat_id")
    private String catId;
    @Expose
    @SerializedName("cat_en")
    private String catEn;
    @Expose
    @SerializedName("cat_ar")
    private String catAr;
    @Expose
    @SerializedName("ratings_count")
    private String ratingsCount;
    @Expose
    @SerializedName("start_time")
    private String startTime;
    @Expose
    @SerializedName("first_start")
    private String firstStart;
    @Expose
    @SerializedName("stop_time")
    private String stopTime;
    @Expose
    @SerializedName("duration")
    private String duration;
    @Expose
    @SerializedName("title_ar")
    private String titleAr;
    @Expose
    @SerializedName("title_en")
    private String titleEn;
    @Expose
    @SerializedName("img")
    private String img;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("publish")
    private String publish;
    @Expose
    @SerializedName("mediaURL")
    private String mediaURL;
    /**
     * These keys are typed as Object, so Gson keeps whatever JSON shape arrives; callers must
     * check the runtime type before casting.
     */
    @Expose
    @SerializedName("external_url")
    private Object externalUrl;
    @Expose
    @SerializedName("author_id")
    private Object authorId;
    @Expose
    @SerializedName("reporter_id")
    private Object reporterId;
    @Expose
    @SerializedName("shub_id")
    private Object shubId;
    @Expose
    @SerializedName("genre_id")
    private Object genreId;
    @Expose
    @SerializedName("group_tags")
    private Object groupTags;
    @Expose
    @SerializedName("from_featured")
    private Object fromFeatured;
    @Expose
    @SerializedName("to_featured")
    private Object toFeatured;
    @Expose
    @SerializedName("featured_schedule")
    private Object featuredSchedule;
    @Expose
    @SerializedName("publish_time")
    private Object publishTime;
    @Expose
    @SerializedName("meta_keywords")
    private Object metaKeywords;
    @Expose
    @SerializedName("description_en")
    private String descriptionEn;
    @Expose
    @SerializedName("description_ar")
    private String descriptionAr;
    @Expose
    @SerializedName("parent")
    private Parent parent;
    /**
     * Ads are also left untyped here, unlike the typed roll lists in AdRollVideo.
     */
    @Expose
    @SerializedName("ads")
    private Object ads;
    /**
     * Related and next stay null, not empty, when the payload leaves them out; check for null
     * before iterating.
     */
    @Expose
    @SerializedName("related")
    private List<Video> related = null;
    @Expose
    @SerializedName("next")
    private List<Video> next = null;
    /**
     * These nested objects are null when their key is absent.
     */
    @Expose
    @SerializedName("resume_position")
    private ResumePosition resumePosition;
    @Expose
    @SerializedName("playback")
    private Playback playback;
    /**
     * Tracking is read into a Geo object.
     */
    @Expose
    @SerializedName("tracking")
    private Geo tracking;
    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
    // Getters return the stored value as is, with no parsing or defaults.
    return id;
}

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param url
     *     The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 
     * @return
     *     The img
     */
    public String getImg() {
        return img;
    }

    /**
     * 
     * @param img
     *     The img
     */
    public void setImg(String img) {
        this.img = img;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @return
     *     The titleEn
     */
    public String getTitleEn() {
        return titleEn;
    }

    /**
     * 
     * @param titleEn
     *     The title_en
     */
    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    /**
     * 
     * @return
     *     The titleAr
     */
    public String getTitleAr() {
        return titleAr;
    }

    /**
     * 
     * @param titleAr
     *     The title_ar
     */
    public void setTitleAr(String titleAr) {
        this.titleAr = titleAr;
    }

    /**
     * 
     * @return
     *     The recorderDate
     */
    public String getRecorderDate() {
        return recorderDate;
    }

    /**
     * 
     * @param recorderDate
     *     The recorder_date
     */
    public void setRecorderDate(String recorderDate) {
        this.recorderDate = recorderDate;
    }

    /**
     * 
     * @return
     *     The metaKeywords
     */
    public Object getMetaKeywords() {
        return metaKeywords;
    }

    /**
     * 
     * @param metaKeywords
     *     The meta_keywords
     */
    public void setMetaKeywords(Object metaKeywords) {
        this.metaKeywords = metaKeywords;
    }

    /**
     * 
     * @return
     *     The firstStart
     */
    public String getFirstStart() {
        return firstStart;
    }

    /**
     * 
     * @param firstStart
     *     The first_start
     */
    public void setFirstStart(String firstStart) {
        this.firstStart = firstStart;
    }

    /**
     * 
     * @return
     *     The startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * 
     * @param startTime
     *     The start_time
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 
     * @return
     *     The stopTime
     */
    public String getStopTime() {
        return stopTime;
    }

    /**
     * 
     * @param stopTime
     *     The stop_time
     */
    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * 
     * @return
     *     The duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * 
     * @param duration
     *     The duration
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * 
     * @return
     *     The islocked
     */
    public String getIslocked() {
        return islocked;
    }

    /**
     * 
     * @param islocked
     *     The islocked
     */
    public void setIslocked(String islocked) {
        this.islocked = islocked;
    }

    /**
     * 
     * @return
     *     The isPage
     */
    public String getIsPage() {
        return isPage;
    }

    /**
     * 
     * @param isPage
     *     The isPage
     */
    public void setIsPage(String isPage) {
        this.isPage = isPage;
    }

    /**
     * 
     * @return
     *     The tags
     */
    public String getTags() {
        return tags;
    }

    /**
     * 
     * @param tags
     *     The tags
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * 
     * @return
     *     The bitrates
     */
    public String getBitrates() {
        return bitrates;
    }

    /**
     * 
     * @param bitrates
     *     The bitrates
     */
    public void setBitrates(String bitrates) {
        this.bitrates = bitrates;
    }

    /**
     * 
     * @return
     *     The smil
     */
    public String getSmil() {
        return smil;
    }

    /**
     * 
     * @param smil
     *     The smil
     */
    public void setSmil(String smil) {
        this.smil = smil;
    }

    /**
     * 
     * @return
     *     The youtubeLink
     */
    public String getYoutubeLink() {
        return youtubeLink;
    }

    /**
     * 
     * @param youtubeLink
     *     The youtube_link
     */
    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    /**
     * 
     * @return
     *     The youtubeViews
     */
    public String getYoutubeViews() {
        return youtubeViews;
    }

    /**
     * 
     * @param youtubeViews
     *     The youtube_views
     */
    public void setYoutubeViews(String youtubeViews) {
        this.youtubeViews = youtubeViews;
    }

    /**
     * 
     * @return
     *     The wowzaViews
     */
    public String getWowzaViews() {
        return wowzaViews;
    }

    /**
     * 
     * @param wowzaViews
     *     The wowza_views
     */
    public void setWowzaViews(String wowzaViews) {
        this.wowzaViews = wowzaViews;
    }

    /**
     * 
     * @return
     *     The todayViews
     */
    public String getTodayViews() {
        return todayViews;
    }

    /**
     * 
     * @param todayViews
     *     The today_views
     */
    public void setTodayViews(String todayViews) {
        this.todayViews = todayViews;
    }

    /**
     * 
     * @return
     *     The descriptionEn
     */
    public String getDescriptionEn() {
        return descriptionEn;
    }

    /**
     * 
     * @param descriptionEn
     *     The description_en
     */
    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    /**
     * 
     * @return
     *     The descriptionAr
     */
    public String getDescriptionAr() {
        return descriptionAr;
    }

    /**
     * 
     * @param descriptionAr
     *     The description_ar
     */
    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    /**
     * 
     * @return
     *     The publish
     */
    public String getPublish() {
        return publish;
    }

    /**
     * 
     * @param publish
     *     The publish
     */
    public void setPublish(String publish) {
        this.publish = publish;
    }

    /**
     * 
     * @return
     *     The publishTime
     */
    public Object getPublishTime() {
        return publishTime;
    }

    /**
     * 
     * @param publishTime
     *     The publish_time
     */
    public void setPublishTime(Object publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * 
     * @return
     *     The categoryId
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * 
     * @param categoryId
     *     The category_id
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 
     * @return
     *     The channelId
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * 
     * @param channelId
     *     The channel_id
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * 
     * @return
     *     The smartTV
     */
    public String getSmartTV() {
        return smartTV;
    }

    /**
     * 
     * @param smartTV
     *     The smartTV
     */
    public void setSmartTV(String smartTV) {
        this.smartTV = smartTV;
    }

    /**
     * 
     * @return
     *     The featured
     */
    public String getFeatured() {
        return featured;
    }

    /**
     * 
     * @param featured
     *     The featured
     */
    public void setFeatured(String featured) {
        this.featured = featured;
    }

    /**
     * 
     * @return
     *     The premium
     */
    public String getPremium() {
        return premium;
    }

    /**
     * 
     * @param premium
     *     The premium
     */
    public void setPremium(String premium) {
        this.premium = premium;
    }

    /**
     * 
     * @return
     *     The vip
     */
    public String getVip() {
        return vip;
    }

    /**
     * 
     * @param vip
     *     The vip
     */
    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * 
     * @return
     *     The parentalControl
     */
    public String getParentalControl() {
        return parentalControl;
    }

    /**
     * 
     * @param parentalControl
     *     The parental_control
     */
    public void setParentalControl(String parentalControl) {
        this.parentalControl = parentalControl;
    }

    /**
     * 
     * @return
     *     The vod
     */
    public String getVod() {
        return vod;
    }

    /**
     * 
     * @param vod
     *     The vod
     */
    public void setVod(String vod) {
        this.vod = vod;
    }

    /**
     * 
     * @return
     *     The catchup
     */
    public String getCatchup() {
        return catchup;
    }

    /**
     * 
     * @param catchup
     *     The catchup
     */
    public void setCatchup(String catchup) {
        this.catchup = catchup;
    }

    /**
     * 
     * @return
     *     The edited
     */
    public String getEdited() {
        return edited;
    }

    /**
     * 
     * @param edited
     *     The edited
     */
    public void setEdited(String edited) {
        this.edited = edited;
    }

    /**
     * 
     * @return
     *     The order
     */
    public String getOrder() {
        return order;
    }

    /**
     * 
     * @param order
     *     The order
     */
    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * 
     * @return
     *     The schedule
     */
    public String getSchedule() {
        return schedule;
    }

    /**
     * 
     * @param schedule
     *     The schedule
     */
    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    /**
     * 
     * @return
     *     The eschedule
     */
    public String getEschedule() {
        return eschedule;
    }

    /**
     * 
     * @param eschedule
     *     The eschedule
     */
    public void setEschedule(String eschedule) {
        this.eschedule = eschedule;
    }

    /**
     * 
     * @return
     *     The _protected
     */
    public String getProtected() {
        return _protected;
    }

    /**
     * 
     * @param _protected
     *     The protected
     */
    public void setProtected(String _protected) {
        this._protected = _protected;
    }

    /**
     * 
     * @return
     *     The deleted
     */
    public String getDeleted() {
        return deleted;
    }

    /**
     * 
     * @param deleted
     *     The deleted
     */
    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    /**
     * 
     * @return
     *     The createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 
     * @param createTime
     *     The create_time
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 
     * @return
     *     The updateTime
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * 
     * @param updateTime
     *     The update_time
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 
     * @return
     *     The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 
     * @param userId
     *     The user_id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 
     * @return
     *     The geoStatus
     */
    public String getGeoStatus() {
        return geoStatus;
    }

    /**
     * 
     * @param geoStatus
     *     The geo_status
     */
    public void setGeoStatus(String geoStatus) {
        this.geoStatus = geoStatus;
    }

    /**
     * 
     * @return
     *     The geoCountries
     */
    public String getGeoCountries() {
        return geoCountries;
    }

    /**
     * 
     * @param geoCountries
     *     The geo_countries
     */
    public void setGeoCountries(String geoCountries) {
        this.geoCountries = geoCountries;
    }

    /**
     * 
     * @return
     *     The geoZone
     */
    public String getGeoZone() {
        return geoZone;
    }

    /**
     * 
     * @param geoZone
     *     The geo_zone
     */
    public void setGeoZone(String geoZone) {
        this.geoZone = geoZone;
    }

    /**
     * 
     * @return
     *     The autoplay
     */
    public String getAutoplay() {
        return autoplay;
    }

    /**
     * 
     * @param autoplay
     *     The autoplay
     */
    public void setAutoplay(String autoplay) {
        this.autoplay = autoplay;
    }

    /**
     * 
     * @return
     *     The externalUrl
     */
    public Object getExternalUrl() {
        return externalUrl;
    }

    /**
     * 
     * @param externalUrl
     *     The external_url
     */
    public void setExternalUrl(Object externalUrl) {
        this.externalUrl = externalUrl;
    }

    /**
     * 
     * @return
     *     The authorId
     */
    public Object getAuthorId() {
        return authorId;
    }

    /**
     * 
     * @param authorId
     *     The author_id
     */
    public void setAuthorId(Object authorId) {
        this.authorId = authorId;
    }

    /**
     * 
     * @return
     *     The reporterId
     */
    public Object getReporterId() {
        return reporterId;
    }

    /**
     * 
     * @param reporterId
     *     The reporter_id
     */
    public void setReporterId(Object reporterId) {
        this.reporterId = reporterId;
    }

    /**
     * 
     * @return
     *     The shubId
     */
    public Object getShubId() {
        return shubId;
    }

    /**
     * 
     * @param shubId
     *     The shub_id
     */
    public void setShubId(Object shubId) {
        this.shubId = shubId;
    }

    /**
     * 
     * @return
     *     The genreId
     */
    public Object getGenreId() {
        return genreId;
    }

    /**
     * 
     * @param genreId
     *     The genre_id
     */
    public void setGenreId(Object genreId) {
        this.genreId = genreId;
    }

    /**
     * 
     * @return
     *     The groupTags
     */
    public Object getGroupTags() {
        return groupTags;
    }

    /**
     * 
     * @param groupTags
     *     The group_tags
     */
    public void setGroupTags(Object groupTags) {
        this.groupTags = groupTags;
    }

    /**
     * 
     * @return
     *     The fromFeatured
     */
    public Object getFromFeatured() {
        return fromFeatured;
    }

    /**
     * 
     * @param fromFeatured
     *     The from_featured
     */
    public void setFromFeatured(Object fromFeatured) {
        this.fromFeatured = fromFeatured;
    }

    /**
     * 
     * @return
     *     The toFeatured
     */
    public Object getToFeatured() {
        return toFeatured;
    }

    /**
     * 
     * @param toFeatured
     *     The to_featured
     */
    public void setToFeatured(Object toFeatured) {
        this.toFeatured = toFeatured;
    }

    /**
     * 
     * @return
     *     The featuredSchedule
     */
    public Object getFeaturedSchedule() {
        return featuredSchedule;
    }

    /**
     * 
     * @param featuredSchedule
     *     The featured_schedule
     */
    public void setFeaturedSchedule(Object featuredSchedule) {
        this.featuredSchedule = featuredSchedule;
    }

    /**
     * 
     * @return
     *     The subtitles
     */
    public String getSubtitles() {
        return subtitles;
    }

    /**
     * 
     * @param subtitles
     *     The subtitles
     */
    public void setSubtitles(String subtitles) {
        this.subtitles = subtitles;
    }

    /**
     * 
     * @return
     *     The api
     */
    public String getApi() {
        return api;
    }

    /**
     * 
     * @param api
     *     The api
     */
    public void setApi(String api) {
        this.api = api;
    }

    /**
     * 
     * @return
     *     The ratingsCount
     */
    public String getRatingsCount() {
        return ratingsCount;
    }

    /**
     * 
     * @param ratingsCount
     *     The ratings_count
     */
    public void setRatingsCount(String ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    /**
     * 
     * @return
     *     The catId
     */
    public String getCatId() {
        return catId;
    }

    /**
     * 
     * @param catId
     *     The cat_id
     */
    public void setCatId(String catId) {
        this.catId = catId;
    }

    /**
     * 
     * @return
     *     The catEn
     */
    public String getCatEn() {
        return catEn;
    }

    /**
     * 
     * @param catEn
     *     The cat_en
     */
    public void setCatEn(String catEn) {
        this.catEn = catEn;
    }

    /**
     * 
     * @return
     *     The catAr
     */
    public String getCatAr() {
        return catAr;
    }

    /**
     * 
     * @param catAr
     *     The cat_ar
     */
    public void setCatAr(String catAr) {
        this.catAr = catAr;
    }

    /**
     * 
     * @return
     *     The parent
     */
    public Parent getParent() {
        return parent;
    }

    /**
     * 
     * @param parent
     *     The parent
     */
    public void setParent(Parent parent) {
        this.parent = parent;
    }

    /**
     * 
     * @return
     *     The ads
     */
    public Object getAds() {
        return ads;
    }

    /**
     * 
     * @param ads
     *     The ads
     */
    public void setAds(Object ads) {
        this.ads = ads;
    }

    /**
     * 
     * @return
     *     The related
     */
    public List<Video> getRelated() {
        return related;
    }

    /**
     * 
     * @param related
     *     The related
     */
    public void setRelated(List<Video> related) {
        this.related = related;
    }

    /**
     * 
     * @return
     *     The next
     */
    public List<Video> getNext() {
        return next;
    }

    /**
     * 
     * @param next
     *     The next
     */
    public void setNext(List<Video> next) {
        this.next = next;
    }

    /**
     * 
     * @return
     *     The resumePosition
     */
    public ResumePosition getResumePosition() {
        return resumePosition;
    }

    /**
     * 
     * @param resumePosition
     *     The resume_position
     */
    public void setResumePosition(ResumePosition resumePosition) {
        this.resumePosition = resumePosition;
    }

    /**
     *
     * @return
     *
     * The playback
     */
    public Playback getPlayback() {
        return playback;
    }

    /**
     *
     * @param playback
     * The playback
     */
    public void setPlayback(Playback playback) {
        this.playback = playback;
    }
    /**
     * @return The mediaURL
     */
    public String getMediaURL() {
        return mediaURL;
    }

    /**
     * @param mediaURL The mediaURL
     */
    public void setMediaURL(String mediaURL) {
        this.mediaURL = mediaURL;
    }

    /**
     *
     * @return
     * The tracking
     */
    public Geo getTracking() {
        return tracking;
    }

    /**
     *
     * @param tracking
     * The tracking
     */
    public void setTracking(Geo tracking) {
        this.tracking = tracking;
    }
}
