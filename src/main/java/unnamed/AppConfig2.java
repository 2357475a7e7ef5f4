package unnamed;

/**
 * Addresses of the e-tax service (the host of its literal URLs, e.g. EpbbSearchByNameActivity's
 * ".../pajak/api/solodstpbb/getnamaalamat"): baseUrl and BASE_URL are one value under two names.
 */
public class AppConfig2 {
    public static final String baseUrl = "https://tax-portal.example";
    public static final String BASE_URL = baseUrl;
    // The local-tax search by name and address, beside the PBB one (getnamaalamat).
    public static final String pajakByNameUrl = baseUrl + "/pajak/api/solodstpbb/getnamaalamatnpwpd";
}
