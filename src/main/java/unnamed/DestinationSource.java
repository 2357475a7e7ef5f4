package unnamed;

import java.util.List;

/**
 * A remote source of AR destinations: the request URL for a location and radius, and the
 * destinations read from that URL.
 */
public abstract class DestinationSource {

    public abstract String createRequestUrl(double lat, double lon, double alt, float radius, String locale);

    public abstract List<Destination> parse(String url);
}
