/*
 * Stand-in for the content API that can't be had here (admin.mangomolo.com/analytics/index.php/...):
 * answers every call the app makes from the catalog file /catalog.json
 * (stubs/data), the request and what it keeps per user in memory (favourites by fav_type, resume
 * positions). Key names and shapes follow what the app's parsers read.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubs.server.StandInServer.Reply;

/**
 * Each public entry point is synchronized on the instance, so the per-user favourite and resume
 * maps, the only state that changes after construction, are read and written one request at a
 * time. The catalog and its four id indexes are filled once in the constructor and only read
 * afterwards. reset() clears the per-user state.
 */
final class ContentApi {

    /**
     * Every media, embed and playback link the answers contain starts with this, so the app comes
     * back to the same host for them.
     */
    private static final String BASE = "http://" + StandInServer.CONTENT_HOST;
    /**
     * Format of create_time, start_time and stop_time in video answers; recorder_date is its first
     * 10 characters, the date part.
     */
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Parses catchup_by_date's date; single-letter fields accept one or two digits, so both
     * 2-digit and 1-digit months and days parse.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    /**
     * The 8-digit day inside a catch-up id, written by Slot.id() and read back by catchupVideo().
     */
    private static final DateTimeFormatter DAY_ID = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** Videos of a given age are dated that many days back, at this time of day. */
    private static final LocalTime PUBLISH_TIME = LocalTime.of(20, 0);
    /**
     * fav_type value for a like; favor() uses it for any fav_type other than MY_LIST, including a
     * missing one.
     */
    private static final String LIKE = "1";
    /**
     * fav_type value for the user's list; favFields() reports it ahead of LIKE when an item is in
     * both.
     */
    private static final String MY_LIST = "0";

    /**
     * The whole parsed catalog, kept for the sections that are copied out as they are (settings,
     * country, home_config, banners) and for user_id.
     */
    private final JsonObject catalog;
    /**
     * id -> catalog object for each of the four arrays; LinkedHashMap keeps catalog order, which
     * every filter() over values() and each stable sort's ties inherit.
     */
    private final Map<String, JsonObject> channels = new LinkedHashMap<>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> shows = new LinkedHashMap<>();
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();

    /** user -> fav_type -> ids, in the order they were added. */
    private final Map<String, Map<String, Set<String>>> favs = new HashMap<>();
    /** user -> video id -> position in seconds, most recently set last. */
    private final Map<String, LinkedHashMap<String, Integer>> resume = new HashMap<>();

    /**
     * Reads the catalog once; a missing resource makes getResourceAsStream return null and the
     * reader throw, which is rethrown as IllegalStateException, so a server without its data fails
     * at construction rather than on the first call.
     */
    ContentApi() {
        try (Reader r = new InputStreamReader(ContentApi.class.getResourceAsStream("/catalog.json"), StandardCharsets.UTF_8)) {
            catalog = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("catalog.json not on the classpath", e);
        }
        index("channels", channels);
        index("categories", categories);
        index("shows", shows);
        index("videos", videos);
    }

    /**
     * Keys each element by its "id" (empty when absent); a repeated id replaces the earlier object
     * but keeps the earlier position in the LinkedHashMap.
     */
    private void index(String key, Map<String, JsonObject> into) {
        for (JsonElement e : catalog.getAsJsonArray(key)) {
            into.put(s(e.getAsJsonObject(), "id", ""), e.getAsJsonObject());
        }
    }

    /**
     * Clears only per-user state; the catalog indexes stay as loaded.
     */
    synchronized void reset() {
        favs.clear();
        resume.clear();
    }

    /**
     * Routes a request path to its builder; the user is channel_userid, empty when absent, and
     * builders that need a user treat ids shorter than two characters as no user. A builder that
     * returns null, or an unknown route, becomes a not-found reply.
     */
    synchronized Reply answer(String route, Map<String, String> q, String ip) {
        String user = q.getOrDefault("channel_userid", "");
        JsonElement out;
        switch (route) {
            case "plus/settings": out = settings(ip); break;
            case "nand": out = nand(q, user); break;
            case "plus/plus_banners": out = banners(q); break;
            case "nand/shows_by_tag": out = showsByTag(q, user); break;
            case "plus/category": out = category(q, user); break;
            case "nand/getResumeVideos": out = resumeVideos(q, user); break;
            case "nand/latest": out = latest(q, user); break;
            case "nand/mostInPastDuration": out = mostWatched(q, user); break;
            case "plus/current_shows": out = currentShows(q, user); break;
            case "plus/favor": out = favor(q, user); break;
            case "plus/live_channels": out = liveChannels(q); break;
            case "plus/shows_by_channel": out = showsByChannel(q, user); break;
            case "plus/categories": out = channelCategories(q); break;
            case "plus/show": out = show(q, user); break;
            case "plus/ondemand": out = onDemand(q, user); break;
            case "nand/fullVideo": out = fullVideo(q.getOrDefault("id", ""), user); break;
            case "nand/video_details_by_id": out = videoDetails(q); break;
            case "nand/setResumePosition": out = setResume(q, user); break;
            case "crosssitestats/UpdateOnline": out = Portal.obj("success", "yes"); break;
            case "plus/getStreamURL": out = streamUrl(q); break;
            case "plus/live": out = nowNext(q); break;
            case "plus/catchup_by_date": out = catchup(q); break;
            case "plus/search_result": out = search(q, user); break;
            case "plus/favorites": out = favoriteVideos(user); break;
            case "plus/favorites_shows": out = favoriteShows(q, user); break;
            default: out = null;
        }
        // Builders return an array or an object to match the shape each app parser expects, so out
        // is kept as a JsonElement.
        return out == null ? Reply.notFound() : Reply.json(out);
    }

    /** A page that plays a video, for video_details_by_id's embed link. */
    synchronized Reply embed(String id) {
        // Only catalog videos have an embed page; a catch-up id gets not-found here.
        JsonObject v = videos.get(id);
        if (v == null) {
            return Reply.notFound();
        }
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body style=\"margin:0\">"
                + "<video controls autoplay style=\"width:100%\" src=\"" + mediaUrl(v) + "\"></video></body></html>");
    }

    // ------------------------------------------------------------------ calls

    private JsonObject settings(String ip) {
        // Deep copies so adding "geo" never alters the shared catalog object between requests.
        JsonObject o = catalog.getAsJsonObject("settings").deepCopy();
        JsonObject geo = new JsonObject();
        geo.addProperty("ip", ip);
        geo.add("country", catalog.getAsJsonObject("country").deepCopy());
        o.add("geo", geo);
        return o;
    }

    private JsonElement nand(Map<String, String> q, String user) {
        // Dispatch key is scope and action joined by a slash, e.g. scope=opt, action=home_config
        // gives "opt/home_config"; any other pair answers not-found.
        String action = q.getOrDefault("scope", "") + "/" + q.getOrDefault("action", "");
        if ("opt/home_config".equals(action)) {
            JsonObject data = new JsonObject();
            data.addProperty("key", "home_config");
            data.add("value", catalog.getAsJsonObject("home_config").deepCopy());
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        }
        if ("awaan/getRecommendedShows".equals(action)) {
            return recommended(q, user);
        }
        return null;
    }

    private JsonArray banners(Map<String, String> q) {
        // A missing type means "main"; banners whose type differs, whose show is unknown or whose
        // show is unpublished are left out.
        String type = q.getOrDefault("type", "main");
        boolean extra = "yes".equals(q.get("need_extra"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject show = shows.get(s(b, "show_id", ""));
            if (type.equals(s(b, "type", "")) && show != null && published(show)) {
                list.add(b);
            }
        }
        JsonArray out = new JsonArray();
        // Always the first page; only limit trims the list.
        for (JsonObject b : page(list, "1", q.get("limit"))) {
            JsonObject show = shows.get(s(b, "show_id", ""));
            String id = s(b, "id", "");
            // The banner's show supplies the category and channel ids and, with need_extra=yes,
            // its titles and descriptions; the images are derived from the banner id.
            JsonObject o = Portal.obj("id", id, "type", type, "category_id", s(show, "id", ""),
                    "video_id", s(b, "video_id", ""), "url", s(b, "url", ""), "channel_id", s(show, "channel_id", ""),
                    "img", "uploads/banners/" + id + ".jpg");
            if (extra) {
                o.addProperty("cat_thumbnail", "uploads/banners/" + id + "_wide.jpg");
                o.addProperty("cat_title_ar", s(show, "title_ar", ""));
                o.addProperty("cat_title_en", s(show, "title_en", ""));
                o.addProperty("cat_description_ar", s(show, "description_ar", ""));
                o.addProperty("cat_description_en", s(show, "description_en", ""));
            }
            geo(o, show);
            out.add(o);
        }
        return out;
    }

    private JsonArray showsByTag(Map<String, String> q, String user) {
        // A show matches when any entry of its tags array equals the tag exactly; a show without
        // tags never matches.
        String tag = q.getOrDefault("tag", "");
        List<JsonObject> list = filter(shows.values(), sh -> {
            for (JsonElement t : array(sh, "tags")) {
                if (t.getAsString().equals(tag)) {
                    return true;
                }
            }
            return false;
        });
        return showArray(page(list, "1", q.get("limit")), user);
    }

    /** o=channel: the channel's shows, a bare array. o=category: the category's shows, or for a show
     *  id the shows related to it (same channel, same category first), wrapped in "results". */
    private JsonElement category(Map<String, String> q, String user) {
        String id = q.getOrDefault("id", "");
        // Any o other than "category", including none, means by channel, so a request without o is
        // treated as a channel id.
        boolean byChannel = !"category".equals(q.get("o"));
        List<JsonObject> list;
        if (byChannel) {
            list = filter(shows.values(), sh -> id.equals(s(sh, "channel_id", "")));
        } else if (categories.containsKey(id)) {
            list = filter(shows.values(), sh -> id.equals(s(sh, "parent_id", "")));
        } else if (shows.containsKey(id)) {
            JsonObject of = shows.get(id);
            list = filter(shows.values(), sh -> !id.equals(s(sh, "id", ""))
                    && s(sh, "channel_id", "").equals(s(of, "channel_id", "")));
            // List.sort is stable, so shows in the same category come first and each group keeps
            // catalog order.
            list.sort(Comparator.comparing(sh -> s(sh, "parent_id", "").equals(s(of, "parent_id", "")) ? 0 : 1));
        } else {
            list = new ArrayList<>();
        }
        // featured=yes filters to featured shows; t=featured only reorders them to the front and
        // keeps the rest.
        if ("yes".equals(q.get("featured"))) {
            list = filter(list, sh -> "yes".equals(s(sh, "featured", "no")));
        }
        if ("featured".equals(q.get("t"))) {
            list.sort(Comparator.comparing(sh -> "yes".equals(s(sh, "featured", "no")) ? 0 : 1));
        }
        // total counts the whole filtered list before paging, so the app can tell how many pages
        // exist.
        int total = list.size();
        JsonArray arr = showArray(page(list, q.get("p"), q.get("limit")), user);
        if (byChannel) {
            return arr;
        }
        JsonObject o = new JsonObject();
        o.add("results", arr);
        o.addProperty("total", String.valueOf(total));
        return o;
    }

    private JsonArray resumeVideos(Map<String, String> q, String user) {
        List<String> ids = new ArrayList<>();
        // A user with no entries gets an empty map, so the loop is skipped and resume.get(user)
        // below is never reached for them.
        for (Map.Entry<String, Integer> e : resume.getOrDefault(user, new LinkedHashMap<>()).entrySet()) {
            // Positions of 0 are stored but skipped here, as are ids that are not catalog videos
            // (catch-up ids).
            if (e.getValue() > 0 && videos.containsKey(e.getKey())) {
                // Inserting at index 0 reverses insertion order; setResume re-inserts on each
                // update, so the most recently updated video comes first.
                ids.add(0, e.getKey());
            }
        }
        JsonArray out = new JsonArray();
        for (String id : page(ids, "1", q.get("limit"))) {
            JsonObject o = videoJson(videos.get(id), user);
            o.addProperty("position", String.valueOf(resume.get(user).get(id)));
            out.add(o);
        }
        return out;
    }

    private JsonArray latest(Map<String, String> q, String user) {
        // start and end are indexes into the newest-first list, end exclusive; e.g. start=5,
        // end=15 over 12 videos gives indexes 5 to 11, and start at or past end gives an empty
        // array.
        List<JsonObject> list = byAge(videos.values());
        int start = Math.max(0, num(q.get("start"), 0));
        int end = Math.min(list.size(), num(q.get("end"), list.size()));
        return videoArray(start < end ? list.subList(start, end) : new ArrayList<>(), user);
    }

    /** Published videos of the last `duration` days, most viewed first. */
    private JsonArray mostWatched(Map<String, String> q, String user) {
        // A missing or unparsable duration gives Integer.MAX_VALUE, so every published video
        // qualifies.
        int days = num(q.get("duration"), Integer.MAX_VALUE);
        List<JsonObject> list = filter(videos.values(), v -> published(v) && num(s(v, "age_days", "0"), 0) <= days);
        // Descending by views; the sort is stable, so equal counts keep catalog order.
        list.sort(Comparator.comparing((JsonObject v) -> num(s(v, "views", "0"), 0)).reversed());
        return videoArray(page(list, q.get("page"), q.get("limit")), user);
    }

    /** Published shows still running (not ended), the one with the newest episode first. */
    private JsonArray currentShows(Map<String, String> q, String user) {
        // Shows with no videos at all are left out, which also keeps byAge(...).get(0) below from
        // failing on an empty list.
        List<JsonObject> list = filter(shows.values(), sh -> published(sh) && !"yes".equals(s(sh, "ended", "no"))
                && !videosOf(sh).isEmpty());
        // Sorts by the age_days of each show's newest video, smallest first; byAge runs anew on
        // each comparison.
        list.sort(Comparator.comparing(sh -> num(s(byAge(videosOf(sh)).get(0), "age_days", "0"), 0)));
        return showArray(page(list, q.get("p"), q.get("limit")), user);
    }

    private JsonObject favor(Map<String, String> q, String user) {
        String id = q.getOrDefault("faved_id", "");
        // Anything but "0" counts as a like, so a missing fav_type likes the item.
        String type = MY_LIST.equals(q.get("fav_type")) ? MY_LIST : LIKE;
        if (user.length() < 2) {
            return Portal.obj("success", "no", "message", "no_user");
        }
        // The id may name a show or a video; both kinds share one set per type.
        if (!shows.containsKey(id) && !videos.containsKey(id)) {
            return Portal.obj("success", "no", "message", "not_found");
        }
        // The call toggles: a first request adds the id, a second removes it, and "action" reports
        // which happened.
        Set<String> set = favs.computeIfAbsent(user, u -> new HashMap<>()).computeIfAbsent(type, t -> new LinkedHashSet<>());
        boolean added = set.add(id);
        if (!added) {
            set.remove(id);
        }
        return Portal.obj("success", "yes", "action", added ? "added" : "removed", "faved_id", id, "fav_type", type);
    }

    /** Every channel; the live ones (catchup "1") only when need_live=yes. */
    private JsonArray liveChannels(Map<String, String> q) {
        boolean live = "yes".equals(q.get("need_live"));
        JsonArray out = new JsonArray();
        for (JsonObject c : channels.values()) {
            // Channels with catchup "1" are skipped unless need_live=yes; channels without the
            // field default to "0" and are always listed.
            if ("1".equals(s(c, "catchup", "0")) && !live) {
                continue;
            }
            JsonObject o = Portal.obj("id", s(c, "id", ""), "title_ar", s(c, "title_ar", ""), "title_en", s(c, "title_en", ""),
                    "cover", "uploads/channels/" + s(c, "id", "") + ".jpg", "catchup", s(c, "catchup", "0"));
            geo(o, c);
            out.add(o);
        }
        return out;
    }

    private JsonArray showsByChannel(Map<String, String> q, String user) {
        String channel = q.getOrDefault("channel_id", "");
        List<JsonObject> list = filter(shows.values(), sh -> channel.equals(s(sh, "channel_id", "")));
        if ("yes".equals(q.get("featured"))) {
            list = filter(list, sh -> "yes".equals(s(sh, "featured", "no")));
        }
        return showArray(page(list, q.get("p"), q.get("limit")), user);
    }

    private JsonArray channelCategories(Map<String, String> q) {
        String channel = q.getOrDefault("channel_id", "");
        List<JsonObject> list = filter(categories.values(), c -> channel.equals(s(c, "channel_id", "")));
        // Sorted by Arabic title in String order unless no_order=yes, which keeps catalog order.
        if (!"yes".equals(q.get("no_order"))) {
            list.sort(Comparator.comparing(c -> s(c, "title_ar", "")));
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            out.add(Portal.obj("id", s(c, "id", ""), "title_ar", s(c, "title_ar", ""), "title_en", s(c, "title_en", ""),
                    "channel_id", channel));
        }
        return out;
    }

    /** A show with its seasons and one season's videos (the default one when season is empty). */
    private JsonObject show(Map<String, String> q, String user) {
        JsonObject sh = shows.get(q.getOrDefault("show_id", ""));
        if (sh == null) {
            return null;
        }
        JsonArray seasons = array(sh, "seasons");
        // The default season is the show's default_season, else the id of the last season in its
        // array, else empty.
        String def = s(sh, "default_season", seasons.size() > 0
                ? s(seasons.get(seasons.size() - 1).getAsJsonObject(), "id", "") : "");
        String season = q.getOrDefault("season", "");
        // An empty season parameter selects the default one.
        String selected = season.isEmpty() ? def : season;
        // When the show has no seasons every video of the show is listed, whatever its season_id;
        // otherwise only the selected season's, newest first.
        List<JsonObject> list = byAge(filter(videosOf(sh), v -> seasons.size() == 0 || selected.equals(s(v, "season_id", ""))));

        JsonObject cat = showJson(sh, user);
        cat.addProperty("ch_id", s(sh, "channel_id", ""));
        JsonObject o = new JsonObject();
        o.add("cat", cat);
        // videos_count counts the show's published videos across all seasons, not just the listed
        // ones.
        o.addProperty("videos_count", String.valueOf(filter(videosOf(sh), this::published).size()));
        o.addProperty("default_season", def);
        JsonArray sa = new JsonArray();
        for (JsonElement e : seasons) {
            JsonObject se = e.getAsJsonObject();
            sa.add(Portal.obj("id", s(se, "id", ""), "title_ar", s(se, "title_ar", ""), "title_en", s(se, "title_en", "")));
        }
        o.add("seasons", sa);
        o.add("videos", videoArray(page(list, q.get("p"), q.get("limit")), user));
        // The cast block appears only with cast=1, each name of the show's cast array wrapped as a
        // fullname.
        if ("1".equals(q.get("cast"))) {
            JsonArray actors = new JsonArray();
            for (JsonElement a : array(sh, "cast")) {
                actors.add(Portal.obj("fullname", a.getAsString()));
            }
            JsonObject cast = new JsonObject();
            cast.add("actor", actors);
            o.add("cast", cast);
        }
        return o;
    }

    /** Published featured shows to watch next to the given one, most viewed first. */
    private JsonArray onDemand(Map<String, String> q, String user) {
        String id = q.getOrDefault("id", "");
        // The show named by id is excluded, and so are unpublished and non-featured shows.
        List<JsonObject> list = filter(shows.values(), sh -> published(sh) && !id.equals(s(sh, "id", ""))
                && "yes".equals(s(sh, "featured", "no")));
        // views() sums all of a show's videos, so the order is by total views, highest first.
        list.sort(Comparator.comparing((JsonObject sh) -> views(sh)).reversed());
        return showArray(page(list, q.get("p"), q.get("limit")), user);
    }

    private JsonObject fullVideo(String id, String user) {
        JsonObject o;
        JsonObject v = videos.get(id);
        // A catalog video is tried first; otherwise the id is read as a catch-up id, and when that
        // fails too the call answers not-found.
        if (v != null) {
            JsonObject sh = shows.get(s(v, "show_id", ""));
            o = videoJson(v, user);
            o.addProperty("playbackURL", mediaUrl(v));
            // parent_cat is the show's category: its id and Arabic title; a video whose show is
            // unknown gets empty values.
            o.add("parent_cat", Portal.obj("id", s(sh, "parent_id", ""), "title", catTitle(sh)));
            o.add("ads", v.has("ads") ? v.getAsJsonObject("ads").deepCopy() : new JsonObject());
        } else {
            o = catchupVideo(id);
            if (o == null) {
                return null;
            }
        }
        o.addProperty("autoplay", "1");
        // The position comes from the same map setResume writes, for either kind of id;
        // resume_position appears only when one was stored.
        Integer position = resume.getOrDefault(user, new LinkedHashMap<>()).get(id);
        if (position != null) {
            o.add("resume_position", Portal.obj("video_id", id, "position", String.valueOf(position)));
        }
        return o;
    }

    private JsonObject videoDetails(Map<String, String> q) {
        String id = q.getOrDefault("id", "");
        // Points at the embed route, which embed() answers with a page playing the same media URL.
        return videos.containsKey(id) ? Portal.obj("id", id, "embed", BASE + "/embed/" + id) : null;
    }

    private JsonObject setResume(Map<String, String> q, String user) {
        String id = q.getOrDefault("video_id", "");
        // A missing or unparsable position is -1 and is refused, as is a user id shorter than two
        // characters.
        int position = num(q.get("position"), -1);
        // Catch-up ids are accepted only while catchupVideo still resolves them, so a programme
        // outside the window or not yet ended cannot get a position.
        if (user.length() < 2 || position < 0 || (!videos.containsKey(id) && catchupVideo(id) == null)) {
            return Portal.obj("success", "no");
        }
        LinkedHashMap<String, Integer> m = resume.computeIfAbsent(user, u -> new LinkedHashMap<>());
        // Removing before putting moves an updated id to the end of the LinkedHashMap; a plain put
        // on an existing key would keep its old place and resumeVideos would misorder it.
        m.remove(id);
        m.put(id, position);
        return Portal.obj("success", "yes", "video_id", id, "position", String.valueOf(position));
    }

    private JsonObject streamUrl(Map<String, String> q) {
        // Only channels with a schedule count as live; any other channel id answers not-found.
        JsonObject c = liveChannel(q.get("channel_id"));
        return c == null ? null : Portal.obj("URL", s(c, "stream", ""));
    }

    /** The programme on air now, the ones before it and the ones after it, from the day schedule. */
    private JsonObject nowNext(Map<String, String> q) {
        JsonObject c = liveChannel(q.get("channel_id"));
        if (c == null) {
            return null;
        }
        LocalDateTime now = LocalDateTime.now();
        List<Slot> slots = new ArrayList<>();
        // Yesterday, today and tomorrow are joined so previous and next can cross midnight.
        for (int d = -1; d <= 1; d++) {
            slots.addAll(slots(c, now.toLocalDate().plusDays(d)));
        }
        int cur = 0;
        // cur ends as the last slot whose start is at or before now; slots are in time order, so
        // that is the one on air. E.g. with slots at 00:00, 06:00, 12:00 and 18:00 each day, 10:00
        // gives the 06:00 slot of today, index 5.
        for (int i = 0; i < slots.size(); i++) {
            if (!slots.get(i).start.isAfter(now)) {
                cur = i;
            }
        }
        JsonObject o = new JsonObject();
        // previous_limit and next_limit default to 1 and are clamped to the list's ends; with cur
        // 5 and defaults, previous is slot 4, now 5 and next 6.
        o.add("previous", slotArray(slots.subList(Math.max(0, cur - num(q.get("previous_limit"), 1)), cur)));
        o.add("now", slotArray(slots.subList(cur, cur + 1)));
        o.add("next", slotArray(slots.subList(cur + 1, Math.min(slots.size(), cur + 1 + num(q.get("next_limit"), 1)))));
        return o;
    }

    /** That day's programmes that have ended, within the channel's catch-up window. */
    private JsonArray catchup(Map<String, String> q) {
        JsonObject c = liveChannel(q.get("channel_id"));
        LocalDate day;
        try {
            // A missing or malformed date leaves day null, and the answer is an empty array rather
            // than not-found.
            day = LocalDate.parse(q.getOrDefault("date", ""), DAY);
        } catch (Exception e) {
            day = null;
        }
        List<JsonObject> list = new ArrayList<>();
        if (c != null && day != null) {
            LocalDateTime now = LocalDateTime.now();
            // The window counts back from today; catchup_days 0 or absent allows only today, 7
            // allows today and the seven days before.
            int window = num(s(c, "catchup_days", "0"), 0);
            if (!day.isBefore(now.toLocalDate().minusDays(window))) {
                for (Slot slot : slots(c, day)) {
                    // Only programmes that have ended by now are listed, so today's current and
                    // later slots are left out.
                    if (!slot.end.isAfter(now)) {
                        list.add(slot.json());
                    }
                }
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : page(list, q.get("p"), q.get("limit"))) {
            out.add(o);
        }
        return out;
    }

    /** Shows and videos whose Arabic or English title contains the text, any letter case. */
    private JsonObject search(Map<String, String> q, String user) {
        // Trimmed and lowercased with Locale.ROOT; an empty query matches nothing rather than
        // everything.
        String text = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        Predicate<JsonObject> match = o -> !text.isEmpty()
                && (s(o, "title_ar", "").toLowerCase(Locale.ROOT).contains(text)
                || s(o, "title_en", "").toLowerCase(Locale.ROOT).contains(text));
        JsonObject o = new JsonObject();
        // Shows go under "categories", videos under "videos"; neither list is filtered by publish
        // or paged.
        o.add("categories", showArray(filter(shows.values(), match), user));
        o.add("videos", videoArray(filter(videos.values(), match), user));
        return o;
    }

    private JsonArray favoriteVideos(String user) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : favIds(user, LIKE)) {
            if (videos.containsKey(id)) {
                // Liked videos, most recently liked first; liked show ids in the same set are
                // skipped.
                list.add(0, videos.get(id));
            }
        }
        return videoArray(list, user);
    }

    private JsonObject favoriteShows(Map<String, String> q, String user) {
        Set<String> ids = new LinkedHashSet<>();
        String type = q.get("fav_type");
        // Without need_filter_by_type=yes both types are merged; with it, fav_type "0" gives only
        // the list and any other value only likes.
        if (!"yes".equals(q.get("need_filter_by_type")) || !MY_LIST.equals(type)) {
            ids.addAll(favIds(user, LIKE));
        }
        if (!"yes".equals(q.get("need_filter_by_type")) || MY_LIST.equals(type)) {
            ids.addAll(favIds(user, MY_LIST));
        }
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            if (shows.containsKey(id)) {
                // Prepending reverses the merged set, so list ids come before likes when both are
                // taken, and an id in both keeps its place among the likes.
                list.add(0, shows.get(id));
            }
        }
        JsonObject o = new JsonObject();
        o.add("shows", showArray(list, user));
        return o;
    }

    /** Published shows the user has not marked yet, those in the categories of the ones marked or watched first,
     *  then by views. */
    private JsonArray recommended(Map<String, String> q, String user) {
        // Seen shows are those in either favourite set plus the shows of videos with a stored
        // resume entry, position 0 included.
        Set<String> seen = new LinkedHashSet<>(favIds(user, LIKE));
        seen.addAll(favIds(user, MY_LIST));
        for (String id : resume.getOrDefault(user, new LinkedHashMap<>()).keySet()) {
            if (videos.containsKey(id)) {
                seen.add(s(videos.get(id), "show_id", ""));
            }
        }
        Set<String> liked = new LinkedHashSet<>();
        // Categories of the seen shows; video ids among the favourites are not in shows and add
        // nothing.
        for (String id : seen) {
            if (shows.containsKey(id)) {
                liked.add(s(shows.get(id), "parent_id", ""));
            }
        }
        List<JsonObject> list = filter(shows.values(), sh -> published(sh) && !seen.contains(s(sh, "id", "")));
        // Shows in those categories first, then by total views descending; e.g. with liked
        // category A, an A show with 10 views comes before a B show with 500.
        list.sort(Comparator.comparing((JsonObject sh) -> liked.contains(s(sh, "parent_id", "")) ? 0 : 1)
                .thenComparing(Comparator.comparing((JsonObject sh) -> views(sh)).reversed()));
        return showArray(page(list, q.get("p"), q.get("limit")), user);
    }

    // ------------------------------------------------------------------ items

    private JsonArray showArray(List<JsonObject> list, String user) {
        JsonArray out = new JsonArray();
        for (JsonObject sh : list) {
            out.add(showJson(sh, user));
        }
        return out;
    }

    private JsonArray videoArray(List<JsonObject> list, String user) {
        JsonArray out = new JsonArray();
        for (JsonObject v : list) {
            out.add(videoJson(v, user));
        }
        return out;
    }

    /** A show as the app's show parsers read it (one shape for every call). */
    private JsonObject showJson(JsonObject sh, String user) {
        // Every call that returns shows goes through here, so a field added once reaches all of
        // them.
        String id = s(sh, "id", "");
        // total_videos and total_durations count published videos only, while total_views sums
        // every video of the show.
        List<JsonObject> vids = filter(videosOf(sh), this::published);
        // Durations are whole seconds as strings; unparsable ones count 0.
        long durations = 0;
        for (JsonObject v : vids) {
            durations += num(s(v, "duration", "0"), 0);
        }
        String img = "uploads/shows/" + id;
        // The category's Arabic title is repeated under three keys, and channel and category ids
        // under two each, so each parser finds the key it reads.
        JsonObject o = Portal.obj("id", id, "publish", published(sh) ? "yes" : "no",
                "title_ar", s(sh, "title_ar", ""), "title_en", s(sh, "title_en", ""),
                "description_ar", s(sh, "description_ar", ""), "description_en", s(sh, "description_en", ""),
                "thumbnail", img + "_thumb.jpg", "cover", img + "_cover.jpg", "bg", img + "_bg.jpg",
                "channel_id", s(sh, "channel_id", ""), "ch_id", s(sh, "channel_id", ""),
                "parent_id", s(sh, "parent_id", ""), "category_id", s(sh, "parent_id", ""),
                "category_title", catTitle(sh), "cat_title_ar", catTitle(sh), "cat_ar", catTitle(sh),
                "language", s(sh, "language", "Arabic"), "featured", s(sh, "featured", "no"),
                "premium", s(sh, "premium", "no"), "ended", s(sh, "ended", "no"), "user_id", s(catalog, "user_id", ""),
                "total_videos", String.valueOf(vids.size()), "total_durations", String.valueOf(durations),
                "total_views", String.valueOf(views(sh)));
        o.add("show_parent", Portal.obj("id", s(sh, "parent_id", ""), "title_ar", catTitle(sh)));
        o.add("shortcuts", new JsonArray());
        geo(o, sh);
        o.addProperty("show_geo_status", s(sh, "geo_status", ""));
        o.addProperty("show_geo_countries", s(sh, "geo_countries", ""));
        favFields(o, user, id);
        return o;
    }

    /** A video as the app's video parsers read it (one shape for every call); the show_geo_* fields
     *  only for a video in a show. */
    private JsonObject videoJson(JsonObject v, String user) {
        String id = s(v, "id", "");
        // sh is null for a video whose show_id is unknown; s() then gives the defaults, so its
        // show fields come out empty.
        JsonObject sh = shows.get(s(v, "show_id", ""));
        // Dates are derived from age_days, e.g. age_days 3 gives three days ago at 20:00;
        // stop_time adds the duration in seconds.
        String date = created(v).format(DATE_TIME);
        String stop = created(v).plusSeconds(num(s(v, "duration", "0"), 0)).format(DATE_TIME);
        JsonObject o = Portal.obj("id", id, "publish", published(v) ? "yes" : "no", "url", mediaUrl(v),
                "img", "uploads/videos/" + id + ".jpg", "title", s(v, "title_ar", ""),
                "title_ar", s(v, "title_ar", ""), "title_en", s(v, "title_en", ""),
                "description_ar", s(v, "description_ar", s(sh, "description_ar", "")),
                "description_en", s(v, "description_en", s(sh, "description_en", "")),
                "duration", s(v, "duration", "0"), "recorder_date", date.substring(0, 10), "create_time", date,
                "first_start", date, "start_time", date, "stop_time", stop, "islocked", "0", "smil", "",
                "today_views", s(v, "views", "0"), "views", s(v, "views", "0"),
                "category_id", s(sh, "id", ""), "cat_id", s(sh, "id", ""),
                "cat_ar", s(sh, "title_ar", ""), "cat_en", s(sh, "title_en", ""), "cat_title", s(sh, "title_ar", ""),
                "parent_title", catTitle(sh), "channel_id", s(sh, "channel_id", ""), "ch_id", s(sh, "channel_id", ""),
                "season_id", s(v, "season_id", ""), "featured", s(sh, "featured", "no"), "premium", s(sh, "premium", "no"),
                "user_id", s(catalog, "user_id", ""));
        o.add("show_parent", Portal.obj("id", s(sh, "id", ""), "title_ar", s(sh, "title_ar", "")));
        // The video's own geo fields win when it has geo_status; otherwise the show's are used.
        geo(o, v.has("geo_status") ? v : sh);
        if (sh != null) {
            o.addProperty("show_geo_status", s(sh, "geo_status", ""));
            o.addProperty("show_geo_countries", s(sh, "geo_countries", ""));
        }
        favFields(o, user, id);
        return o;
    }

    /** faved_id is the id when the user liked the item, else empty; fav_type "0" when it is in
     *  the user's list, "1" when only liked. */
    private void favFields(JsonObject o, String user, String id) {
        // Read-only lookups: favIds returns fresh empty sets for a user without favourites, so
        // nothing is added to favs here.
        boolean liked = favIds(user, LIKE).contains(id);
        boolean listed = favIds(user, MY_LIST).contains(id);
        o.addProperty("faved_id", liked ? id : "");
        o.addProperty("fav_type", listed ? MY_LIST : liked ? LIKE : "");
    }

    private Set<String> favIds(String user, String type) {
        // The defaults are new empty sets and are not stored; callers that add to the result must
        // go through favor's computeIfAbsent instead.
        return favs.getOrDefault(user, new HashMap<>()).getOrDefault(type, new LinkedHashSet<>());
    }

    // ------------------------------------------------------------------ live

    private JsonObject liveChannel(String id) {
        // A channel counts as live only when it has a schedule; a null id is looked up as empty.
        JsonObject c = channels.get(id == null ? "" : id);
        return c != null && c.has("schedule") ? c : null;
    }

    /** One programme of a live channel's day, from its start to the next one's. */
    private final class Slot {
        /**
         * The channel supplies the id prefix and geo fields; entry is the schedule element with
         * the titles.
         */
        final JsonObject channel;
        final JsonObject entry;
        /**
         * Position in the schedule array; it becomes the last two digits of the catch-up id and
         * picks the slot back in catchupVideo.
         */
        final int index;
        final LocalDateTime start;
        final LocalDateTime end;

        Slot(JsonObject channel, JsonObject entry, int index, LocalDateTime start, LocalDateTime end) {
            this.channel = channel;
            this.entry = entry;
            this.index = index;
            this.start = start;
            this.end = end;
        }

        /** Catch-up id: channel id, yyyyMMdd, two-digit slot index. */
        String id() {
            // E.g. channel "12", a given day and slot 3 give "12" + yyyyMMdd + "03"; catchupVideo
            // splits the id the same way from the right.
            return s(channel, "id", "") + start.toLocalDate().format(DAY_ID) + String.format("%02d", index);
        }

        JsonObject json() {
            String ch = s(channel, "id", "");
            // start_time and end_time carry seconds here, while slotArray's start_time is HH:mm.
            JsonObject o = Portal.obj("id", id(), "channel_id", ch, "title", s(entry, "title_ar", ""),
                    "title_ar", s(entry, "title_ar", ""), "title_en", s(entry, "title_en", ""),
                    "date", start.toLocalDate().toString(), "start_time", start.toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm:ss")),
                    "end_time", end.toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm:ss")),
                    "duration", String.valueOf(Duration.between(start, end).getSeconds()),
                    "img", "uploads/live/" + ch + "_" + index + ".jpg");
            // catchup_img is sent as an explicit JSON null rather than left out.
            o.add("catchup_img", JsonNull.INSTANCE);
            geo(o, channel);
            return o;
        }
    }

    /**
     * Schedule entries are read in array order, so their start times need to rise through the day
     * for each end to follow its start.
     */
    private List<Slot> slots(JsonObject channel, LocalDate day) {
        JsonArray schedule = channel.getAsJsonArray("schedule");
        List<Slot> out = new ArrayList<>();
        for (int i = 0; i < schedule.size(); i++) {
            JsonObject e = schedule.get(i).getAsJsonObject();
            LocalDateTime start = day.atTime(LocalTime.parse(s(e, "start", "00:00")));
            // Each programme ends when the next one starts; the last ends at the following
            // midnight.
            LocalDateTime end = i + 1 < schedule.size()
                    ? day.atTime(LocalTime.parse(s(schedule.get(i + 1).getAsJsonObject(), "start", "00:00")))
                    : day.plusDays(1).atStartOfDay();
            out.add(new Slot(channel, e, i, start, end));
        }
        return out;
    }

    private JsonArray slotArray(List<Slot> slots) {
        JsonArray out = new JsonArray();
        for (Slot slot : slots) {
            out.add(Portal.obj("id", slot.id(), "title", s(slot.entry, "title_ar", ""), "title_en", s(slot.entry, "title_en", ""),
                    "start_time", slot.start.toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm"))));
        }
        return out;
    }

    /** A past programme of a live channel played back as a video, by its catch-up id. */
    private JsonObject catchupVideo(String id) {
        // At least 11 digits: a numeric channel id of one or more digits, 8 for the day and 2 for
        // the slot index; anything else, such as a catalog id with letters, is not a catch-up id.
        if (!id.matches("\\d{11,}")) {
            return null;
        }
        // The channel id is everything before the last 10 characters.
        JsonObject c = liveChannel(id.substring(0, id.length() - 10));
        LocalDate day;
        try {
            day = LocalDate.parse(id.substring(id.length() - 10, id.length() - 2), DAY_ID);
        } catch (Exception e) {
            return null;
        }
        int index = Integer.parseInt(id.substring(id.length() - 2));
        LocalDateTime now = LocalDateTime.now();
        // Rejected when the channel is not live, the index is past the schedule, or the day is
        // older than the channel's catch-up window.
        if (c == null || index >= c.getAsJsonArray("schedule").size()
                || day.isBefore(now.toLocalDate().minusDays(num(s(c, "catchup_days", "0"), 0)))) {
            return null;
        }
        Slot slot = slots(c, day).get(index);
        // A programme still running or yet to start cannot be played back.
        if (slot.end.isAfter(now)) {
            return null;
        }
        ZoneId zone = ZoneId.systemDefault();
        JsonObject o = slot.json();
        // The slot's bounds become epoch seconds in the server's default zone, the same zone
        // LocalDateTime.now() uses for the checks above.
        o.addProperty("playbackURL", s(c, "stream", "") + "?start=" + slot.start.atZone(zone).toEpochSecond()
                + "&end=" + slot.end.atZone(zone).toEpochSecond());
        o.addProperty("cat_ar", s(c, "title_ar", ""));
        o.add("parent_cat", Portal.obj("id", s(c, "id", ""), "title", s(c, "title_ar", "")));
        o.add("ads", new JsonObject());
        return o;
    }

    // ------------------------------------------------------------------ helpers

    private List<JsonObject> videosOf(JsonObject sh) {
        // Filters every video on each call; showJson, views and currentShows call it per show, so
        // cost grows with shows times videos.
        String id = s(sh, "id", "");
        return filter(videos.values(), v -> id.equals(s(v, "show_id", "")));
    }

    /** Newest first. */
    private List<JsonObject> byAge(Collection<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        // Fewest age_days first; ties by id in descending String order, so "9" comes before "10".
        out.sort(Comparator.comparing((JsonObject v) -> num(s(v, "age_days", "0"), 0))
                .thenComparing(Comparator.comparing((JsonObject v) -> s(v, "id", "")).reversed()));
        return out;
    }

    private LocalDateTime created(JsonObject v) {
        // Rebuilt from today's date on each call, so the same video's dates move forward a day
        // each day.
        return LocalDate.now().minusDays(num(s(v, "age_days", "0"), 0)).atTime(PUBLISH_TIME);
    }

    private long views(JsonObject sh) {
        long n = 0;
        for (JsonObject v : videosOf(sh)) {
            n += num(s(v, "views", "0"), 0);
        }
        return n;
    }

    /** A video is published when it and its show are. */
    private boolean published(JsonObject o) {
        // publish defaults to "yes", so objects without the field count as published.
        if (!"yes".equals(s(o, "publish", "yes"))) {
            return false;
        }
        // Only objects with show_id (videos) check a show; a show_id naming no known show leaves
        // the video's own flag deciding.
        JsonObject sh = o.has("show_id") ? shows.get(s(o, "show_id", "")) : null;
        return sh == null || "yes".equals(s(sh, "publish", "yes"));
    }

    private String catTitle(JsonObject sh) {
        JsonObject c = categories.get(s(sh, "parent_id", ""));
        // The Arabic title of the show's category, empty for an unknown or missing parent_id; also
        // called with a null show, which s() turns into an empty id.
        return c == null ? "" : s(c, "title_ar", "");
    }

    private static String mediaUrl(JsonObject v) {
        // The file name is the video id, so the media server must hold one mp4 per catalog video
        // id.
        return BASE + "/media/vod/" + s(v, "id", "") + ".mp4";
    }

    private static void geo(JsonObject o, JsonObject from) {
        // Missing fields become empty strings, so every item carries both keys.
        o.addProperty("geo_status", s(from, "geo_status", ""));
        o.addProperty("geo_countries", s(from, "geo_countries", ""));
    }

    /**
     * Always a new list, so callers may sort it without reordering the index maps.
     */
    private static <T> List<T> filter(Collection<T> in, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : in) {
            if (p.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    /** Page p (from 1) of limit items; no limit means all. */
    private static <T> List<T> page(List<T> list, String p, String limit) {
        // A missing, unparsable, zero or negative limit returns the whole list unpaged.
        int size = num(limit, 0);
        if (size <= 0) {
            return list;
        }
        // Pages count from 1; p of 0, negative or absent is page 1. E.g. limit 10 and p 3 give
        // items 20 to 29.
        int from = (Math.max(1, num(p, 1)) - 1) * size;
        // The result is a subList view of list, not a copy; a page past the end is empty.
        return from >= list.size() ? Collections.emptyList() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static JsonArray array(JsonObject o, String key) {
        // A missing key gives a new empty array, so loops over optional arrays need no null check.
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String s(JsonObject o, String key, String def) {
        // A null object, a missing key or a JSON null all give def, which lets callers pass the
        // possibly null show of a video straight in.
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return def;
        }
        return o.get(key).getAsString();
    }

    private static int num(String s, int def) {
        try {
            // Surrounding spaces are trimmed first; a null string throws inside the try and also
            // gives def.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
