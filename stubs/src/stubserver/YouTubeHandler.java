// Part of the stand-in server (stubs/src/stubserver): the YouTube Data API v3 host www.googleapis.com, its
// /youtube/v3/playlistItems. Records of "playlist_items" are videos {playlistId, videoId, title, description,
// channelId, channelTitle, publishedAt, thumbnail}; the answer holds the playlist's videos page by page
// (maxResults, default 5, at most 50) in the API's shape, with nextPageToken while more follow. A missing key
// gets 403, a missing playlistId or an unknown pageToken 400, both with the API's error object.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class YouTubeHandler implements Handler {
    private final DataStore data;

    public YouTubeHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        if (!"/youtube/v3/playlistItems".equals(req.path)) {
            return error(404, "notFound");
        }
        // Any non-empty key passes here and the part parameter is never read, unlike the YouTube
        // Data API, which checks the key and requires part.
        String key = req.param("key");
        if (key == null || key.isEmpty()) {
            return error(403, "forbidden");
        }
        String playlistId = req.param("playlistId");
        if (playlistId == null || playlistId.isEmpty()) {
            return error(400, "playlistIdRequired");
        }
        int size = 5;
        try {
            if (req.param("maxResults") != null) {
                size = Math.max(0, Math.min(50, Integer.parseInt(req.param("maxResults"))));
            }
        } catch (NumberFormatException e) {
            return error(400, "invalidParameter");
        }
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject video : data.list("playlist_items")) {
            if (playlistId.equals(video.get("playlistId").getAsString())) {
                videos.add(video);
            }
        }
        int start = 0;
        String token = req.param("pageToken");
        // Page tokens here are "PT" plus the start offset, while the real API's page tokens are
        // opaque strings.
        if (token != null && !token.isEmpty()) {
            try {
                start = Integer.parseInt(token.replaceFirst("^PT", ""));
            } catch (NumberFormatException e) {
                start = -1;
            }
            if (!token.startsWith("PT") || start <= 0 || start >= videos.size()) {
                return error(400, "invalidPageToken");
            }
        }
        JsonArray items = new JsonArray();
        int end = Math.min(videos.size(), start + size);
        for (JsonObject video : videos.subList(start, end)) {
            JsonObject snippet = new JsonObject();
            for (String field : new String[]{"publishedAt", "channelId", "title", "description", "channelTitle", "playlistId"}) {
                snippet.add(field, video.get(field));
            }
            JsonObject thumb = new JsonObject();
            thumb.add("url", video.get("thumbnail"));
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("default", thumb);
            snippet.add("thumbnails", thumbnails);
            JsonObject resource = new JsonObject();
            resource.addProperty("kind", "youtube#video");
            resource.add("videoId", video.get("videoId"));
            snippet.add("resourceId", resource);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "youtube#playlistItemListResponse");
        if (end < videos.size()) {
            answer.addProperty("nextPageToken", "PT" + end);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", videos.size());
        pageInfo.addProperty("resultsPerPage", size);
        answer.add("pageInfo", pageInfo);
        answer.add("items", items);
        return HttpResponse.json(answer);
    }

    /**
     * The error object carries only code and message, without the real API's errors array.
     */
    private static HttpResponse error(int status, String reason) {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", reason);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return HttpResponse.status(status, answer.toString());
    }
}
