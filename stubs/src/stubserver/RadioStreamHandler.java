// Part of the stand-in server (stubs/src/stubserver): the radio host radio-stream.example:7000 (a Shoutcast-style
// server). Each record of "stream" is a station mount: {"mount": path such as "/" or "/;", "type": content type,
// "bytes": the audio as Base64}; a request for a mount gets its bytes, any other path 404 (station off the air).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Base64;

public final class RadioStreamHandler implements Handler {
    private final DataStore data;

    public RadioStreamHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        for (JsonObject mount : data.list("stream")) {
            if (req.path.equals(mount.get("mount").getAsString())) {
                String type = mount.has("type") ? mount.get("type").getAsString() : "audio/mpeg";
                return new HttpResponse(200, type, Base64.getDecoder().decode(mount.get("bytes").getAsString()));
            }
        }
        return HttpResponse.status(404, "{\"status\":false,\"message\":\"stream offline\"}");
    }
}
