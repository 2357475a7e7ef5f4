// Part of the stand-in server (stubs/src/stubserver): the photo-gallery part of mobile.portal.example's content
// API (PortalHandler passes these subs on): pages of photos (newest first), a photo by id with its like and
// comment counts, the liked check, like and unlike, pages of comments and a posted comment, and the upload; from
// the resources "gallery", "gallery_likes" (a log of likes and unlikes, the latest per member counts) and
// "gallery_comments". Uploads and comments are stored and show in later reads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GalleryApi {
    static final int PAGE_SIZE = 6;
    static final int COMMENT_PAGE_SIZE = 5;
    /** Points a member earns for an uploaded photo. */
    static final int UPLOAD_POINTS = 10;
    private final DataStore data;

    GalleryApi(DataStore data) {
        this.data = data;
    }

    HttpResponse handle(HttpRequest req) {
        switch (req.param("sub")) {
            case "gallery":
                return req.param("gallery_id") != null ? byId(req.param("gallery_id")) : page(req.param("page"));
            case "checkLikeGallery":
                return checkLiked(req);
            case "likeGallery":
                return like(req, true);
            case "unlikeGallery":
                return like(req, false);
            case "getCommentGallery":
                return comments(req);
            case "setCommentGallery":
                return addComment(req);
            default:
                return upload(req);
        }
    }

    /** Photos newest first (by created_timestamp, then by id), PAGE_SIZE a page; pages start at 1. */
    private HttpResponse page(String pageParam) {
        Integer page = PortalHandler.toInt(pageParam);
        if (page == null || page < 1) {
            return HttpResponse.json(TripHandler.fail("page tidak valid"));
        }
        List<JsonObject> photos = data.list("gallery");
        photos.sort((a, b) -> {
            int byTime = Long.compare(b.get("created_timestamp").getAsLong(), a.get("created_timestamp").getAsLong());
            return byTime != 0 ? byTime : Integer.compare(PortalHandler.toInt(b.get("gallery_id")), PortalHandler.toInt(a.get("gallery_id")));
        });
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(photos.size(), page * PAGE_SIZE); i++) {
            JsonObject photo = photos.get(i);
            photo.addProperty("totalComment", commentsOf(photo.get("gallery_id").getAsString()).size());
            result.add(photo);
        }
        return result(result);
    }

    private HttpResponse byId(String galleryId) {
        JsonArray result = new JsonArray();
        JsonObject photo = find(galleryId);
        if (photo != null) {
            photo.addProperty("totalLikes", likers(galleryId).size());
            photo.addProperty("totalComment", commentsOf(galleryId).size());
            result.add(photo);
        }
        return result(result);
    }

    private HttpResponse checkLiked(HttpRequest req) {
        String galleryId = req.param("gallery_id");
        if (find(galleryId) == null || PortalHandler.toInt(req.param("user_id")) == null) {
            JsonObject answer = new JsonObject();
            answer.add("result", TripHandler.fail("gallery_id atau user_id tidak valid"));
            return HttpResponse.json(answer);
        }
        JsonObject result = new JsonObject();
        result.addProperty("response", likers(galleryId).contains(String.valueOf(PortalHandler.toInt(req.param("user_id")))));
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return HttpResponse.json(answer);
    }

    private HttpResponse like(HttpRequest req, boolean liked) {
        String galleryId = req.param("gallery_id");
        Integer userId = PortalHandler.toInt(req.param("user_id"));
        JsonObject status = new JsonObject();
        if (find(galleryId) == null || userId == null || userId == 0) {
            status.addProperty("status", false);
            status.addProperty("message", "gallery_id atau user_id tidak valid");
        } else {
            JsonObject record = new JsonObject();
            record.addProperty("gallery_id", galleryId);
            record.addProperty("user_id", String.valueOf(userId));
            record.addProperty("liked", liked);
            data.add("gallery_likes", record);
            status.addProperty("status", true);
            status.addProperty("totalLikes", likers(galleryId).size());
        }
        JsonArray result = new JsonArray();
        result.add(status);
        return result(result);
    }

    /** Comments of a photo newest first, COMMENT_PAGE_SIZE a page; pages start at 0. */
    private HttpResponse comments(HttpRequest req) {
        Integer page = PortalHandler.toInt(req.param("page"));
        if (find(req.param("gallery_id")) == null || page == null || page < 0) {
            return HttpResponse.json(TripHandler.fail("gallery_id atau page tidak valid"));
        }
        List<JsonObject> comments = commentsOf(req.param("gallery_id"));
        Collections.reverse(comments);
        JsonArray result = new JsonArray();
        for (int i = page * COMMENT_PAGE_SIZE; i < Math.min(comments.size(), (page + 1) * COMMENT_PAGE_SIZE); i++) {
            result.add(comments.get(i));
        }
        return result(result);
    }

    private HttpResponse addComment(HttpRequest req) {
        String galleryId = req.param("gallery_id");
        String comment = req.param("comment");
        JsonObject status = new JsonObject();
        if (!"POST".equals(req.method) || find(galleryId) == null || PortalHandler.toInt(req.param("user_id")) == null
                || comment == null || comment.isEmpty()) {
            status.addProperty("status", false);
            status.addProperty("message", "data komentar tidak lengkap");
        } else {
            JsonObject record = new JsonObject();
            record.addProperty("gallery_id", galleryId);
            record.addProperty("user_id", req.param("user_id"));
            record.addProperty("name", req.param("name"));
            record.addProperty("user_comment", comment);
            record.addProperty("date_comment", System.currentTimeMillis() / 1000);
            data.add("gallery_comments", record);
            status.addProperty("status", true);
        }
        JsonObject answer = new JsonObject();
        answer.add("result", status);
        return HttpResponse.json(answer);
    }

    /** Stores the photo as the newest one; answers the points earned, or status false with a message. */
    private HttpResponse upload(HttpRequest req) {
        Integer userId = PortalHandler.toInt(req.param("user_id"));
        String image = req.param("image_gallery");
        JsonObject status = new JsonObject();
        if (!"POST".equals(req.method) || userId == null || userId == 0 || image == null || image.isEmpty()) {
            status.addProperty("status", false);
            status.addProperty("message", "Foto gagal diunggah: data tidak lengkap");
        } else if (decodedLength(image) < 0) {
            status.addProperty("status", false);
            status.addProperty("message", "Foto gagal diunggah: format foto tidak valid");
        } else {
            int id = 1;
            for (JsonObject photo : data.list("gallery")) {
                id = Math.max(id, PortalHandler.toInt(photo.get("gallery_id")) + 1);
            }
            long now = System.currentTimeMillis() / 1000;
            JsonObject photo = new JsonObject();
            photo.addProperty("gallery_id", String.valueOf(id));
            photo.addProperty("gallery_photo", "upload_" + id + ".jpg");
            photo.addProperty("image_bytes", decodedLength(image));
            photo.addProperty("gallery_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now * 1000)));
            photo.addProperty("gallery_lat", orEmpty(req.param("lat")));
            photo.addProperty("gallery_lng", orEmpty(req.param("lng")));
            photo.addProperty("gallery_location", orEmpty(req.param("location")));
            photo.addProperty("name", orEmpty(req.param("name")));
            photo.addProperty("user_id", String.valueOf(userId));
            photo.addProperty("description", orEmpty(req.param("desc")));
            photo.addProperty("created_timestamp", now);
            data.add("gallery", photo);
            status.addProperty("status", true);
            status.addProperty("message", "Foto berhasil diunggah");
            status.addProperty("image_point", UPLOAD_POINTS);
        }
        JsonArray result = new JsonArray();
        result.add(status);
        return result(result);
    }

    private JsonObject find(String galleryId) {
        Integer id = PortalHandler.toInt(galleryId);
        for (JsonObject photo : data.list("gallery")) {
            if (id != null && id.equals(PortalHandler.toInt(photo.get("gallery_id")))) {
                return photo;
            }
        }
        return null;
    }

    /** Members whose latest like record for the photo is a like. */
    private List<String> likers(String galleryId) {
        Map<String, Boolean> latest = new LinkedHashMap<>();
        for (JsonObject record : data.list("gallery_likes")) {
            if (PortalHandler.toInt(galleryId).equals(PortalHandler.toInt(record.get("gallery_id")))) {
                latest.put(record.get("user_id").getAsString(), record.get("liked").getAsBoolean());
            }
        }
        List<String> likers = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : latest.entrySet()) {
            if (entry.getValue()) {
                likers.add(entry.getKey());
            }
        }
        return likers;
    }

    /** Comments of a photo in the order they were stored. */
    private List<JsonObject> commentsOf(String galleryId) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject record : data.list("gallery_comments")) {
            if (PortalHandler.toInt(galleryId).equals(PortalHandler.toInt(record.get("gallery_id")))) {
                comments.add(record);
            }
        }
        return comments;
    }

    /** Bytes of the Base64 image, or -1 when it is no Base64. */
    private static int decodedLength(String base64) {
        try {
            return java.util.Base64.getMimeDecoder().decode(base64).length;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static HttpResponse result(JsonArray result) {
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return HttpResponse.json(answer);
    }

}
