/*
 * The project's stand-in for its backend, which can't be had. This class holds the backend's state
 * in memory (accounts, posts, comments, follows, notifications, pictures) and the rule of every
 * endpoint the app calls, as its callers send and read them; BackendServer serves it over HTTP.
 * Nothing is canned: every reply is computed from what earlier requests stored.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Keeps every account, post, comment, follow, block, report, notification and uploaded picture in
 * memory, and maps each request path (without its trailing slash) to a Route that computes its
 * reply from that state. A caller fills a Req with params, headers, the rest of the path and any
 * uploaded file, then must call identify before running the route; routes wrapped by user() rely
 * on it to set viewer, or to set denied to the 401 or 403 Status they return instead. Replies are
 * maps built by map(), which drops null values, meant for GSON; Status carries its own HTTP code
 * and Raw carries picture bytes. Account ids are list positions plus one, and posts sit in a
 * TreeMap under rising ids, so walking it in descending order gives the newest posts first.
 */
final class Backend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /** A tag is '#' and a non-digit, up to the next space, as the app's Parser colours it. */
    private static final Pattern TAG = Pattern.compile("#([^\\s\\d#][^\\s#]*)");
    /** The notification polling period handed to the app, in seconds. */
    private static final int NOTIFICATION_PERIOD = 300;
    // Error codes the app reads (3002, 2008, 2006, 21004, 1); the others are HTTP-like.
    static final int ALREADY_DONE = 1, BAD_INPUT = 400, NOT_ALLOWED = 403, NOT_FOUND = 404,
            WRONG_LOGIN = 2001, WRONG_PASSWORD = 2006, INVALID_EMAIL = 2008, EMAIL_USED = 3002,
            USER_REPORTED = 21004;

    /**
     * A request as the routes see it: its fields (form, multipart or query; else a header of that
     * name, as the old version sends "keyword" and "userid") and its caller.
     */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        Headers headers = new Headers();
        String rest = "", token;
        Account viewer;
        Object denied;
        byte[] file;

        String get(String key) {
            String value = params.get(key);
            return value != null ? value : headers.getFirst(key);
        }

        String text(String key) {
            String value = get(key);
            return value == null ? "" : value.trim();
        }

        long num(String key, long otherwise) {
            try {
                return Long.parseLong(text(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    /** A reply with its own HTTP status; a null body is sent as an empty one. */
    record Status(int code, Object body) {}

    /** A reply that is not JSON, such as a stored picture. */
    record Raw(String type, byte[] bytes) {}

    interface Route {
        Object run(Req r);
    }

    static final class Account {
        int id;
        boolean active;
        String email, password, displayName, firstName, lastName, description, mobileNumber,
                profilePicture, coverPicture, verifyCode;
        final Set<String> tokens = new HashSet<>();
    }

    static final class Post {
        long id, time;
        int userId;
        String message;
        List<String> tags;
        final Set<Integer> likes = new LinkedHashSet<>(), reports = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        long id, postId, time;
        int userId;
        String message;
        final Set<Integer> reports = new HashSet<>();
    }

    static final class Note {
        int id, to, from;
        long postId, time;
        String type;
        boolean viewed;
    }

    final String address;
    final Map<String, Route> routes = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final TreeMap<Long, Post> posts = new TreeMap<>();
    private final Map<Long, Comment> comments = new HashMap<>();
    private final List<Note> notes = new ArrayList<>();
    /** Follows as {follower, followee}, oldest first. */
    private final List<int[]> follows = new ArrayList<>();
    private final Set<String> blocks = new HashSet<>(), userReports = new HashSet<>();
    private final List<byte[]> images = new ArrayList<>();
    private long nextPost = 1, nextComment = 1;

    /** Routes every path the app calls, current and old, without the trailing slash. */
    Backend(String address) {
        this.address = address;
        on(this::register, "user/register");
        on(this::login, "user/login");
        on(user(r -> ok(r.viewer.tokens.remove(r.token) ? r.viewer.id : 0)), "user/logout");
        on(this::verify, "user/verify-email");
        on(this::sendVerification, "user/send-verification-email");
        on(this::resetPassword, "user/password/reset-request");
        on(user(this::changePassword), "user/change-password");
        on(user(this::edit), "user/edit");
        on(user(r -> picture(r, true)), "user/add-profile-picture");
        on(user(r -> picture(r, false)), "user/add-cover-picture");
        on(this::image, "image");
        on(this::info, "user/info");
        on(user(this::contacts), "user/info-emails");
        on(user(this::reportUser), "user/report-abuse");

        on(user(this::addPost), "galtavo/add", "post/add");
        on(user(this::editPost), "galtavo/edit");
        on(r -> posts.containsKey(r.num("id", 0)) ? post(posts.get(r.num("id", 0)), r.viewer) : map("id", 0),
                "galtavo/info", "post/info");
        on(user(r -> like(r, true)), "galtavo/like");
        on(user(r -> like(r, false)), "galtavo/dislike");
        on(user(this::removePost), "galtavo/remove");
        on(user(this::reportPost), "galtavo/report-abuse");
        on(r -> page(hotTags(t -> true), r, 20), "galtavo/hot-tags", "app/hot-tags", "items/hot-tags");
        on(this::trending, "galtavo/trending-new");
        on(this::articles, "article/list");
        on(r -> feed(null, null, cursorPage(r)), "galtavo/public-cursor-new", "galtavo/public");
        on(this::cursorPage, "posts/public-cursor", "items/public-cursor");
        on(user(this::myPosts), "galtavo/my-galtavo-new", "items/my-items-new");
        on(r -> postsJson(page(postsOf((int) r.num("userid", 0)), r, 20), r.viewer),
                "galtavo/list-user-jomlaks", "posts/list-user-posts");
        on(this::totalStat, "galtavo/total-stat", "post/total-stat");
        on(r -> map("success", true, "count", posts.tailMap(r.num("cursor", 0), false).size()),
                "post/count-recently-added");

        on(user(this::addComment), "comment/add");
        on(this::listComments, "comment/list-galtavo-comments", "comment/list-post-comments");
        on(user(this::removeComment), "comment/remove");
        on(user(this::reportComment), "comment/report-abuse");

        on(r -> usersJson(page(matchingUsers(r.text("keyword")), r, 20), r.viewer), "search/user");
        on(r -> postsJson(page(matchingPosts(r.text("keyword")), r, 20), r.viewer),
                "search/galtavo", "search/posts", "search/post");
        on(r -> page(matchingTags(r.text("keyword")), r, 20), "search/hashtag");
        on(this::searchAll, "search/overall");
        on(this::suggestions, "app/user-suggestion");

        on(user(this::follow), "follow/add");
        on(user(r -> ok(unfollow(r.viewer.id, (int) r.num("tofollow", 0)) ? r.num("tofollow", 0) : 0)),
                "follow/remove");
        on(r -> map("success", follows(r.viewer, (int) r.num("user", 0)), "errorCode", 0),
                "follow/does-user-follow");
        on(r -> usersJson(page(followList((int) r.num("userid", 0), true), r, 20), r.viewer),
                "follow/list-followers");
        on(r -> usersJson(page(followList((int) r.num("userid", 0), false), r, 20), r.viewer),
                "follow/list-followings");
        on(user(r -> follows(account((int) r.num("followerid", 0)), r.viewer.id) ? ok(r.viewer.id)
                : fail(NOT_FOUND, "no such follower")), "follow/confirm");
        on(user(this::block), "follow/block");

        on(user(r -> page(notesOf(r.viewer, false), r, 20)), "activity/browse-notification");
        on(user(r -> page(notesOf(r.viewer, true), r, 20)), "activity/notification");
        on(user(r -> map("success", true, "count", notesOf(r.viewer, true).size())),
                "activity/count-notification");
        on(user(this::viewed), "activity/viewed-notifications");
        on(r -> map("success", true, "count", NOTIFICATION_PERIOD), "activity/notification/period");
        // No released app version is known to this server: "version" stays out and no update is offered.
        on(r -> map(), "version/check");
    }

    private void on(Route route, String... paths) {
        for (String path : paths)
            routes.put(path, route);
    }

    /** Lets only a signed-in, verified caller through: 401 for bad credentials, 403 when unverified. */
    private static Route user(Route route) {
        return r -> r.viewer != null ? route.run(r) : r.denied;
    }

    /** Finds the caller from X-BT-EMAIL and X-BT-TOKEN. */
    void identify(Req r) {
        r.token = r.headers.getFirst("X-BT-TOKEN");
        Account a = byEmail(r.headers.getFirst("X-BT-EMAIL"));
        boolean known = a != null && r.token != null && a.tokens.contains(r.token);
        r.viewer = known && a.active ? a : null;
        r.denied = known ? new Status(403, fail(403, "e-mail not verified"))
                : new Status(401, fail(401, "not logged in"));
    }

    /** The link the verification mail carries, or null when none is pending for the e-mail. */
    String verificationLinkFor(String email) {
        Account a = byEmail(email);
        return a == null || a.verifyCode == null ? null : address + "user/verify-email/" + a.verifyCode;
    }

    // ---- accounts

    private Object register(Req r) {
        String email = r.text("email"), password = r.text("password"), name = r.text("displayName");
        if (!EMAIL.matcher(email).matches())
            return fail(INVALID_EMAIL, "invalid e-mail");
        if (byEmail(email) != null)
            return fail(EMAIL_USED, "e-mail in use");
        if (password.isEmpty())
            return fail(BAD_INPUT, "password required");
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.email = email;
        a.password = password;
        a.firstName = r.get("firstname");
        a.lastName = r.get("lastname");
        if (name.isEmpty())
            name = (r.text("firstname") + " " + r.text("lastname")).trim();
        a.displayName = name.isEmpty() ? email.substring(0, email.indexOf('@')) : name;
        a.verifyCode = UUID.randomUUID().toString();
        accounts.add(a);
        mail(a.email, "verify your account at " + verificationLinkFor(a.email));
        return loginReply(a);
    }

    private Object login(Req r) {
        Account a = byEmail(r.text("email"));
        if (a == null || !a.password.equals(r.get("password")))
            return fail(WRONG_LOGIN, "wrong e-mail or password");
        return loginReply(a);
    }

    private Object loginReply(Account a) {
        String token = UUID.randomUUID().toString();
        a.tokens.add(token);
        return map("success", true, "errorCode", 0, "status", a.active ? "ACTIVE" : "PENDING_VERIFICATION",
                "id", a.id, "email", a.email, "token", token, "displayName", a.displayName,
                "firstName", a.firstName, "lastName", a.lastName,
                "profilePicture", a.profilePicture, "coverPicture", a.coverPicture);
    }

    /** The verification link: activates the account it was mailed for. */
    private Object verify(Req r) {
        for (Account a : accounts)
            if (r.rest.equals(a.verifyCode)) {
                a.active = true;
                a.verifyCode = null;
                return ok(a.id);
            }
        return new Status(404, fail(NOT_FOUND, "no such verification link"));
    }

    private Object sendVerification(Req r) {
        Account a = byEmail(r.text("email"));
        if (a == null || a.active)
            return fail(a == null ? NOT_FOUND : ALREADY_DONE, a == null ? "no such user" : "already verified");
        mail(a.email, "verify your account at " + verificationLinkFor(a.email));
        return ok(a.id);
    }

    private Object resetPassword(Req r) {
        Account a = byEmail(r.text("email"));
        if (a == null)
            return fail(NOT_FOUND, "no such user");
        mail(a.email, "instructions to reset your password");
        return ok(a.id);
    }

    private Object changePassword(Req r) {
        if (!r.viewer.password.equals(r.get("currentPassword")))
            return fail(WRONG_PASSWORD, "wrong current password");
        if (r.text("newPassword").isEmpty())
            return fail(BAD_INPUT, "password required");
        r.viewer.password = r.text("newPassword");
        return ok(r.viewer.id);
    }

    /** Changes the fields sent, of the caller only (the old app also sends first/last name and e-mail). */
    private Object edit(Req r) {
        Account a = r.viewer;
        if (r.num("id", a.id) != a.id)
            return fail(NOT_ALLOWED, "not your profile");
        if (r.get("displayName") != null && r.text("displayName").isEmpty())
            return fail(BAD_INPUT, "display name required");
        String email = r.get("email");
        if (email != null && !email.trim().equalsIgnoreCase(a.email)) {
            if (!EMAIL.matcher(email.trim()).matches())
                return fail(INVALID_EMAIL, "invalid e-mail");
            if (byEmail(email) != null)
                return fail(EMAIL_USED, "e-mail in use");
            a.email = email.trim();
        }
        if (!r.text("displayName").isEmpty())
            a.displayName = r.text("displayName");
        a.firstName = r.get("firstname") != null ? r.get("firstname") : a.firstName;
        a.lastName = r.get("lastname") != null ? r.get("lastname") : a.lastName;
        a.description = r.params.containsKey("description") ? r.get("description") : a.description;
        a.mobileNumber = r.params.containsKey("mobileNumber") ? r.get("mobileNumber") : a.mobileNumber;
        return ok(a.id);
    }

    private Object picture(Req r, boolean profile) {
        if (r.file == null || r.file.length == 0)
            return fail(BAD_INPUT, "no picture");
        images.add(r.file);
        String url = address + "image/" + images.size();
        if (profile)
            r.viewer.profilePicture = url;
        else
            r.viewer.coverPicture = url;
        return ok(images.size());
    }

    /** Serves image/N, also with a size suffix such as image/N/r/500x500. */
    private Object image(Req r) {
        Matcher m = Pattern.compile("(\\d+)(/r/\\d+x\\d+)?").matcher(r.rest);
        int n = m.matches() ? Integer.parseInt(m.group(1)) : 0;
        if (n < 1 || n > images.size())
            return new Status(404, fail(NOT_FOUND, "no such image"));
        byte[] bytes = images.get(n - 1);
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        return new Raw(png ? "image/png" : "image/jpeg", bytes);
    }

    /** A user by "id"; id 0 tells the app there is no such user. */
    private Object info(Req r) {
        Account a = account((int) r.num("id", 0));
        return visible(a) ? user(a, r.viewer) : map("id", 0);
    }

    /** The known users among e-mails joined by '-' (matched whole, so e-mails holding '-' are found too). */
    private Object contacts(Req r) {
        String joined = ("-" + r.text("email") + "-").toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Account a : accounts)
            if (visible(a) && a != r.viewer && joined.contains("-" + a.email.toLowerCase(Locale.ROOT) + "-"))
                found.add(user(a, r.viewer));
        return found;
    }

    private Object reportUser(Req r) {
        Account target = account((int) r.num("user", 0));
        if (target == null)
            return fail(NOT_FOUND, "no such user");
        return userReports.add(r.viewer.id + ":" + target.id) ? ok(target.id)
                : fail(USER_REPORTED, "already reported");
    }

    // ---- posts and comments

    private Object addPost(Req r) {
        if (r.text("message").isEmpty())
            return fail(BAD_INPUT, "empty message");
        Post p = new Post();
        p.id = nextPost++;
        p.userId = r.viewer.id;
        p.time = System.currentTimeMillis();
        setMessage(p, r.text("message"));
        posts.put(p.id, p);
        return ok(p.id);
    }

    private Object editPost(Req r) {
        Post p = posts.get(r.num("id", 0));
        if (p == null || p.userId != r.viewer.id || r.text("message").isEmpty())
            return fail(p == null ? NOT_FOUND : p.userId != r.viewer.id ? NOT_ALLOWED : BAD_INPUT, "not edited");
        setMessage(p, r.text("message"));
        return ok(p.id);
    }

    private static void setMessage(Post p, String message) {
        Set<String> tags = new LinkedHashSet<>();
        for (Matcher m = TAG.matcher(message); m.find(); )
            tags.add(m.group(1).toLowerCase(Locale.ROOT));
        p.message = message;
        p.tags = new ArrayList<>(tags);
    }

    private Object like(Req r, boolean like) {
        Post p = posts.get(r.num("id", 0));
        if (p == null)
            return fail(NOT_FOUND, "no such post");
        if (like && p.likes.add(r.viewer.id))
            notify("Like", p.userId, r.viewer.id, p.id);
        else if (!like)
            p.likes.remove(r.viewer.id);
        return map("success", true, "errorCode", 0, "identifier", p.id, "likeCount", p.likes.size(),
                "hasUserLiked", like);
    }

    private Object removePost(Req r) {
        Post p = posts.get(r.num("galtavo", r.num("id", 0)));
        if (p == null || p.userId != r.viewer.id)
            return fail(p == null ? NOT_FOUND : NOT_ALLOWED, "not removed");
        posts.remove(p.id);
        p.comments.forEach(c -> comments.remove(c.id));
        return ok(p.id);
    }

    private Object reportPost(Req r) {
        Post p = posts.get(r.num("id", 0));
        if (p == null)
            return fail(NOT_FOUND, "no such post");
        return p.reports.add(r.viewer.id) ? ok(p.id) : fail(ALREADY_DONE, "already reported");
    }

    private Object addComment(Req r) {
        Post p = posts.get(r.num("jomlakid", 0));
        if (p == null || r.text("message").isEmpty())
            return fail(p == null ? NOT_FOUND : BAD_INPUT, "not added");
        Comment c = new Comment();
        c.id = nextComment++;
        c.postId = p.id;
        c.userId = r.viewer.id;
        c.message = r.text("message");
        c.time = System.currentTimeMillis();
        p.comments.add(c);
        comments.put(c.id, c);
        notify("Comment", p.userId, r.viewer.id, p.id);
        return ok(c.id);
    }

    private Object listComments(Req r) {
        Post p = posts.get(r.num("jomlakid", 0));
        List<Object> list = new ArrayList<>();
        for (Comment c : page(p == null ? List.<Comment>of() : p.comments, r, 20))
            list.add(map("id", c.id, "message", c.message, "date", date(c.time),
                    "totalSecondElapsed", elapsed(c.time), "user", user(account(c.userId), r.viewer)));
        return list;
    }

    /** The comment's writer or the post's writer may remove it, as the app offers it to both. */
    private Object removeComment(Req r) {
        Comment c = comments.get(r.num("comment", r.num("id", 0)));
        if (c == null || (c.userId != r.viewer.id && posts.get(c.postId).userId != r.viewer.id))
            return fail(c == null ? NOT_FOUND : NOT_ALLOWED, "not removed");
        comments.remove(c.id);
        posts.get(c.postId).comments.remove(c);
        return ok(c.id);
    }

    private Object reportComment(Req r) {
        Comment c = comments.get(r.num("id", 0));
        if (c == null)
            return fail(NOT_FOUND, "no such comment");
        return c.reports.add(r.viewer.id) ? ok(c.id) : fail(ALREADY_DONE, "already reported");
    }

    // ---- feeds

    /**
     * Posts ranked by likes plus comments, newest first among equals. The channel is the hottest
     * tag, introduced by its best-ranked post; without tags there is no channel.
     */
    private Object trending(Req r) {
        List<Post> ranked = new ArrayList<>(newest(p -> true));
        ranked.sort(Comparator.comparingInt((Post p) -> p.likes.size() + p.comments.size()).reversed());
        List<Map<String, Object>> hot = hotTags(t -> true);
        String channel = hot.isEmpty() ? null : (String) hot.get(0).get("key");
        Map<String, Object> intro = null;
        for (Post p : ranked)
            if (p.tags.contains(channel)) {
                intro = post(p, r.viewer);
                intro.put("promotedGaltavo", true);
                break;
            }
        return feed(channel, intro, postsJson(page(ranked, r, 20), r.viewer));
    }

    /**
     * The article reader's online list: posts with the tag (any without one), newest first older
     * than lastId for cat 1 (news), most liked for 2 (popular), most liked and commented for 3
     * (trends), which page by page index.
     */
    private Object articles(Req r) {
        String tag = r.text("tag").toLowerCase(Locale.ROOT);
        long cat = r.num("cat", 1), lastId = r.num("lastId", -1);
        List<Post> list = new ArrayList<>(newest(p -> (tag.isEmpty() || p.tags.contains(tag))
                && (cat != 1 || lastId <= 0 || p.id < lastId)));
        if (cat != 1)
            list.sort(Comparator.comparingInt((Post p) -> p.likes.size() + (cat == 3 ? p.comments.size() : 0)).reversed());
        int total = (int) Math.max(1, Math.min(r.num("total", 20), 2000));
        int from = cat == 1 ? 0 : (int) Math.min(list.size(), Math.max(0, r.num("page", 0)) * total);
        return postsJson(list.subList(from, Math.min(list.size(), from + total)), r.viewer);
    }

    /** The caller's own posts; an empty page is 204 with no body, as the app expects. */
    private Object myPosts(Req r) {
        List<Post> mine = page(postsOf(r.viewer.id), r, 20);
        return mine.isEmpty() ? new Status(204, null) : feed(null, null, postsJson(mine, r.viewer));
    }

    /**
     * Posts next to the post whose id is "cursor": older ones for BACKWARD, newer ones for FORWARD,
     * newest first; without a cursor, the newest posts from "begin" on.
     */
    private List<Object> cursorPage(Req r) {
        long cursor = r.num("cursor", 0);
        int total = (int) Math.max(0, Math.min(r.num("total", 40), 2000));
        List<Post> list;
        if (cursor <= 0)
            list = page(newest(p -> true), r, 40);
        else if ("FORWARD".equalsIgnoreCase(r.text("direction"))) {
            list = new ArrayList<>(posts.tailMap(cursor, false).values());
            list = new ArrayList<>(list.subList(0, Math.min(total, list.size())));
            Collections.reverse(list);
        } else {
            list = new ArrayList<>(posts.headMap(cursor, false).descendingMap().values());
            list = list.subList(0, Math.min(total, list.size()));
        }
        return postsJson(list, r.viewer);
    }

    private static Map<String, Object> feed(String channel, Map<String, Object> intro, List<?> jomlaks) {
        return map("channelEnabled", channel != null, "channelName", channel, "galtavoIntro", intro,
                "jomlaks", jomlaks);
    }

    private Object totalStat(Req r) {
        int id = (int) r.num("userid", 0);
        return map("totalFollowers", followList(id, true).size(), "totalFollowings", followList(id, false).size(),
                "totalJomlaks", postsOf(id).size());
    }

    // ---- search

    private List<Account> matchingUsers(String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        List<Account> list = new ArrayList<>();
        for (Account a : accounts)
            if (visible(a) && String.join("\n", a.displayName, a.email, Objects.toString(a.firstName, ""),
                    Objects.toString(a.lastName, "")).toLowerCase(Locale.ROOT).contains(k))
                list.add(a);
        return list;
    }

    /** "#tag" finds the posts carrying the tag; other words are looked for in the text. */
    private List<Post> matchingPosts(String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        if (k.startsWith("#"))
            return newest(p -> p.tags.contains(k.substring(1)));
        return newest(p -> p.message.toLowerCase(Locale.ROOT).contains(k) || p.tags.contains(k));
    }

    private List<Map<String, Object>> matchingTags(String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT).replaceFirst("^#", "");
        return hotTags(tag -> tag.contains(k));
    }

    private Object searchAll(Req r) {
        String k = r.text("keyword");
        return map("jomlaks", postsJson(first(matchingPosts(k)), r.viewer),
                "tags", first(matchingTags(k)),
                "users", usersJson(first(matchingUsers(k)), r.viewer));
    }

    /** Tags ranked by the number of posts carrying them, then by latest use; times span their use. */
    private List<Map<String, Object>> hotTags(Predicate<String> filter) {
        Map<String, long[]> uses = new LinkedHashMap<>();
        for (Post p : posts.values())
            for (String tag : p.tags)
                if (filter.test(tag)) {
                    long[] u = uses.computeIfAbsent(tag, t -> new long[] {0, p.time, p.time});
                    u[0]++;
                    u[1] = Math.min(u[1], p.time);
                    u[2] = Math.max(u[2], p.time);
                }
        List<Map.Entry<String, long[]>> ranked = new ArrayList<>(uses.entrySet());
        ranked.sort((a, b) -> a.getValue()[0] != b.getValue()[0] ? Long.compare(b.getValue()[0], a.getValue()[0])
                : Long.compare(b.getValue()[2], a.getValue()[2]));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, long[]> e : ranked)
            list.add(map("key", e.getKey(), "fromTime", date(e.getValue()[1]), "toTime", date(e.getValue()[2])));
        return list;
    }

    /** Users the caller does not follow yet, most followed first. */
    private Object suggestions(Req r) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts)
            if (visible(a) && a != r.viewer && !follows(r.viewer, a.id))
                list.add(a);
        list.sort(Comparator.comparingInt((Account a) -> followList(a.id, true).size()).reversed());
        return usersJson(page(list, r, 20), r.viewer);
    }

    // ---- follows

    private Object follow(Req r) {
        Account target = account((int) r.num("tofollow", 0));
        if (!visible(target) || target == r.viewer || blocks.contains(target.id + ":" + r.viewer.id))
            return fail(target == null ? NOT_FOUND : NOT_ALLOWED, "cannot follow");
        if (!follows(r.viewer, target.id)) {
            follows.add(new int[] {r.viewer.id, target.id});
            notify("Follow", target.id, r.viewer.id, 0);
        }
        return ok(target.id);
    }

    private boolean unfollow(int follower, int followee) {
        return follows.removeIf(f -> f[0] == follower && f[1] == followee);
    }

    /** Removes a follower and keeps them from following again. */
    private Object block(Req r) {
        Account follower = account((int) r.num("followerid", 0));
        if (follower == null)
            return fail(NOT_FOUND, "no such user");
        unfollow(follower.id, r.viewer.id);
        blocks.add(r.viewer.id + ":" + follower.id);
        return ok(follower.id);
    }

    private boolean follows(Account follower, int followee) {
        return follower != null && follows.stream().anyMatch(f -> f[0] == follower.id && f[1] == followee);
    }

    /** The followers (or followings) of a user, latest first. */
    private List<Account> followList(int id, boolean followers) {
        List<Account> list = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            int[] f = follows.get(i);
            if (f[followers ? 1 : 0] == id && visible(account(f[followers ? 0 : 1])))
                list.add(account(f[followers ? 0 : 1]));
        }
        return list;
    }

    // ---- notifications

    /** A notification to the owner of what was acted on, never to the one who acted. */
    private void notify(String type, int to, int from, long postId) {
        if (to == from)
            return;
        Note n = new Note();
        n.id = notes.size() + 1;
        n.type = type;
        n.to = to;
        n.from = from;
        n.postId = postId;
        n.time = System.currentTimeMillis();
        notes.add(n);
    }

    /** The caller's notifications, newest first, leaving out those whose post is gone. */
    private List<Object> notesOf(Account viewer, boolean unviewedOnly) {
        List<Object> list = new ArrayList<>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            Note n = notes.get(i);
            if (n.to == viewer.id && !(unviewedOnly && n.viewed) && (n.postId == 0 || posts.containsKey(n.postId)))
                list.add(map("id", n.id, "type", n.type, "date", date(n.time),
                        "totalSecondsElapsed", elapsed(n.time), "initiatorUser", user(account(n.from), viewer), "targetUser", user(viewer, viewer),
                        "galtavo", n.postId == 0 ? null : post(posts.get(n.postId), viewer), "success", true));
        }
        return list;
    }

    private Object viewed(Req r) {
        notes.stream().filter(n -> n.to == r.viewer.id).forEach(n -> n.viewed = true);
        return ok(r.viewer.id);
    }

    // ---- JSON shapes and helpers

    /** Names the user never set go out as null. */
    private Map<String, Object> user(Account a, Account viewer) {
        Map<String, Object> user = map("id", a.id, "displayName", a.displayName,
                "email", a.email, "profilePicture", a.profilePicture, "coverPicture", a.coverPicture,
                "description", a.description, "mobileNumber", a.mobileNumber, "approved", false,
                "enable", a.active, "doesUserFollow", follows(viewer, a.id) ? 1 : 0);
        user.put("firstName", a.firstName);
        user.put("lastName", a.lastName);
        return user;
    }

    /** hasUserLiked is always sent. */
    private Map<String, Object> post(Post p, Account viewer) {
        return map("id", p.id, "message", p.message, "date", date(p.time), "totalSecondsElapsed", elapsed(p.time),
                "user", user(account(p.userId), viewer), "likeCount", p.likes.size(),
                "commentCount", p.comments.size(), "hasUserLiked", viewer != null && p.likes.contains(viewer.id),
                "tags", p.tags);
    }

    /** The reply of a change: success, errorCode 0 and the id of what it touched. */
    static Map<String, Object> ok(long identifier) {
        return map("success", true, "errorCode", 0, "identifier", identifier);
    }

    static Map<String, Object> fail(int code, String message) {
        return map("success", false, "errorCode", code, "message", message, "identifier", 0);
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            if (pairs[i + 1] != null)
                m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static <T> List<T> page(List<T> list, Req r, int total) {
        int begin = (int) Math.max(0, Math.min(r.num("begin", 0), list.size()));
        int end = (int) Math.max(begin, Math.min(list.size(), begin + Math.min(r.num("total", total), 2000)));
        return new ArrayList<>(list.subList(begin, end));
    }

    private static <T> List<T> first(List<T> list) {
        return list.subList(0, Math.min(20, list.size()));
    }

    private List<Object> postsJson(List<Post> list, Account viewer) {
        List<Object> json = new ArrayList<>();
        list.forEach(p -> json.add(post(p, viewer)));
        return json;
    }

    private List<Object> usersJson(List<Account> list, Account viewer) {
        List<Object> json = new ArrayList<>();
        list.forEach(a -> json.add(user(a, viewer)));
        return json;
    }

    private List<Post> newest(Predicate<Post> filter) {
        return posts.descendingMap().values().stream().filter(filter).collect(Collectors.toList());
    }

    private List<Post> postsOf(int userId) {
        return newest(p -> p.userId == userId);
    }

    private Account account(int id) {
        return id >= 1 && id <= accounts.size() ? accounts.get(id - 1) : null;
    }

    private Account byEmail(String email) {
        for (Account a : accounts)
            if (email != null && a.email.equalsIgnoreCase(email.trim()))
                return a;
        return null;
    }

    /** Unverified accounts are not shown to others. */
    private static boolean visible(Account a) {
        return a != null && a.active;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    private static long elapsed(long time) {
        return (System.currentTimeMillis() - time) / 1000;
    }

    /** The stand-in for the mail host: the mail is written to stderr. */
    private static void mail(String to, String text) {
        System.err.println("[stub backend mail] to " + to + ": " + text);
    }
}
