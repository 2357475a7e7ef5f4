// Part of the stand-in server (stubs/src/stubserver): one parsed request.
package stubserver;

import java.util.Map;

public final class HttpRequest {
    public final String method;
    public final String host;
    public final String path;
    /** Query parameters, URL-decoded. */
    public final Map<String, String> query;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    /** Form parameters of an application/x-www-form-urlencoded POST, URL-decoded (empty otherwise). */
    public final Map<String, String> form;
    /** The raw body as UTF-8 text ("" when none). */
    public final String body;

    public HttpRequest(String method, String host, String path, Map<String, String> query,
                       Map<String, String> headers, Map<String, String> form, String body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.form = form;
        this.body = body;
    }

    /** A query parameter, or else a form parameter, or null. */
    public String param(String name) {
        String value = query.get(name);
        return value != null ? value : form.get(name);
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }
}
