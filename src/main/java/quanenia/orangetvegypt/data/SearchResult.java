package quanenia.orangetvegypt.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a search answer: the matching shows and the matching videos.
 */
public class SearchResult {

    /**
     * Either list is null, not empty, when the answer lacks its key; Gson fills in no default.
     */
    @SerializedName("categories")
    @Expose
    private List<Parent> categories;
    @SerializedName("videos")
    @Expose
    private List<Video> videos;

    public List<Parent> getCategories() {
        return categories;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
