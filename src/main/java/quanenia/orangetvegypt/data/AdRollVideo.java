package quanenia.orangetvegypt.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds four ad-roll lists. Each starts as an empty list, so a fresh instance or a payload without
 * a key reads as empty rather than null, unless a setter stores null.
 */
public class AdRollVideo {

    @Expose
    private List<Roll> preroll = new ArrayList<>();
    @Expose
    private List<Roll> midroll = new ArrayList<>();
    @Expose
    private List<Roll> overlay = new ArrayList<>();
    @Expose
    private List<Roll> postroll = new ArrayList<>();

    /**
     * 
     * @return
     *     The preroll
     */
    public List<Roll> getPreroll() {
        return preroll;
    }

    /**
     * 
     * @param preroll
     *     The preroll
     */
    public void setPreroll(List<Roll> preroll) {
        // Stores the given list itself, so later changes by the caller show up here; passing null
        // removes the empty-list default.
        this.preroll = preroll;
    }

    /**
     * 
     * @return
     *     The midroll
     */
    public List<Roll> getMidroll() {
        return midroll;
    }

    /**
     * 
     * @param midroll
     *     The midroll
     */
    public void setMidroll(List<Roll> midroll) {
        this.midroll = midroll;
    }

    /**
     * 
     * @return
     *     The overlay
     */
    public List<Roll> getOverlay() {
        return overlay;
    }

    /**
     * 
     * @param overlay
     *     The overlay
     */
    public void setOverlay(List<Roll> overlay) {
        this.overlay = overlay;
    }

    /**
     * 
     * @return
     *     The postroll
     */
    public List<Roll> getPostroll() {
        return postroll;
    }

    /**
     * 
     * @param postroll
     *     The postroll
     */
    public void setPostroll(List<Roll> postroll) {
        this.postroll = postroll;
    }
}
