/*
 * Builds the request URLs the app sends to its web services. Methods that go through getSiteUrl
 * put a path after the HTTPS site base. The category-by-unit and delegation methods return
 * complete literals on a second host over plain HTTP, so changing the base in getSiteUrl does not
 * move them. Page numbers, ids and unit lists are concatenated into the query as given.
 */
package unnamed;

public class ApiUrls2 {
    public static String getCategoryUrl(int page){
        return ApiUrls2.getSiteUrl("index.php?mod=services&sub=aspCat&act=view&typ=html&page="+page);
    }
    public static String getAllAspirasiUrl(int page){
        return ApiUrls2.getSiteUrl("index.php?mod=services&sub=allAspirasi&act=view&typ=html&take=all&attach=1&comment=0&response=0&page="+page);
    }
    /**
     * data goes last as the units parameter; with data "3" and page 2 the URL ends in
     * "&page=2&units=3".
     */
    public static String getUnitAspirasiUrl(String data, int page){
        return ApiUrls2.getSiteUrl("index.php?mod=services&sub=aspirasibyUnit&attach=yes&act=view&typ=html&take=all&attach=1&comment=0&response=0&page="+page+"&units="+data);
    }
    public static String getSiteUrl(String shortPath){
        return "https://complaints.example/"+shortPath;
    }
    public static String getResponseUrl(int aspID){
        return ApiUrls2.getSiteUrl("index.php?mod=services&sub=responsebyAspId&act=view&typ=html&asp_id="+aspID);
    }


    public static String getCatByUnitUrl(String unitId){
        return "http://reports.example/admin/index.php?mod=services&sub=catByUnit&act=view&typ=html&unit_id="+unitId;
    }
    public static String getUnitDelegationUrl(){
        return "http://reports.example/admin/index.php?mod=services&sub=unitDelegasi&act=view&typ=html";
    }
    public static String getCancelDelegationUrl(){
        return "http://reports.example/admin/index.php?mod=services&sub=cancelDelegasiAspirasi&act=do&typ=json";
    }
    public static String getDelegationUrl(){
        return "http://reports.example/admin/index.php?mod=services&sub=delegasiAspirasi&act=do&typ=json";
    }
    public static String getResponseManagementUrl(){
        return "https://complaints.example/index.php?mod=services&sub=ResponAspbyManajemen&typ=json&act=do";
    }
    public static String getSendAspirasiUrl(){
        return "https://complaints.example/index.php?mod=services&sub=kirimAsp&act=do&typ=json";
    }
    public static String getManagementLoginUrl(){
        return "https://complaints.example/index.php?mod=services&sub=loginManajemenAsp&act=do&typ=html";
    }
    public static String getSetDeviceUrl(){
        return "https://complaints.example/index.php?mod=services&sub=setRegDevice&act=do&typ=json";
    }


}
