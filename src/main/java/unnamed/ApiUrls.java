package unnamed;

/**
 * Written for the build from its callers: the original class was missing, so each member below has the
 * arity and parameter types its call sites pass. Each URL copies the host, script and mod/sub/act/typ/take
 * style of the literal URLs of the same API elsewhere in the code. Where only the host is known, the sub/take
 * values are inferred from the member names and the callers' request and response fields.
 * The complaint (aspirasi) URLs live in ApiUrls2; the members here that mean the same thing return those.
 */
public class ApiUrls {
    // Content (tourism) API, as NewSplashActivity calls it literally:
    // http://mobile.portal.example/solonew/index.php?mod=m.services&sub=content&act=view&typ=html&take=content_multicat&lang=id&menu_id=20&typ_content=article
    private static final String CONTENT = "http://mobile.portal.example/solonew/index.php?mod=m.services";
    // Plain files on the same host and app folder, laid out like api.example/solonew/files/content/ (TimelineTripActivity)
    // beside api.example/solonew/index.php, and like mobile.example/app/files/content/ (JsonHelper).
    private static final String FILES = "http://mobile.portal.example/solonew/files/";
    // Member notification stream, host of NotificationListActivity's literal ...&sub=UpdateStreamRead&act=do&typ=json.
    private static final String STREAM = "http://portal.example/app/index.php?mod=m.services";
    // E-magazine API, as SearchResultMagzActivity calls it literally.
    private static final String MAGAZINE = "http://api.magazine-portal.example/";
    // Dashboard "services" endpoint (the dataset is chosen by request headers), as EwarasActivity calls it literally.
    private static final String DASHBOARD = "http://api.example/proyek/2017/solo/dashboard/index.php?mod=services&sub=services&act=get&typ=json";
    // PIHPS price list fallback: prices.example/api/ host as in PantauanInflasiActivity, getPrices as in PihpsSoloActivity.
    private static final String PIHPS_PRICES = "http://prices.example/api/getPrices";
    // Nothing in the code tells the e-retribusi login URL; this is the host/script of the closest related literal
    // (MenuERetribusiActivity's bill request to the same service).
    private static final String ERETRIBUSI = "http://203.0.113.10/vtax-service/service.php";
    // Graph picture JSON ({data:{url}}), as MainActivity/MoreFragment ask "/me/picture" with redirect=false&type=large.
    private static final String GRAPH = "https://graph.facebook.com/";

    /** The key is a setting name only: the encoded token the callers pass is NOT decoded or decrypted here.
     *  The URL comes from the system property "apiurls.&lt;key&gt;", else "apiurls.pihps" (settable with -D, which a
     *  key ending in '=' is not), else the plain PIHPS price URL. */
    public static String getUrl(String key){ return System.getProperty("apiurls." + key, System.getProperty("apiurls.pihps", PIHPS_PRICES)); }
    /** E-retribusi login (MenuERetribusiActivity): system property "apiurls.eretribusi.login", else the service host. */
    public static String getUrl(){ return System.getProperty("apiurls.eretribusi.login", ERETRIBUSI); }

    // Content lists and categories (result[] parsed by JsonHelper.getLocationsByCategory / getLocations).
    public static String getCategoriesUrl(String lang, int menuId){ return CONTENT + "&sub=category&act=view&typ=html&lang=" + lang + "&menu_id=" + menuId; }
    public static String getContentUrl(String lang, int catId){ return CONTENT + "&sub=content&act=view&typ=html&take=content_cat&lang=" + lang + "&cat_id=" + catId; }
    public static String getCategoryUrl(String lang, int catId){ return getContentUrl(lang, catId); }
    public static String getNearbyUrl(String lang, int menuId){ return CONTENT + "&sub=content&act=view&typ=html&take=content_multicat&lang=" + lang + "&menu_id=" + menuId; }
    public static String buildNearbyUrl(String lang, int menuId){ return getNearbyUrl(lang, menuId); }
    // Menu 4: MainActivity parses this reply with getLocationsByCategory(.., 4, ..) like the other nearby lists.
    public static String nearbyUrl(String lang, double lat, double lng){ return getNearbyUrl(lang, 4) + "&lat=" + lat + "&lng=" + lng; }
    public static String getFeaturedUrl(String lang){ return CONTENT + "&sub=content&act=view&typ=html&take=featured&lang=" + lang; }
    public static String featuredImagesUrl(String lang){ return getFeaturedUrl(lang); }
    public static String getFeaturedEventUrl(String lang){ return CONTENT + "&sub=event&act=view&typ=html&take=featured&lang=" + lang; }
    public static String getEventUrl(String lang){ return CONTENT + "&sub=event&act=view&typ=html&take=all&lang=" + lang; }
    /** POST with form field "title" (SearchActivity). */
    public static String searchUrl(String lang){ return CONTENT + "&sub=content&act=view&typ=html&take=search&lang=" + lang; }

    // Comments and ratings; the POST keys in NewDetailDestinationActivity are mod=m.services, sub=setCommentContent /
    // setCommentEvent, act=do, typ=json, user_id, name, comment, rate, content_id / event_id. Callers URL-encode name and comment.
    public static String getContentCommentsUrl(int id){ return CONTENT + "&sub=getCommentContent&act=view&typ=html&content_id=" + id; }
    public static String getEventCommentsUrl(int id){ return CONTENT + "&sub=getCommentEvent&act=view&typ=html&event_id=" + id; }
    public static String getDestinationCommentsUrl(int id){ return getContentCommentsUrl(id); }
    public static String getCommentsUrl(int id){ return getContentCommentsUrl(id); }
    // Used for category 88, which is the event category at every caller; the reply is parsed like event comments.
    public static String getPhotoCommentsUrl(int id){ return getEventCommentsUrl(id); }
    public static String getRateContentUrl(String userId, int id, float rate, String name, String comment){ return CONTENT + "&sub=setCommentContent&act=do&typ=json&user_id=" + userId + "&content_id=" + id + "&rate=" + rate + "&name=" + name + "&comment=" + comment; }
    public static String getRateEventUrl(String userId, int id, float rate, String name, String comment){ return CONTENT + "&sub=setCommentEvent&act=do&typ=json&user_id=" + userId + "&event_id=" + id + "&rate=" + rate + "&name=" + name + "&comment=" + comment; }
    public static String getPostDestinationCommentUrl(String userId, int id, float rate, String name, String comment){ return getRateContentUrl(userId, id, rate, name, comment); }
    public static String getPostEventCommentUrl(String userId, int id, float rate, String name, String comment){ return getRateEventUrl(userId, id, rate, name, comment); }

    // User pictures: GET returning {data:{url}}.
    public static String facebookPictureUrl(String userId){ return GRAPH + userId + "/picture?redirect=false&type=large"; }
    public static String getUserPictureUrl(String userId){ return facebookPictureUrl(userId); }
    public static String getUserImageUrl(String userId){ return facebookPictureUrl(userId); }

    // Photo gallery (GalleryActivity, GalleryDetailActivity, PhotoReadyActivity).
    public static String getGalleryListUrl(int page){ return CONTENT + "&sub=gallery&act=view&typ=html&page=" + page; }
    public static String getImageByIdUrl(String galleryId){ return CONTENT + "&sub=gallery&act=view&typ=html&gallery_id=" + galleryId; }
    public static String checkLikedUrl(String galleryId, int memberId){ return CONTENT + "&sub=checkLikeGallery&act=view&typ=html&gallery_id=" + galleryId + "&user_id=" + memberId; }
    public static String likeUrl(String galleryId, int memberId){ return CONTENT + "&sub=likeGallery&act=do&typ=json&gallery_id=" + galleryId + "&user_id=" + memberId; }
    public static String unlikeUrl(String galleryId, int memberId){ return CONTENT + "&sub=unlikeGallery&act=do&typ=json&gallery_id=" + galleryId + "&user_id=" + memberId; }
    public static String getCommentsUrl(String galleryId, int page){ return CONTENT + "&sub=getCommentGallery&act=view&typ=html&gallery_id=" + galleryId + "&page=" + page; }
    /** POST gallery_id, user_id, name, comment. */
    public static String getCommentUrl(){ return CONTENT + "&sub=setCommentGallery&act=do&typ=json"; }
    /** POST user_id, name, desc, image_gallery (Base64), lat, lng, location. */
    public static String uploadGalleryUrl(){ return CONTENT + "&sub=uploadGallery&act=do&typ=json"; }

    // Membership notifications; callers append "&page=N" (and "&member_id=").
    public static String getNotificationsUrl(){ return STREAM + "&sub=Stream&act=view&typ=html"; }

    // E-magazine list and its files (content and cover both go through buildContentUrl).
    public static String getMagazineListUrl(){ return MAGAZINE + "index.php?mod=m.services&sub=Emagazine&act=view&typ=html&lang=id"; }
    public static String buildContentUrl(String name){ return MAGAZINE + "files/content/" + name; }

    // Dashboard datasets (Gakin, DataPengangguran, Wasis) are picked by headers on one URL.
    public static String getDashboardUrl(){ return DASHBOARD; }
    public static String getGakinUrl(){ return getDashboardUrl(); }
    public static String getDataUrl(){ return getDashboardUrl(); }

    // Complaint delegation (DelegationResponseFragment): the ApiUrls2 URLs.
    public static String getOpdUrl(){ return ApiUrls2.getUnitDelegationUrl(); }
    public static String getDelegationUrl(){ return ApiUrls2.getDelegationUrl(); }
    public static String getCategoryUrl(String unitId){ return ApiUrls2.getCatByUnitUrl(unitId); }

    // Plain image paths. The cat argument does not change the folder: the literal URLs keep content, event and
    // gallery-slide images alike under files/content/ (JsonHelper's itinerary, timeline and event images).
    public static String buildImageUrl(int cat, String name){ return FILES + "content/" + name; }
    public static String buildFeaturedUrl(String name){ return FILES + "content/" + name; }
    public static String buildPhotoUrl(String name){ return FILES + "gallery/" + name; }
    // Callers pass either a stored URL (slideshow rows hold buildFeaturedUrl results) or a bare gallery_photo name.
    public static String imageUrl(String path){ return isUrl(path) ? path : buildPhotoUrl(path); }
    public static String getImageUrl(String path){ return isUrl(path) ? path : buildFeaturedUrl(path); }
    // Not a URL: every caller stores the result and looks it up with getIdentifier(name, "drawable"), so this is the
    // drawable name for an OpenWeatherMap icon code such as "10d" (resource names cannot start with a digit).
    public static String buildIconUrl(String icon){ return "ic_weather_" + icon; }

    private static boolean isUrl(String path){ return path != null && (path.startsWith("http://") || path.startsWith("https://")); }
}
