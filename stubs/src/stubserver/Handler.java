// Part of the stand-in server (stubs/src/stubserver): answers the requests of one host.
package stubserver;

public interface Handler {
    HttpResponse handle(HttpRequest req) throws Exception;
}
