// Part of the stand-in server (stubs/src/stubserver): the news sites' RSS 2.0 feeds (one class for the feed
// hosts). Each record of "rss" is one article of a feed: {"feed": host + path of the feed URL (plus "?feed=X"
// for a WordPress ?feed= query), "title", "link", "pubDate", "description", "content", "image"}. A feed URL
// gets its articles in data order as RSS XML; a URL no record names gets 404.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public final class RssHandler implements Handler {
    private final DataStore data;

    public RssHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        String feed = req.host + req.path + (req.query.containsKey("feed") ? "?feed=" + req.query.get("feed") : "");
        StringBuilder items = new StringBuilder();
        boolean known = false;
        for (JsonObject article : data.list("rss")) {
            if (!feed.equals(article.get("feed").getAsString())) {
                continue;
            }
            known = true;
            items.append("<item>")
                    .append(element("title", article)).append(element("link", article)).append(element("pubDate", article))
                    .append("<description><![CDATA[").append(text(article, "description")).append("]]></description>")
                    .append("<content:encoded><![CDATA[").append(text(article, "content")).append("]]></content:encoded>");
            if (article.has("image")) {
                items.append("<enclosure url=\"").append(escape(text(article, "image"))).append("\" type=\"image/jpeg\"/>");
            }
            items.append("</item>");
        }
        if (!known) {
            return new HttpResponse(404, "text/html; charset=utf-8", "<html><body>Not Found</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>"
                + "<title>" + escape(req.host) + "</title><link>https://" + escape(req.host) + "/</link>"
                + items + "</channel></rss>";
        return new HttpResponse(200, "application/rss+xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String text(JsonObject article, String name) {
        return article.has(name) ? article.get(name).getAsString() : "";
    }

    private static String element(String name, JsonObject article) {
        return "<" + name + ">" + escape(text(article, name)) + "</" + name + ">";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
