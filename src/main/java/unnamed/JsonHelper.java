/*
 * Turns JSON arrays and objects from the app's web services into lists of model objects, with one
 * static method for each response shape. Nearly every method follows the same pattern: start an
 * empty list, walk the entries inside a single try block, copy named fields into a fresh model
 * through its setters, and return the list. The try wraps the whole loop, so the first
 * JSONException ends parsing (in getEvents any Exception does). The caller then gets only the
 * entries finished before the failure, and never null. The place and event parsers also work out a
 * distance in kilometres from the user's location through AppUtils.distanceMeters, and the two
 * place parsers sort their result with AppUtils.sortPlacesByDistance. Image and file names become
 * full URLs through ApiUrls builders or fixed host prefixes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, and every method is static and stands alone, so callers can use any method in
 * any order without setup. Each call builds and returns its own new list. Nothing is cached
 * between calls.
 */
public class JsonHelper {
    //all locations
    //parses the places and sorts them by distance to the user location
    public static List<PlaceItem> getLocations(JSONArray jsonArray, LatLng userloc){

        // The list is filled inside the try and sorted after the catch. So a list cut short by a
        // parse failure is still returned in distance order.
        List<PlaceItem> listS = new ArrayList<>();
        // Declared once outside the loop, but each pass assigns a new PlaceItem, so no two list
        // entries share an object.
        PlaceItem place;


        // One try covers the whole array. If entry 3 of 10 lacks a required key, entries 0 to 2
        // are returned and the rest are dropped.
        try {
            // jsonArray must be non-null: length() on null throws NullPointerException, which the
            // JSONException handler below does not catch.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                place = new PlaceItem();
                // getInt takes a JSON number or a numeric string such as "12". A missing key or
                // non-numeric text throws, and that ends the parse.
                place.setId(jsonObject.getInt("id"));
                place.setName(jsonObject.getString("name"));
                place.setDescription(jsonObject.getString("description"));
                // The coordinate is first read as text so that an empty value skips getDouble,
                // which would throw on "". For example, "" leaves the latitude as PlaceItem's
                // default, while "-6.91" stores -6.91.
                if (!TextUtils.isEmpty(jsonObject.getString("lat"))) {
                    place.setLatitude(jsonObject.getDouble("lat"));
                }
                if (!TextUtils.isEmpty(jsonObject.getString("lng"))) {
                    place.setLongitude(jsonObject.getDouble("lng"));
                }


                // Without an image name no URL is built and the place keeps its default image.
                // getLocationsByCategory passes its category argument where this method passes the
                // constant 6.
                if (!TextUtils.isEmpty(jsonObject.getString("images"))) {
                    place.setImage(ApiUrls.buildImageUrl(6, jsonObject.getString("images")));
                }
                // The JSON rating is read as a double and narrowed to float for the model.
                place.setRating((float) jsonObject.getDouble("rating"));
                place.setComment(jsonObject.getInt("comment"));
                place.setTarif(jsonObject.getString("tarif"));
                place.setRoomType(jsonObject.getString("room_type"));
                place.setRooms(jsonObject.getString("rooms"));
                place.setFacility(jsonObject.getString("facility"));


                //gallery images
                JSONArray galleryArray=jsonObject.getJSONArray("gallery_images");

                // The gallery list is built and attached to the place, as in
                // getLocationsByCategory; parsing still throws if "gallery_images" is missing or
                // any slide lacks a field.
                List<GalleryItem> imgGlry = new ArrayList<>();
                // An empty "gallery_images" array skips the loop, and the empty list is still
                // attached below, so each place carries a gallery list.
                if (galleryArray.length()>0) {

                    for (int j=0;j<galleryArray.length();j++){
                        JSONObject glrySlide=galleryArray.getJSONObject(j);
                        GalleryItem gI = new GalleryItem();
                        gI.setImageId(glrySlide.getString("image_id"));
                        gI.setContentId(glrySlide.getString("content_id"));
                        // Gallery slides always pass 0 to buildImageUrl, whatever value the main
                        // image used.
                        gI.setImage(ApiUrls.buildImageUrl(0,glrySlide.getString("image")));//data gallery slide
                        gI.setDescImage(glrySlide.getString("desc_image"));
                        gI.setDate(glrySlide.getString("date"));
                        imgGlry.add(gI);
                    }

                }

                // The point uses whatever latitude and longitude the place holds now, including
                // defaults when "lat" or "lng" was empty. Google's LatLng clamps latitude to [-90,
                // 90] and wraps longitude into [-180, 180).
                LatLng placeLoc = new LatLng(place.getLatitude(),place.getLongitude());
                double jarak = AppUtils.distanceMeters(userloc,placeLoc);
                // distanceMeters returns metres, and the model stores kilometres. For example,
                // 2,450 m gives 2.45 km.
                double documentedDistance=jarak/1000;
                place.setDistance(documentedDistance);//jarak disini dalam bentuk km. convert meter : /1000
                // The gallery is attached last, after the distance, so a place reaching list.add
                // always has both.
                place.setGalleryImages(imgGlry);
                listS.add(place);

            }
        } catch (JSONException e) {
            // Only the stack trace is printed. The caller still gets the partial list, sorted
            // below.
            e.printStackTrace();
        }

        // Sorts the same list in place before returning it, so callers get nearest-first order.
        AppUtils.sortPlacesByDistance(listS);
        return listS;
    }

    //hospital names
    public static List<StringBundle> getHospitals(JSONArray jSonArray){
        // Each hospital becomes a StringBundle with five text slots: first the id, second the
        // name, third the phone, fourth "lng" and fifth "lat". Readers must take longitude from
        // the fourth slot and latitude from the fifth.
        List<StringBundle> list = new ArrayList<>();

        // As elsewhere, one bad entry ends the loop, and the hospitals parsed before it are
        // returned.
        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                StringBundle rs = new StringBundle();
                rs.setFirst(jSonObject.getString("id_rs"));
                rs.setSecond(jSonObject.getString("nama_rs"));
                rs.setThird(jSonObject.getString("telepon"));
                // "lat" goes into the fifth slot and "lng" into the fourth, in that order.
                // Swapping these calls would change which getter returns which coordinate.
                rs.setFifth(jSonObject.getString("lat"));
                rs.setFourth(jSonObject.getString("lng"));

                list.add(rs);
            }
        }

        catch (JSONException e){
            // The error is logged through AppUtils under the tag "JSONHelper", and the partial
            // list is returned.
            AppUtils.logMessage("JSONHelper","getAllRS : " + e.getMessage());
        }

        return list;
    }

    //data tak sekolah
    public static List<KelurahanItem> getNonSchoolRecords(JSONArray jSonArray){
        // Returns period, kelurahan and count for each record, all kept as text, except records
        // from two periods that are skipped.
        List<KelurahanItem> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                // The item is created before the period check, so skipped records build an object
                // that is then discarded.
                KelurahanItem a = new KelurahanItem();

                // The match is a whole-string comparison that ignores case. "semester 1 2018" is
                // skipped, but "2017 " with a trailing space is kept. A missing "periode" key
                // throws and stops the parse.
                if(jSonObject.getString("periode").equalsIgnoreCase("Semester 1 2018") || jSonObject.getString("periode").equalsIgnoreCase("2017") ){
                    //these periods are skipped
                }else{

                    // "periode" is read a third time here. Each read goes back to the JSON object,
                    // so all three see the same value.
                    a.setPeriod(jSonObject.getString("periode"));
                    a.setKelurahan(jSonObject.getString("kelurahan"));
                    a.setCount(jSonObject.getString("jumlah"));

                    list.add(a);
                }



            }
        }

        catch (JSONException e){
            // This log label is shared with getSchoolRecords, so the message alone does not say
            // which method failed.
            AppUtils.logMessage("JSONHelper","getDataTakSekolah : " + e.getMessage());
        }

        return list;
    }

    //ready rs
    public static List<HospitalInfo> getHospitalDashboards(Context context, JSONArray jSonArray){
        // Builds a dashboard for each hospital, joining room availability from the JSON with the
        // hospital name from the local database through TableHelper. A Context is needed only for
        // that database lookup.
        List<HospitalInfo> list = new ArrayList<>();
        // A single variable is reused for every room, but each pass assigns a new RoomPrice, so
        // list entries stay separate.
        RoomPrice roomInfo;
        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);
                HospitalInfo dashboard = new HospitalInfo();

                // Hospitals whose "id_rs" text equals "3", "5", "12" or "32" are left out
                // entirely. The comparison is on strings, so "03" or "5.0" would not match and
                // would be kept.
                if(jSonObject.getString("id_rs").equalsIgnoreCase("3") || jSonObject.getString("id_rs").equalsIgnoreCase("5") ||
                        jSonObject.getString("id_rs").equalsIgnoreCase("12")
                        || jSonObject.getString("id_rs").equalsIgnoreCase("32") ){
                    //these hospitals are skipped
                }else{



                //Get Room Array
                JSONArray roomArray = jSonObject.getJSONArray("Data_Kelas");
                // Each hospital gets its own room list. An empty "Data_Kelas" array gives an empty
                // list, while a missing key throws and ends the parse.
                List<RoomPrice> roomsPrice = new ArrayList<>();

                //create room price
                for (int j =0;j<roomArray.length();j++){
                    // Each class entry must hold "Kelas", "Kapasitas" and a nested "Kosong"
                    // object. The nested object supplies the availability through its "L" key.
                    JSONObject rA = roomArray.getJSONObject(j);
                    roomInfo = new RoomPrice();
                    roomInfo.setRoomClass(rA.getString("Kelas"));
                    roomInfo.setCapacity(rA.getString("Kapasitas"));
                    // getJSONObject throws if "Kosong" is missing or is not an object, for example
                    // a plain number. That abandons this hospital and all later ones.
                    JSONObject emptyRoom = rA.getJSONObject("Kosong");
                    roomInfo.setAvailable(emptyRoom.getString("L"));

                    roomsPrice.add(roomInfo);
                }

                // The rooms are attached before the database lookup, so the lookup never sees a
                // half-built room list.
                dashboard.setRooms(roomsPrice);
                //end of get rooms

                //get name from table rs
                ArrayList<ArrayList<Object>> rs = new TableHelper(context).getRsById(jSonObject.getString("id_rs"));
                String temp ;
                // Every returned row overwrites the name, so with several rows the last one wins.
                // With no rows the name is never set.
                for(int k=0;k<rs.size();k++){
                    ArrayList<Object> row = rs.get(k);
                    // Column 1 of the row is taken as the name through toString(). A null value in
                    // that column would throw NullPointerException, which the JSONException
                    // handler does not catch.
                    temp=row.get(1).toString();
                    dashboard.setName(temp);
                }
                //end of get name from table rs



                dashboard.setId(jSonObject.getString("id_rs"));


                // The JSON ward and staff fields go into setters with other names. For example,
                // getAddress returns "VK" and getPhone returns "ICU", so UI code must read them by
                // this mapping.
                dashboard.setAddress(jSonObject.getString("VK"));
                dashboard.setPhone(jSonObject.getString("ICU"));
                dashboard.setCategory(jSonObject.getString("ICCU"));

                // "ambulance_siaga" is stored through setGrade, and the ventilator value goes
                // through setOwner just below. Readers of HospitalInfo must follow this mapping
                // rather than the setter names.
                dashboard.setGrade(jSonObject.getString("ambulance_siaga"));

                dashboard.setOwner(jSonObject.getString("ventilator"));

                dashboard.setEmail(jSonObject.getString("dr_jaga"));
                dashboard.setNote(jSonObject.getString("dr_sp"));


                // "update" must be a whole number, or numeric text, that fits in a long. Otherwise
                // getLong throws and the rest of the array is lost.
                dashboard.setUpdatedAt(jSonObject.getLong("update"));


                // The add sits inside the else branch, so filtered hospitals never reach the list.
                list.add(dashboard);}
            }
        }

        catch (JSONException e){
            // The failure is logged and the hospitals completed so far are returned.
            AppUtils.logMessage("JSONHelper","getAllDashboard : " + e.getMessage());
        }

        return list;
    }

    //locations with menu id, category, address, phone and gallery images,
    //sorted by distance to the user location
    public static List<PlaceItem> getLocationsByCategory(JSONArray jSonArray,int category,LatLng userloc){
        // Same mapping as getLocations plus menu id, category, address, phone and the gallery,
        // with category choosing the image size or type passed to buildImageUrl.
        List<PlaceItem> list = new ArrayList<>();



        // Same single-try pattern as getLocations: a failure keeps the earlier places, and they
        // are still sorted after the catch.
        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                PlaceItem place = new PlaceItem();

                // "id" and "menu_id" must be numeric, or getInt throws and ends the parse for this
                // and all later entries.
                place.setId(jSonObject.getInt("id"));
                place.setName(jSonObject.getString("name"));
                place.setMenuId(jSonObject.getInt("menu_id"));
                place.setDescription(jSonObject.getString("description"));
                // An empty "lat" or "lng" string leaves that coordinate at the PlaceItem default,
                // which then feeds the distance below.
                if(!TextUtils.isEmpty(jSonObject.getString("lat"))) {
                    place.setLatitude(jSonObject.getDouble("lat"));
                }
                if(!TextUtils.isEmpty(jSonObject.getString("lng"))) {
                    place.setLongitude(jSonObject.getDouble("lng"));
                }
                if(!TextUtils.isEmpty(jSonObject.getString("images"))) {
                    // category only affects the main image; gallery images always use 0.
                    place.setImage(ApiUrls.buildImageUrl(category, jSonObject.getString("images")));
                }
                // The rating is narrowed from double to float. Unlike "date", a missing rating
                // throws, because getDouble has no fallback.
                place.setRating((float) jSonObject.getDouble("rating"));
                place.setComment(jSonObject.getInt("comment"));
                place.setTarif(jSonObject.getString("tarif"));
                place.setRoomType(jSonObject.getString("room_type"));
                place.setRooms(jSonObject.getString("rooms"));
                place.setFacility(jSonObject.getString("facility"));
                // "category" here is the text from the JSON, separate from the int category
                // argument, which only picks the image URL variant.
                place.setCategory(jSonObject.getString("category"));
                // The address comes from the "alamat" key, which must be present.
                place.setAddress(jSonObject.getString("alamat"));
                // Articles carry their date (the splash stores the latest one); places may not.
                place.setDate(jSonObject.optString("date"));

                //gallery images
                JSONArray galleryArray=jSonObject.getJSONArray("gallery_images");

                // Built fresh for each place. An empty "gallery_images" array leaves it empty, but
                // it is still attached below.
                List<GalleryItem> imgGlry = new ArrayList<>();
                if (galleryArray.length()>0) {

                    for (int j=0;j<galleryArray.length();j++){
                        JSONObject glrySlide=galleryArray.getJSONObject(j);
                        GalleryItem gI = new GalleryItem();
                        gI.setImageId(glrySlide.getString("image_id"));
                        gI.setContentId(glrySlide.getString("content_id"));
                        // Slides always pass 0 to buildImageUrl, so their URLs do not depend on
                        // the category argument.
                        gI.setImage(ApiUrls.buildImageUrl(0,glrySlide.getString("image")));//data gallery slide
                        gI.setDescImage(glrySlide.getString("desc_image"));
                        gI.setDate(glrySlide.getString("date"));
                        imgGlry.add(gI);
                    }

                }

                // The distance uses whatever coordinates the place holds, so a place with empty
                // "lat" and "lng" is measured from the default point.
                LatLng placeLoc = new LatLng(place.getLatitude(),place.getLongitude());
                double jarak = AppUtils.distanceMeters(userloc,placeLoc);

                // Metres become kilometres. For example, 780 m gives 0.78 km.
                double documentedDistance=jarak/1000;
                // Every place logs its distance, so a long array writes one log line per entry.
                AppUtils.logMessage("JSONHelper",
                        "getAllLocation jaraknya : "+documentedDistance );

                // The distance is set before the phone is read. If "telp" is missing, the
                // exception comes after this line and the place is not added.
                place.setDistance(documentedDistance);//jarak disini dalam bentuk km. convert meter : /1000
                // "telp" is required. A missing key stops the parse at this place, and only the
                // earlier places are returned.
                place.setPhone(jSonObject.getString("telp"));//no telp
                place.setGalleryImages(imgGlry);

                list.add(place);

            }
        }

        catch (JSONException e){
            // The failure is logged, and the partial list still goes on to the sort.
            AppUtils.logMessage("JSONHelper","getAllLocation : " + e.getMessage());
        }
        // Places are returned nearest first, the same order getLocations gives.
        AppUtils.sortPlacesByDistance(list);
        return list;
    }


    //data keluarahan
    public static List<OpdUnit> getRegions(JSONArray jSonArray){
        // Maps each region entry into an OpdUnit, keeping every field as text, including
        // numeric-looking ones such as "level" and "n".
        List<OpdUnit> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                OpdUnit w = new OpdUnit();

                // All ten keys are required. Any missing one throws, and only the regions parsed
                // before it are returned.
                w.setId(jSonObject.getString("id"));
                w.setParentId(jSonObject.getString("parent_id"));
                w.setPath(jSonObject.getString("path"));
                w.setLevel(jSonObject.getString("level"));
                w.setCode(jSonObject.getString("code"));
                w.setName(jSonObject.getString("name"));
                // The "_name" key is stored as the alternate name, apart from "name" on the line
                // above.
                w.setAltName(jSonObject.getString("_name"));
                w.setIsFirst(jSonObject.getString("is_first"));
                w.setIsLast(jSonObject.getString("is_last"));
                // "n" is kept as text through setNumber, so callers that need a number must parse
                // it themselves.
                w.setNumber(jSonObject.getString("n"));


                list.add(w);

            }
        }

        catch (JSONException e){
            // Only the stack trace is printed. There is no AppUtils log entry for this parser.
            e.printStackTrace();
        }

        return list;
    }



    /**
     * Builds a minimal id and name pair for each entry. Both are read as text, so numeric ids come
     * back as strings.
     */
    public static List<CategoryItem2> getIdNames(JSONArray jSonArray){
        List<CategoryItem2> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {

                JSONObject jSonObject = jSonArray.getJSONObject(i);

                CategoryItem2 c = new CategoryItem2();

                c.setId(jSonObject.getString("id"));
                // Both keys are required. One missing key ends the loop, and the caller gets the
                // pairs built so far.
                c.setName(jSonObject.getString("name"));

                list.add(c);

            }
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }

    //gallery
    public static List<Gallery> getGalleries(JSONArray jSonArray){
        // Parses photo gallery entries. The photo name becomes a URL through
        // ApiUrls.buildPhotoUrl, and a missing "user_id" is tolerated.
        List<Gallery> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                Gallery g = new Gallery();

                g.setGalleryId(jSonObject.getString("gallery_id"));

                // An empty "gallery_photo" leaves the photo unset rather than building a URL from
                // an empty name.
                if (!TextUtils.isEmpty(jSonObject.getString("gallery_photo"))) {
                    g.setPhoto(ApiUrls.buildPhotoUrl(jSonObject.getString("gallery_photo")));
                }

                // "totalComment" must be numeric. Coordinates, by contrast, are kept as the raw
                // text.
                g.setTotalComment(jSonObject.getInt("totalComment"));

                g.setDate(jSonObject.getString("gallery_date"));

                g.setLatitude(jSonObject.getString("gallery_lat"));

                g.setLongitude(jSonObject.getString("gallery_lng"));

                g.setLocation(jSonObject.getString("gallery_location"));

                // The date is written again from the same "gallery_date" key, so the stored value
                // does not change.
                g.setDate(jSonObject.getString("gallery_date"));

                g.setName(jSonObject.getString("name"));

                // isNull is true for an absent key and for JSON null alike. Either way the user id
                // is left unset instead of throwing.
                if (!jSonObject.isNull("user_id")) {
                    g.setUserId(jSonObject.getString("user_id"));
                }

                g.setDescription(jSonObject.getString("description"));

                // "created_timestamp" is read as a long. Non-numeric text throws and ends the
                // parse for this and all later entries.
                g.setCreatedTimestamp(jSonObject.getLong("created_timestamp"));
                list.add(g);

            }
        }

        catch (JSONException e){
            AppUtils.logMessage("JSONHelper","getGallery : " + e.getMessage());
        }

        return list;
    }

    //comments
    public static List<CommentItem> getComments(JSONArray jSonArray){
        // Builds CommentItems for one listing, skipping blank comments and filling in defaults for
        // a missing user id, name or rating.
        List<CommentItem> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                CommentItem c = new CommentItem();

                // A comment equal to "" is skipped; any other text, even a single space, is kept.
                // A missing "comment" key throws and ends the parse.
                if (!jSonObject.getString("comment").equalsIgnoreCase("")){

                    if(!jSonObject.isNull("user_id")) {
                        c.setUserId(jSonObject.getString("user_id"));
                    }

                    // An absent or null name becomes the fixed label "User", so every kept comment
                    // has a name.
                    if(!jSonObject.isNull("name")){
                        c.setName(jSonObject.getString("name"));
                    } else {
                        c.setName("User");
                    }

                    // optDouble returns NaN when "rating" is missing or not numeric, and NaN stays
                    // NaN after the float cast. UI code must handle NaN.
                    c.setRating((float) jSonObject.optDouble("rating"));

                    c.setComment(jSonObject.getString("comment"));

                    // "date" must be numeric, because it is read as a long.
                    c.setDate(jSonObject.getLong("date"));

                    list.add(c);}

            }
        }

        catch (JSONException e){
            AppUtils.logMessage("JSONHelper","getListKomentar : " + e.getMessage());
        }

        return list;
    }

    //photo comments
    public static List<CommentItem> getPhotoComments(JSONArray jSonArray){
        // Like getComments, but with different keys ("user_comment", "date_comment") and no
        // defaults. Every field must be present or the parse stops.
        List<CommentItem> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                CommentItem c = new CommentItem();

                // A null or missing "user_id" is not guarded here as it is in getComments, so
                // getString throws and ends the parse.
                c.setUserId(jSonObject.getString("user_id"));
                c.setName(jSonObject.getString("name"));
                c.setComment(jSonObject.getString("user_comment"));
                c.setDate(jSonObject.getLong("date_comment"));

                list.add(c);

            }
        }

        catch (JSONException e){
            AppUtils.logMessage("JSONHelper","getListKomentarPhoto : " + e.getMessage());
        }

        return list;
    }


    //featured images
    public static List<FeatureItem> getFeaturedImages(JSONArray jSonArray){
        // Builds the featured-item slides. The image name becomes a URL through
        // ApiUrls.buildFeaturedUrl, and missing date keys become the marker "x".
        List<FeatureItem> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                // This logs the entire input array on every pass, so an array of n items writes it
                // n times.
                AppUtils.logMessage("JSONHelper.getFeatureImage", "getFeatureImage : " + jSonArray.toString());

                FeatureItem c = new FeatureItem();

                c.setId(jSonObject.getInt("id"));

                c.setName(jSonObject.getString("name"));

                c.setDescription(jSonObject.getString("description"));
                // An empty "images" leaves the image unset. The debug log below still builds a URL
                // from the empty name.
                if (!TextUtils.isEmpty(jSonObject.getString("images"))) {
                    c.setImage(ApiUrls.buildFeaturedUrl(jSonObject.getString("images")));
                }

                Log.d("JSONHelper", "FeaturedImage: " + ApiUrls.buildFeaturedUrl(jSonObject.getString("images")));

                // Empty coordinates are skipped so that getDouble never sees "". The model then
                // keeps its default latitude or longitude.
                if (!TextUtils.isEmpty(jSonObject.getString("lat"))) {
                    c.setLatitude(jSonObject.getDouble("lat"));
                }
                if (!TextUtils.isEmpty(jSonObject.getString("lng"))) {
                    c.setLongitude(jSonObject.getDouble("lng"));
                }

                c.setMenuId(jSonObject.getInt("menu_id"));

                c.setRating((float) jSonObject.getDouble("rating"));

                c.setComment(jSonObject.getInt("comment"));

                // "ord" must be numeric. It is stored as the display order exactly as received,
                // and this method does no sorting.
                c.setOrder(jSonObject.getInt("ord"));

                // has() only checks that the key exists. A key whose value is JSON null passes
                // this test.
                if(jSonObject.has("IdnStartDate")){
                    c.setStartDate(jSonObject.getString("IdnStartDate"));
                }else{
                    // "x" marks a missing start date, so display code can tell it apart from a
                    // real date string.
                    c.setStartDate("x");
                }

                if(jSonObject.has("IdnEndDate")){
                    c.setEndDate(jSonObject.getString("IdnEndDate"));
                }else{
                    // As with the start date, "x" stands in for a missing "IdnEndDate".
                    c.setEndDate("x");
                }

                // The same has() checks run a second time with the same keys, so they set the same
                // values again.
                if(jSonObject.has("IdnStartDate")){
                    c.setStartDate(jSonObject.getString("IdnStartDate"));
                }else{
                    c.setStartDate("x");
                }

                if(jSonObject.has("IdnEndDate")){
                    c.setEndDate(jSonObject.getString("IdnEndDate"));
                }else{
                    c.setEndDate("x");
                }

                list.add(c);

            }
        }

        catch (JSONException e){
            // The failure is logged, and the slides parsed so far are returned.
            AppUtils.logMessage("JSONHelper", "getFeatureImage : " + e.getMessage());
        }

        return list;
    }

    //only the first entry is read
    public static List<KeyValuePair> getWeather(JSONArray jSonArray){
        // Reads only the first condition object. Any later entries are ignored, so the result
        // holds at most one item.
        List<KeyValuePair> list = new ArrayList<>();

        try{
            // The loop runs once, for index 0. An empty array makes getJSONObject(0) throw, and
            // the method returns an empty list.
            for (int i = 0; i < 1; i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                // The whole array is logged before the fields are read.
                AppUtils.logMessage("JSONHelper.getCurrentWeather", "getWeather : " + jSonArray.toString());

                KeyValuePair c = new KeyValuePair();

                // "main" goes into the title, "description" into the value, and the icon code,
                // turned into a URL by ApiUrls.buildIconUrl, into the label.
                c.setTitle(jSonObject.getString("main"));
                c.setValue(jSonObject.getString("description"));
                c.setLabel(ApiUrls.buildIconUrl(jSonObject.getString("icon")));

                list.add(c);

            }
        }

        catch (JSONException e){
            AppUtils.logMessage("JSONHelper", "getWeather : " + e.getMessage());
        }

        return list;
    }

    //events
    public static List<Event> getEvents(JSONArray jSonArray, LatLng userloc){
        // Builds events with a distance from the user. Unlike the place parsers, the result is not
        // sorted and keeps the server's order.
        List<Event> list = new ArrayList<>();

        // This try catches every Exception, not only JSONException. Any failure, including a
        // runtime error in distanceMeters, ends the loop and returns the events parsed so far.
        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                Event e = new Event();

                e.setId(jSonObject.getInt("id"));

                e.setName(jSonObject.getString("name"));

                e.setDescription(jSonObject.getString("description"));
                // Only "lat" is tested. When it has text, both "lat" and "lng" are parsed. When it
                // is empty, both become 0.0 and "lng" is never read, so an empty "lng" alone still
                // throws.
                if (jSonObject.getString("lat").length() != 0) {
                    e.setLatitude(jSonObject.getDouble("lat"));
                    e.setLongitude(jSonObject.getDouble("lng"));
                } else {
                    // Events without coordinates sit at 0.0, 0.0, so their distance is measured to
                    // that point.
                    e.setLatitude(0.0);
                    e.setLongitude(0.0);
                }
                e.setStartDate(jSonObject.getString("startDate"));
                e.setEndDate(jSonObject.getString("endDate"));

                if (!TextUtils.isEmpty(jSonObject.getString("images"))) {
                    // The event image passes 88 to buildImageUrl, where the place parsers pass 6
                    // or the category argument.
                    e.setImage(ApiUrls.buildImageUrl(88, jSonObject.getString("images")));
                }

                e.setCategory(jSonObject.getString("category"));

                // "district_id" must be numeric. The district name on the next line is kept as
                // text.
                e.setDistrictId(jSonObject.getInt("district_id"));

                e.setDistrict(jSonObject.getString("district"));

                // The Idn date strings are stored beside startDate and endDate. Both keys are
                // required here, unlike in getFeaturedImages.
                e.setIdnStartDate(jSonObject.getString("IdnStartDate"));

                e.setIdnEndDate(jSonObject.getString("IdnEndDate"));

                LatLng eventLoc = new LatLng(e.getLatitude(), e.getLongitude());

                double jarak = AppUtils.distanceMeters(userloc, eventLoc);

                // Metres become kilometres. For example, 12,300 m gives 12.3 km.
                double documentedDistance = jarak / 1000;

                AppUtils.logMessage("JSONHelper", "getAllLocation jaraknya : " + documentedDistance);

                e.setDistance(documentedDistance);

                list.add(e);

            }
        }

        catch (Exception e){
            AppUtils.logMessage("JSONHelper","getEvent : " + e.getMessage());
        }

        return list;
    }


    //commodity price
    public static List<TradeRecord> getCommodityPrices(JSONArray jSonArray){
        // Maps commodity entries into TradeRecords. The first two values of "commodity_prices"
        // become the minimum and maximum.
        List<TradeRecord> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                TradeRecord h = new TradeRecord();

                // The numeric "id" is stored through setRank, and "commodity_img" through
                // setCurrency. Readers of TradeRecord must use this mapping.
                h.setRank(jSonObject.getInt("id"));
                h.setTitle(jSonObject.getString("name"));
                h.setUnit(jSonObject.getString("denomination"));
                h.setCurrency(jSonObject.getString("commodity_img"));

                JSONArray priceArray = jSonObject.getJSONArray("commodity_prices");

                // Each pass reads indices 0 and 1 whatever j is. For [12000, 15000] the minimum is
                // 12000 and the maximum 15000. An empty array leaves both unset. A one-element
                // array throws at getInt(1), ending the whole parse.
                for (int j=0;j<priceArray.length();j++){
                h.setMinimum(priceArray.getInt(0));
                h.setMaximum(priceArray.getInt(1));
                }

                // Both values are logged, under the tags "Old" and "New", for every commodity.
                AppUtils.logMessage("Old", "" + h.getMinimum());
                AppUtils.logMessage("New", "" + h.getMaximum());

            // A commodity is added even when its price array was empty, with minimum and maximum
            // left at their defaults.
            list.add(h);

            }
        }

        catch (JSONException e){
            AppUtils.logMessage("JSONHelper","getListHarga : " + e.getMessage());
        }

        return list;
    }

    //magazine
    public static List<Magazine> getMagazines(JSONArray jSonArray){
        // Every magazine field is optional. Each is copied only when its key exists, so entries
        // are never rejected for a missing field.
        List<Magazine> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                Magazine h = new Magazine();

                // has() is true for a key holding JSON null, so getString is still called on null
                // values.
                if(jSonObject.has("id")) {
                    h.setId(jSonObject.getString("id"));
                }

                if(jSonObject.has("mag_id")) {
                    h.setMagId(jSonObject.getString("mag_id"));
                }

                if(jSonObject.has("name")) {
                    h.setName(jSonObject.getString("name"));
                }

                if(jSonObject.has("content")) {
                    // Both the content and the cover go through ApiUrls.buildContentUrl, so both
                    // are stored as full URLs.
                    h.setContent(ApiUrls.buildContentUrl(jSonObject.getString("content")));
                }

                if(jSonObject.has("upload_time")) {
                    h.setUploadTime(jSonObject.getString("upload_time"));
                }

                if(jSonObject.has("publishing")) {
                    h.setPublishing(jSonObject.getString("publishing"));
                }

                if(jSonObject.has("edition")) {
                    h.setEdition(jSonObject.getString("edition"));
                }

                if(jSonObject.has("cover")) {
                    h.setCover(ApiUrls.buildContentUrl(jSonObject.getString("cover")));
                }

                list.add(h);

            }
        }

        catch (JSONException e){
            // Only type or value errors get here. A missing key is skipped by the has() checks.
            AppUtils.logMessage("JSONHelper","getListMagz : " + e.getMessage());
        }

        return list;
    }

    //kecamatan
    public static List<KecamatanPopulation> getKecamatanPopulations(JSONArray jSonArray){
        // Maps population rows for each kelurahan, keeping the population, year and percentage as
        // text.
        List<KecamatanPopulation> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                // The model is created before the JSON entry is fetched. The order makes no
                // difference, because a failure on either line ends the loop.
                KecamatanPopulation w = new KecamatanPopulation();
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                w.setKelurahan(jSonObject.getString("kelurahan"));
                w.setPopulation(jSonObject.getString("penduduk"));
                w.setYear(jSonObject.getString("tahun"));
                // "persen" is stored as the text received, so callers that need a number must
                // parse it themselves.
                w.setPercent(jSonObject.getString("persen"));

                list.add(w);

            }
        }

        catch (JSONException e){
            AppUtils.logMessage("JSONHelper","getListKec : " + e.getMessage());
        }

        return list;
    }

    public static List<VisitTotal> getVisitTotals(JSONArray jSonArray){
        // Keeps only year and percentage for each row, both as text. Any other keys in the entry
        // are ignored.
        List<VisitTotal> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                VisitTotal w = new VisitTotal();
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                w.setYear(jSonObject.getString("tahun"));
                w.setPercent(jSonObject.getString("persen"));

                list.add(w);

            }
        }

        catch (JSONException e){
            AppUtils.logMessage("JSONHelper","getTotalKunjungan : " + e.getMessage());
        }

        return list;
    }

    public static List<ApbdItem> getBudgetDetails(JSONArray jSonArray){
        // Maps budget account rows. The account code, the five account-name levels and the total
        // are all kept as text.
        List<ApbdItem> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                ApbdItem w = new ApbdItem();
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                w.setAccountCode(jSonObject.getString("Kd_Rekening"));
                w.setName1(jSonObject.getString("Nm_Rek_1"));
                w.setName2(jSonObject.getString("Nm_Rek_2"));
                w.setName3(jSonObject.getString("Nm_Rek_3"));
                w.setName4(jSonObject.getString("Nm_Rek_4"));
                w.setName5(jSonObject.getString("Nm_Rek_5"));
                // "Total" is stored as text, so sums or comparisons need parsing by the caller.
                w.setTotal(jSonObject.getString("Total"));

                list.add(w);

            }
        }

        catch (JSONException e){
            AppUtils.logMessage("JSONHelper","getDetailAPBD : " + e.getMessage());
        }

        return list;
    }



    public static List<DiseaseCount> getDiseaseCounts(JSONArray jSonArray){
        // Maps monthly disease counts for each kelurahan, with month, year and count kept as text.
        List<DiseaseCount> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                DiseaseCount w = new DiseaseCount();
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                w.setKelurahan(jSonObject.getString("kelurahan"));
                w.setMonth(jSonObject.getString("bulan"));
                w.setDisease(jSonObject.getString("penyakit"));
                w.setCount(jSonObject.getString("jumlah"));
                w.setYear(jSonObject.getString("tahun"));

                list.add(w);

            }
        }

        catch (JSONException e){
            AppUtils.logMessage("JSONHelper","getJmlPenyakit : " + e.getMessage());
        }

        return list;
    }

    public static List<MonthlyVisit> getMonthlyVisits(JSONArray jSonArray){
        // Maps monthly visit percentages for each kelurahan and year, all kept as text.
        List<MonthlyVisit> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                MonthlyVisit w = new MonthlyVisit();
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                w.setYear(jSonObject.getString("tahun"));
                w.setKelurahan(jSonObject.getString("kelurahan"));
                w.setMonth(jSonObject.getString("bulan"));
                w.setPercent(jSonObject.getString("persen"));

                list.add(w);

            }
        }

        catch (JSONException e){
            AppUtils.logMessage("JSONHelper","getKunjungBulan : " + e.getMessage());
        }

        return list;
    }

    //data tak sekolah
    public static List<KelurahanItem> getSchoolRecords(JSONArray jSonArray){
        // Applies the same period filter and mapping as getNonSchoolRecords to a different feed.
        List<KelurahanItem> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                KelurahanItem a = new KelurahanItem();

                // Rows whose "periode" equals "Semester 1 2018" or "2017", ignoring case, are
                // skipped. A missing key throws and stops the parse.
                if(jSonObject.getString("periode").equalsIgnoreCase("Semester 1 2018") || jSonObject.getString("periode").equalsIgnoreCase("2017") ){
                    //these periods are skipped
                }else{

                    a.setPeriod(jSonObject.getString("periode"));
                    a.setKelurahan(jSonObject.getString("kelurahan"));
                    a.setCount(jSonObject.getString("jumlah"));
                    list.add(a);
                }



            }
        }

        catch (JSONException e){
            // The log label is the same one getNonSchoolRecords uses.
            AppUtils.logMessage("JSONHelper","getDataTakSekolah : " + e.getMessage());
        }

        return list;
    }

    public static List<UnemploymentRecord> getPeriodData(JSONArray jSonArray){
        // Keeps only the count and period of each row, both as text.
        List<UnemploymentRecord> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                UnemploymentRecord w = new UnemploymentRecord();
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                w.setCount(jSonObject.getString("jumlah"));
                w.setPeriod(jSonObject.getString("periode"));

                list.add(w);

            }
        }

        catch (JSONException e){
            AppUtils.logMessage("JSONHelper","DataPeriode : " + e.getMessage());
        }

        return list;
    }


    public static List<ApbdSummary> getHealthBudgets(JSONArray jSonArray){
        // Maps yearly income, expense and cost figures, each with its realization, all kept as
        // text.
        List<ApbdSummary> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                ApbdSummary w = new ApbdSummary();
                JSONObject jSonObject = jSonArray.getJSONObject(i);


                w.setYear(jSonObject.getString("tahun"));
                w.setIncome(jSonObject.getString("pendapatan"));
                w.setIncomeRealization(jSonObject.getString("pendapatan_realisasi"));
                w.setExpense(jSonObject.getString("belanja"));
                w.setExpenseRealization(jSonObject.getString("belanja_realisasi"));
                w.setCost(jSonObject.getString("biaya"));
                w.setCostRealization(jSonObject.getString("biaya_realisasi"));

                list.add(w);

            }
        }

        catch (JSONException e){
            // This log label is the same one getDiseaseCounts uses, so the message alone does not
            // say which parser failed.
            AppUtils.logMessage("JSONHelper","getJmlPenyakit : " + e.getMessage());
        }

        return list;
    }

    public static List<PoorHousehold> getPoorHouseholds(JSONArray jSonArray){
        // Maps yearly poor-household rows. A missing name is tolerated, but every other key is
        // required.
        List<PoorHousehold> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                PoorHousehold w = new PoorHousehold();
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                w.setYear(jSonObject.getString("tahun"));

                // isNull is true both for a missing key and for JSON null, so either case gets
                // the fallback name.
                if(!jSonObject.isNull("nama")) {
                    w.setName(jSonObject.getString("nama"));
                }else{
                    // An absent or null "nama" gets this fixed fallback name.
                    w.setName("Belum Teridentifikasi");
                }

                // "rts" and "individu" are required and kept as text.
                w.setRts(jSonObject.getString("rts"));
                w.setIndividual(jSonObject.getString("individu"));


                list.add(w);

            }
        }

        catch (JSONException e){
            AppUtils.logMessage("JSONHelper","getGakin : " + e.getMessage());
        }

        return list;
    }

    //counter
    public static List<QueueCounter> getQueueCounters(JSONArray jSonArray){
        // Maps service counters, converting each field to the type the model stores: text, int or
        // boolean.
        List<QueueCounter> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                QueueCounter q = new QueueCounter();


                JSONObject jSonObject = jSonArray.getJSONObject(i);

                q.setId(jSonObject.getString("id"));

                q.setUserId(jSonObject.getString("userId"));

                q.setCounterName(jSonObject.getString("loket"));

                q.setFloor(jSonObject.getString("lantai"));

                // "nomorLoket", "sisa" and "total" must be numeric, or numeric text. Otherwise
                // getInt throws and the rest of the counters are lost.
                q.setCounterNumber(jSonObject.getInt("nomorLoket"));

                q.setCategoryId(jSonObject.getString("katId"));

                q.setSubCategoryId(jSonObject.getString("subKatId"));

                q.setAudio(jSonObject.getString("audio"));

                q.setAudioNumber(jSonObject.getString("audioNomor"));

                // org.json's getBoolean takes a JSON boolean or the text "true" or "false" in any
                // case. Anything else, such as 1, throws.
                q.setStatus(jSonObject.getBoolean("status"));

                q.setRemaining(jSonObject.getInt("sisa"));

                q.setQueue(jSonObject.getString("antrian"));

                q.setNext(jSonObject.getString("next"));

                q.setIcon(jSonObject.getString("icon"));

                q.setTotal(jSonObject.getInt("total"));

                list.add(q);
            }
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }


    //hotel
    public static List<Hotel> getHotels(JSONArray jSonArray){
        // Maps hotels and their room types. The hotel image gets a fixed host prefix, while room
        // images keep the raw file name.
        List<Hotel> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                // A new room list is created for each hotel, so hotels never share rooms.
                List<RoomItem> listRoom = new ArrayList<>();

                Hotel h = new Hotel();
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                h.setId(jSonObject.getInt("id"));

                // The hotel image is built by joining a fixed host path and the file name, not
                // through ApiUrls.
                h.setImage("http://hotels.example/public/img/" + jSonObject.getString("gambar_hotel"));

                h.setName(jSonObject.getString("nama_hotel"));

                h.setAddress(jSonObject.getString("alamat_hotel"));

                h.setEmail(jSonObject.getString("email_hotel"));

                h.setContact(jSonObject.getString("cp_hotel"));

                // "tipe_hotel" and "bintang_hotel" must be numeric.
                h.setType(jSonObject.getInt("tipe_hotel"));

                h.setStars(jSonObject.getInt("bintang_hotel"));

                // "tipe_kamar" must be present. An empty array gives a hotel with no rooms, while
                // a missing key ends the parse.
                JSONArray roomArray = jSonObject.getJSONArray("tipe_kamar");

                for(int j = 0; j< roomArray.length(); j++){

                    RoomItem r = new RoomItem();

                    JSONObject jSonObject2 = roomArray.getJSONObject(j);

                    r.setId(jSonObject2.getInt("id"));

                    r.setName(jSonObject2.getString("nama_tipe_kamar"));

                    // The room image stays the bare file name here. getRoomTypes prefixes the same
                    // field with the host path.
                    r.setImage(jSonObject2.getString("gambar_tipe_kamar"));

                    r.setPrice(jSonObject2.getString("harga_tipe_kamar"));

                    r.setHotelId(jSonObject2.getInt("hotel_id"));

                    listRoom.add(r);
                }

                h.setRooms(listRoom);

                // A hotel is added only after all its rooms have parsed. A bad room drops that
                // hotel and all later ones.
                list.add(h);
            }
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Takes the response wrapper and reads the businesses from its "data" array. A missing "data"
     * gives an empty list.
     */
    public static List<TaxpayerInfo> getBusinesses(JSONObject jSonObject){
        List<TaxpayerInfo> list = new ArrayList<>();

        try{
            JSONArray data = jSonObject.getJSONArray("data");

            for (int i = 0; i < data.length(); i++) {
                JSONObject usaha = data.getJSONObject(i);

                TaxpayerInfo tp = new TaxpayerInfo();

                // Business fields go into TaxpayerInfo setters with other names. For example,
                // getOwnerName returns the business "id" and getNpwrd the category name, so
                // readers must follow this mapping.
                tp.setOwnerName(usaha.getString("id"));

                tp.setNpwrd(usaha.getString("nama_kategori_usaha"));

                tp.setAddress(usaha.getString("nama_usaha"));

                tp.setPhone(usaha.getString("media_sosial"));

                tp.setEmail(usaha.getString("website"));

                tp.setStatus(usaha.getString("kecamatan"));

                tp.setPeriod(usaha.getString("kelurahan"));

                tp.setDate(usaha.getString("rt"));

                tp.setAmount(usaha.getString("rw"));

                tp.setCode(usaha.getString("alamat"));

                // The coordinates are kept as text in the note and region fields, latitude first.
                tp.setNote(usaha.getString("latitude"));

                tp.setRegion(usaha.getString("longitude"));

                tp.setType(usaha.getString("thumbnail"));

                list.add(tp);
            }
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Reads business categories from the wrapper's "data" array, keeping the id, name and icon as
     * text.
     */
    public static List<BusinessCategory> getBusinessCategories(JSONObject jSonObject){
        List<BusinessCategory> list = new ArrayList<>();

        try{
            JSONArray data = jSonObject.getJSONArray("data");

            for (int i = 0; i < data.length(); i++) {
                JSONObject usaha = data.getJSONObject(i);

                BusinessCategory category = new BusinessCategory();

                category.setId(usaha.getString("id"));

                category.setName(usaha.getString("nama_kategori_usaha"));

                category.setIcon(usaha.getString("icon"));

                list.add(category);
            }
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reads products from the wrapper's "data" array into ContactInfo objects. The setter names
     * differ from the keys, so getName returns the product "id" and getAddress the product name.
     */
    public static List<ContactInfo> getProducts(JSONObject jSonObject){
        List<ContactInfo> list = new ArrayList<>();

        try{
            JSONArray data = jSonObject.getJSONArray("data");

            for (int i = 0; i < data.length(); i++) {
                JSONObject contact = data.getJSONObject(i);

                ContactInfo info = new ContactInfo();

                info.setName(contact.getString("id"));
                // Price, unit and stock are kept as text in the phone, fax and email fields.
                info.setPhone(contact.getString("harga"));
                info.setFax(contact.getString("satuan"));
                info.setEmail(contact.getString("stok"));
                info.setWebsite(contact.getString("thumbnail"));
                info.setAddress(contact.getString("nama_produk"));

                list.add(info);
            }
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reads a single business from the "data" object, not an array, and returns it as a
     * one-element list. If any field fails, the list is empty.
     */
    public static List<BusinessDetail> getBusinessDetails(JSONObject jSonObject){
        List<BusinessDetail> list = new ArrayList<>();

        try{

            // The detail is created before parsing but added only after every field has been read,
            // so a half-filled detail is never returned.
            BusinessDetail detail = new BusinessDetail();

            JSONObject business = jSonObject.getJSONObject("data");

            detail.setId(business.getString("id"));
            detail.setCategory(business.getString("nama_kategori_usaha"));
            detail.setName(business.getString("nama_usaha"));
            detail.setSocialMedia(business.getString("media_sosial"));
            detail.setDescription(business.getString("deskripsi"));
            detail.setWebsite(business.getString("website"));
            detail.setDistrict(business.getString("kecamatan"));
            detail.setVillage(business.getString("kelurahan"));
            detail.setRt(business.getString("rt"));
            detail.setRw(business.getString("rw"));
            detail.setAddress(business.getString("alamat"));
            detail.setLatitude(business.getString("latitude"));
            detail.setLongitude(business.getString("longitude"));
            detail.setOwnerName(business.getString("nama_pemilik"));
            detail.setEmail(business.getString("email"));
            detail.setPhone(business.getString("telepon"));
            // All seventeen keys are required. A missing "npwp", for example, empties the result.
            detail.setNpwp(business.getString("npwp"));

            list.add(detail);
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }



    /**
     * Reads room types from "data.tipe_kamar" of one response object, giving each room image the
     * fixed host prefix.
     */
    public static List<RoomItem> getRoomTypes(JSONObject jSonObject){
        List<RoomItem> list = new ArrayList<>();

        try{
            // Both levels must exist: a missing "data" object or "tipe_kamar" array gives an empty
            // list.
            JSONArray roomArray = jSonObject.getJSONObject("data").getJSONArray("tipe_kamar");

            for(int j = 0; j< roomArray.length(); j++){

                RoomItem r = new RoomItem();

                JSONObject jSonObject2 = roomArray.getJSONObject(j);

                r.setId(jSonObject2.getInt("id"));

                r.setName(jSonObject2.getString("nama_tipe_kamar"));

                // The room image is built by joining the fixed host path and the file name.
                // Example: "deluxe.jpg" becomes the host path ending in "img/deluxe.jpg".
                r.setImage("http://hotels.example/public/img/" + jSonObject2.getString("gambar_tipe_kamar"));

                r.setPrice(jSonObject2.getString("harga_tipe_kamar"));

                r.setHotelId(jSonObject2.getInt("hotel_id"));

                list.add(r);
            }
        }

        catch (JSONException e){
            // This log label is also used by getFiles.
            AppUtils.logMessage("JSONHelper","getRoom : " + e.getMessage());
        }

        return list;
    }


    public static List<JobVacancy> getJobVacancies(JSONArray jSonArray){
        // Maps job vacancies, keeping every field as text, including the start and end dates.
        List<JobVacancy> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {

                JobVacancy r = new JobVacancy();

                JSONObject jSonObject = jSonArray.getJSONObject(i);

                r.setId(jSonObject.getString("id"));

                r.setCompany(jSonObject.getString("perusahaan"));

                r.setVacancy(jSonObject.getString("lowongan"));

                r.setDescription(jSonObject.getString("keterangan"));

                r.setStartDate(jSonObject.getString("mulai"));

                r.setEndDate(jSonObject.getString("selesai"));

                list.add(r);
            }
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }
    //paket
    public static List<TripPlan> getTourPackages(JSONArray jSonArray){
        // Builds the active tour packages, each with four nested lists: itineraries, included
        // events, travel agents and package hotels.
        List<TripPlan> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                TripPlan t = new TripPlan();

                // A package whose "is_active" text equals "0" is skipped. Any other value,
                // including "false" or "", is kept.
                if(!jSonObject.getString("is_active").equalsIgnoreCase("0")){

                    t.setId(jSonObject.getString("paket_id"));
                    t.setTitle(jSonObject.getString("paket_name"));
                    t.setCategoryId(jSonObject.getString("paket_cat_id"));
                    t.setDescription(jSonObject.getString("paket_cat_name"));
                    t.setSubtitle(jSonObject.getString("paket_desc"));
                    // Package fields go into TripPlan setters with other names. For example,
                    // getOriginalPrice returns "paket_image" and getArrivalDate returns the
                    // "is_active" flag.
                    t.setOriginalPrice(jSonObject.getString("paket_image"));
                    t.setImageUrl(jSonObject.getString("paket_image_url"));
                    t.setPrice(jSonObject.getString("paket_price"));
                    t.setLocation(jSonObject.getString("paket_include"));
                    t.setDuration(jSonObject.getString("paket_exclude"));
                    t.setMapUrl(jSonObject.getString("tour_guide"));
                    t.setWebsite(jSonObject.getString("trip_transport"));
                    t.setContactPhone(jSonObject.getString("trip_duration"));
                    t.setAddress(jSonObject.getString("fotografer"));
                    t.setTags(jSonObject.getString("minimum_participant"));
                    t.setThumbnailUrl(jSonObject.getString("paket_with_hotel"));
                    t.setDeparture(jSonObject.getString("paket_hotel_id"));
                    t.setArrivalDate(jSonObject.getString("is_active"));
                    t.setReturnDate(jSonObject.getString("insert_timestamp"));

                    //itineraries
                    JSONArray itineraryArray = jSonObject.getJSONArray("initerary");

                    // The nested lists are new for each package. A missing nested array key throws
                    // and drops this package and all later ones.
                    List<Itinerary> itinList = new ArrayList<>();

                    for(int j = 0; j< itineraryArray.length(); j++){

                        Itinerary itinerary = new Itinerary();

                        JSONObject iit = itineraryArray.getJSONObject(j);

                        itinerary.setId(iit.getString("id"));
                        itinerary.setEnName(iit.getString("en_name"));
                        itinerary.setIdName(iit.getString("id_name"));
                        itinerary.setIdDesc(iit.getString("id_desc"));
                        itinerary.setEnDesc(iit.getString("en_desc"));
                        itinerary.setPhone(iit.getString("telp"));
                        itinerary.setType(iit.getString("type"));
                        itinerary.setLatitude(iit.getString("lat"));
                        itinerary.setLongitude(iit.getString("lon"));
                        // Itinerary images get the fixed content host path joined with the file
                        // name.
                        itinerary.setImage("http://mobile.example/app/files/content/" + iit.getString("image"));
                        itinList.add(itinerary);
                    }

                    // Logs the itinerary count for each package.
                    Log.i("JSONHelper", "Itinerary: " + itinList.size());

                    //included events
                    JSONArray eventArray = jSonObject.getJSONArray("include_event");

                    List<IncludedEvent> timeList = new ArrayList<>();

                    for(int k = 0; k< eventArray.length(); k++) {

                        IncludedEvent e = new IncludedEvent();

                        JSONObject timeline = eventArray.getJSONObject(k);

                        e.setId(timeline.getString("id"));
                        e.setEnName(timeline.getString("en_name"));
                        e.setIdName(timeline.getString("id_name"));
                        e.setIdDesc(timeline.getString("id_desc"));
                        e.setEnDesc(timeline.getString("en_desc"));
                        e.setEventStart(timeline.getString("event_start"));
                        e.setEventEnd(timeline.getString("event_end"));
                        e.setLatitude(timeline.getString("lat"));
                        e.setLongitude(timeline.getString("lon"));
                        // Event images use the same content host prefix as itineraries.
                        e.setImage("http://mobile.example/app/files/content/" + timeline.getString("image"));
                        timeList.add(e);
                    }

                    //travel agents
                    JSONArray eventsArray = jSonObject.getJSONArray("travel_agent");

                    List<TravelAgent> eventList = new ArrayList<>();

                    for(int l = 0; l< eventsArray.length(); l++) {

                        TravelAgent tA = new TravelAgent();

                        JSONObject event = eventsArray.getJSONObject(l);

                        tA.setId(event.getString("id"));
                        tA.setEnName(event.getString("en_name"));
                        tA.setIdName(event.getString("id_name"));
                        tA.setIdDesc(event.getString("id_desc"));
                        tA.setEnDesc(event.getString("en_desc"));
                        tA.setPhone(event.getString("telp"));
                        tA.setLatitude(event.getString("lat"));
                        tA.setLongitude(event.getString("lon"));
                        // Travel agent images use the same content host prefix.
                        tA.setImage("http://mobile.example/app/files/content/" + event.getString("image"));
                        eventList.add(tA);
                    }

                    //package hotels
                    JSONArray gallArray = jSonObject.getJSONArray("paket_hotel_name");

                    List<PackageHotel> galleryList = new ArrayList<>();

                    for (int m = 0;m<gallArray.length();m++){
                        PackageHotel pH= new PackageHotel();

                        JSONObject gal = gallArray.getJSONObject(m);

                        // Each package hotel needs all thirty-one keys, and all are kept as text.
                        // Unlike the other nested items, "images" is stored without a host prefix.
                        pH.setId(gal.getString("id"));
                        pH.setCategoryId(gal.getString("category_id"));
                        pH.setCategoryCode(gal.getString("categoryid"));
                        pH.setCategoryEn(gal.getString("categoryen"));
                        pH.setCatContentId(gal.getString("cat_contentid"));
                        pH.setCatContentEn(gal.getString("cat_contenten"));
                        pH.setDistrictId(gal.getString("district_id"));
                        pH.setDistrict(gal.getString("district"));
                        pH.setAuthor(gal.getString("author"));
                        pH.setTitleEn(gal.getString("titleen_name"));
                        pH.setTitleId(gal.getString("titleid_name"));
                        pH.setContentEn(gal.getString("contenten_desc"));
                        pH.setContentId(gal.getString("contentid_desc"));
                        pH.setType(gal.getString("type"));
                        pH.setPhone(gal.getString("telp"));
                        pH.setAddress(gal.getString("alamat"));
                        pH.setLatitude(gal.getString("lat"));
                        pH.setLongitude(gal.getString("lng"));
                        pH.setImages(gal.getString("images"));
                        pH.setImagesOldTime(gal.getString("images_oldtime"));
                        pH.setActive(gal.getString("is_active"));
                        pH.setRooms(gal.getString("rooms"));
                        pH.setTarif(gal.getString("tarif"));
                        pH.setFacility(gal.getString("facility"));
                        pH.setRoomType(gal.getString("room_type"));
                        pH.setSlide(gal.getString("is_slide"));
                        pH.setImageCount(gal.getString("image_count"));
                        pH.setInsertUserId(gal.getString("insert_user_id"));
                        pH.setInsertTimestamp(gal.getString("insert_timestamp"));
                        pH.setUpdateUserId(gal.getString("update_user_id"));
                        pH.setUpdateTimestamp(gal.getString("update_timestamp"));
                        pH.setRate(gal.getString("rate"));

                        galleryList.add(pH);
                    }

                    // The lists go into TripPlan under other names: itineraries as the timeline,
                    // included events as events, travel agents as packages, and hotels as gallery.
                    t.setTimeline(itinList);
                    t.setEvents(timeList);
                    t.setPackages(eventList);
                    t.setGallery(galleryList);

                    list.add(t);
                }
            }

            // The count is logged only when the whole array parsed, because this line sits inside
            // the try.
            Log.i("JSONHelper", "Paket: " + String.valueOf(list.size()));
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Same as getTourPackages, but also leaves out the package whose id equals detailId, ignoring
     * case. Used to list the other packages alongside one package.
     */
    public static List<TripPlan> getTourPackagesExcluding(JSONArray jSonArray, String detailId){
        List<TripPlan> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jSonObject = jSonArray.getJSONObject(i);

                TripPlan t = new TripPlan();

                // detailId is the receiver here, so it must be non-null. Null would throw
                // NullPointerException, which the JSONException handler does not catch.
                if(!detailId.equalsIgnoreCase(jSonObject.getString("paket_id"))){

                    // After the id check, the same "is_active" filter applies: only the text "0"
                    // excludes a package.
                    if(!jSonObject.getString("is_active").equalsIgnoreCase("0")){

                        t.setId(jSonObject.getString("paket_id"));
                        t.setTitle(jSonObject.getString("paket_name"));
                        t.setCategoryId(jSonObject.getString("paket_cat_id"));
                        t.setDescription(jSonObject.getString("paket_cat_name"));
                        t.setSubtitle(jSonObject.getString("paket_desc"));
                        t.setOriginalPrice(jSonObject.getString("paket_image"));
                        t.setImageUrl(jSonObject.getString("paket_image_url"));
                        t.setPrice(jSonObject.getString("paket_price"));
                        t.setLocation(jSonObject.getString("paket_include"));
                        t.setDuration(jSonObject.getString("paket_exclude"));
                        t.setMapUrl(jSonObject.getString("tour_guide"));
                        t.setWebsite(jSonObject.getString("trip_transport"));
                        t.setContactPhone(jSonObject.getString("trip_duration"));
                        t.setAddress(jSonObject.getString("fotografer"));
                        t.setTags(jSonObject.getString("minimum_participant"));
                        t.setThumbnailUrl(jSonObject.getString("paket_with_hotel"));
                        t.setDeparture(jSonObject.getString("paket_hotel_id"));
                        t.setArrivalDate(jSonObject.getString("is_active"));
                        t.setReturnDate(jSonObject.getString("insert_timestamp"));

                        //itineraries
                        JSONArray itineraryArray = jSonObject.getJSONArray("initerary");

                        List<Itinerary> itinList = new ArrayList<>();

                        for(int j = 0; j< itineraryArray.length(); j++){

                            Itinerary itinerary = new Itinerary();

                            JSONObject iit = itineraryArray.getJSONObject(j);

                            itinerary.setId(iit.getString("id"));
                            itinerary.setEnName(iit.getString("en_name"));
                            itinerary.setIdName(iit.getString("id_name"));
                            itinerary.setIdDesc(iit.getString("id_desc"));
                            itinerary.setEnDesc(iit.getString("en_desc"));
                            itinerary.setPhone(iit.getString("telp"));
                            itinerary.setType(iit.getString("type"));
                            itinerary.setLatitude(iit.getString("lat"));
                            itinerary.setLongitude(iit.getString("lon"));
                            itinerary.setImage("http://mobile.example/app/files/content/" + iit.getString("image"));
                            itinList.add(itinerary);
                        }

                        Log.i("JSONHelper", "Itinerary: " + itinList.size());

                        //included events
                        JSONArray eventArray = jSonObject.getJSONArray("include_event");

                        List<IncludedEvent> timeList = new ArrayList<>();

                        for(int k = 0; k< eventArray.length(); k++) {

                            IncludedEvent e = new IncludedEvent();

                            JSONObject timeline = eventArray.getJSONObject(k);

                            e.setId(timeline.getString("id"));
                            e.setEnName(timeline.getString("en_name"));
                            e.setIdName(timeline.getString("id_name"));
                            e.setIdDesc(timeline.getString("id_desc"));
                            e.setEnDesc(timeline.getString("en_desc"));
                            e.setEventStart(timeline.getString("event_start"));
                            e.setEventEnd(timeline.getString("event_end"));
                            e.setLatitude(timeline.getString("lat"));
                            e.setLongitude(timeline.getString("lon"));
                            e.setImage("http://mobile.example/app/files/content/" + timeline.getString("image"));
                            timeList.add(e);
                        }

                        //travel agents
                        JSONArray eventsArray = jSonObject.getJSONArray("travel_agent");

                        List<TravelAgent> eventList = new ArrayList<>();

                        for(int l = 0; l< eventsArray.length(); l++) {

                            TravelAgent tA = new TravelAgent();

                            JSONObject event = eventsArray.getJSONObject(l);

                            tA.setId(event.getString("id"));
                            tA.setEnName(event.getString("en_name"));
                            tA.setIdName(event.getString("id_name"));
                            tA.setIdDesc(event.getString("id_desc"));
                            tA.setEnDesc(event.getString("en_desc"));
                            tA.setPhone(event.getString("telp"));
                            tA.setLatitude(event.getString("lat"));
                            tA.setLongitude(event.getString("lon"));
                            tA.setImage("http://mobile.example/app/files/content/" + event.getString("image"));
                            eventList.add(tA);
                        }

                        //package hotels
                        JSONArray gallArray = jSonObject.getJSONArray("paket_hotel_name");

                        List<PackageHotel> galleryList = new ArrayList<>();

                        for (int m = 0;m<gallArray.length();m++){
                            PackageHotel pH= new PackageHotel();

                            JSONObject gal = gallArray.getJSONObject(m);

                            pH.setId(gal.getString("id"));
                            pH.setCategoryId(gal.getString("category_id"));
                            pH.setCategoryCode(gal.getString("categoryid"));
                            pH.setCategoryEn(gal.getString("categoryen"));
                            pH.setCatContentId(gal.getString("cat_contentid"));
                            pH.setCatContentEn(gal.getString("cat_contenten"));
                            pH.setDistrictId(gal.getString("district_id"));
                            pH.setDistrict(gal.getString("district"));
                            pH.setAuthor(gal.getString("author"));
                            pH.setTitleEn(gal.getString("titleen_name"));
                            pH.setTitleId(gal.getString("titleid_name"));
                            pH.setContentEn(gal.getString("contenten_desc"));
                            pH.setContentId(gal.getString("contentid_desc"));
                            pH.setType(gal.getString("type"));
                            pH.setPhone(gal.getString("telp"));
                            pH.setAddress(gal.getString("alamat"));
                            pH.setLatitude(gal.getString("lat"));
                            pH.setLongitude(gal.getString("lng"));
                            pH.setImages(gal.getString("images"));
                            pH.setImagesOldTime(gal.getString("images_oldtime"));
                            pH.setActive(gal.getString("is_active"));
                            pH.setRooms(gal.getString("rooms"));
                            pH.setTarif(gal.getString("tarif"));
                            pH.setFacility(gal.getString("facility"));
                            pH.setRoomType(gal.getString("room_type"));
                            pH.setSlide(gal.getString("is_slide"));
                            pH.setImageCount(gal.getString("image_count"));
                            pH.setInsertUserId(gal.getString("insert_user_id"));
                            pH.setInsertTimestamp(gal.getString("insert_timestamp"));
                            pH.setUpdateUserId(gal.getString("update_user_id"));
                            pH.setUpdateTimestamp(gal.getString("update_timestamp"));
                            pH.setRate(gal.getString("rate"));

                            galleryList.add(pH);
                        }

                        // Same list-to-setter mapping as getTourPackages: itineraries as the
                        // timeline, included events as events, agents as packages, hotels as
                        // gallery.
                        t.setTimeline(itinList);
                        t.setEvents(timeList);
                        t.setPackages(eventList);
                        t.setGallery(galleryList);

                        list.add(t);
                    }
                }
            }

            // Logs how many packages remain after both filters, only when parsing finished.
            Log.i("JSONHelper", "Paket: " + String.valueOf(list.size()));
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }

    public static List<KategoriItem2> getTourOperators(JSONArray jSonArray){
        // Maps tour operators into KategoriItem2 objects. The logo URL is stored as received, with
        // no prefix.
        List<KategoriItem2> list = new ArrayList<>();

        try{
            for (int i = 0; i < jSonArray.length(); i++) {

                KategoriItem2 r = new KategoriItem2();

                JSONObject jSonObject = jSonArray.getJSONObject(i);

                r.setId(jSonObject.getString("id"));

                r.setName(jSonObject.getString("name"));

                r.setImagePath(jSonObject.getString("logo_url"));

                list.add(r);



            }
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Builds one PatientStatistics from a single response object, with six lists plus four totals,
     * and returns it in a one-element list.
     */
    public static List<PatientStatistics> getPatientStatistics(JSONObject jSonObject){
        List<PatientStatistics> list = new ArrayList<>();

        // Created outside the try, but added only at the end of it. Any failure returns an empty
        // list, not a partly filled object.
        PatientStatistics pS = new PatientStatistics();

        try{

            List<DailyCount> dCs = new ArrayList<>();

            // Each of the six arrays must exist. A missing one throws and the result is empty.
            JSONArray hari = jSonObject.getJSONArray("harian");

            for (int i = 0; i < hari.length(); i++) {

                DailyCount h = new DailyCount();

                JSONObject hr = hari.getJSONObject(i);

                h.setId(hr.getString("id"));

                h.setName(hr.getString("nama"));

                h.setCount(hr.getString("jumlah"));

                dCs.add(h);

            }

            List<MonthlyCount> mCs = new ArrayList<>();

            JSONArray bul = jSonObject.getJSONArray("bulanan");

            for (int i = 0; i < bul.length(); i++) {

                MonthlyCount h = new MonthlyCount();

                JSONObject bln = bul.getJSONObject(i);

                h.setId(bln.getString("id"));

                h.setName(bln.getString("nama"));

                h.setCount(bln.getString("jumlah"));

                mCs.add(h);

            }

            List<DailyDisease> dDs = new ArrayList<>();

            JSONArray harian_penyakit = jSonObject.getJSONArray("harian_penyakit");

            for (int i = 0; i < harian_penyakit.length(); i++) {

                DailyDisease h = new DailyDisease();

                JSONObject hpen = harian_penyakit.getJSONObject(i);

                h.setId(hpen.getString("id"));

                h.setName(hpen.getString("nama"));

                h.setCount(hpen.getString("jumlah"));

                dDs.add(h);

            }

            List<SpecialDisease> sDs = new ArrayList<>();

            JSONArray harian_penyakit_khusus = jSonObject.getJSONArray("harian_penyakit_khusus");

            for (int i = 0; i < harian_penyakit_khusus.length(); i++) {

                SpecialDisease h = new SpecialDisease();

                JSONObject pkhu = harian_penyakit_khusus.getJSONObject(i);

                // When "nama", "id" and "jumlah" are all present, their values are used as given.
                if(pkhu.has("nama") && pkhu.has("id") && pkhu.has("jumlah")){

                    h.setId(pkhu.getInt("id"));

                    h.setName(pkhu.getString("nama"));

                    h.setCount(pkhu.getInt("jumlah"));

                }else{

                    // If "nama" or "id" is missing, the entry gets id 99 and a fixed label. For
                    // example, {"jumlah": 4} becomes id 99 with count 4.
                    h.setId(99);

                    h.setName("Jumlah Penyakit Harian Diawasi");

                    // The fallback still calls getInt("jumlah"), so an entry without "jumlah"
                    // throws and empties the whole result.
                    h.setCount(pkhu.getInt("jumlah"));
                }



                sDs.add(h);

            }

            // The four totals are read as text between the list sections. Their position makes no
            // difference, because any failure empties the result.
            pS.setPuskesmasCount(jSonObject.getString("jumlah_puskesmas"));

            pS.setTodayCount(jSonObject.getString("jumlah_hari_ini"));

            pS.setMonthCount(jSonObject.getString("jumlah_bulan_ini"));

            pS.setYearCount(jSonObject.getString("jumlah_tahun_ini"));

            List<ReferralMonthly> rMs = new ArrayList<>();

            JSONArray bulanan_rujukan = jSonObject.getJSONArray("bulanan_rujukan");

            for (int i = 0; i < bulanan_rujukan.length(); i++) {

                ReferralMonthly h = new ReferralMonthly();

                JSONObject br = bulanan_rujukan.getJSONObject(i);

                h.setId(br.getString("id"));

                h.setName(br.getString("nama"));

                h.setCount(br.getString("jumlah"));

                rMs.add(h);

            }

            List<InpatientMonthly> iMs = new ArrayList<>();
            JSONArray bulanan_rawat_inap = jSonObject.getJSONArray("bulanan_rawat_inap");

            for (int i = 0; i < bulanan_rawat_inap.length(); i++) {

                InpatientMonthly h = new InpatientMonthly();

                JSONObject inap = bulanan_rawat_inap.getJSONObject(i);

                h.setId(inap.getString("id"));

                h.setName(inap.getString("nama"));

                h.setCount(inap.getString("jumlah"));

                iMs.add(h);

            }
            // The lists are attached only after all arrays and totals have parsed.
            pS.setDaily(dCs);
            pS.setMonthly(mCs);
            pS.setDailyDisease(dDs);
            pS.setSpecialDiseases(sDs);
            pS.setReferrals(rMs);
            pS.setInpatients(iMs);

            list.add(pS);

        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reads downloadable files from the "result" array. Each file gets a URL built from its file
     * name.
     */
    public static List<FileItem> getFiles(JSONObject jSonObject){
        List<FileItem> list = new ArrayList<>();

        try{
            JSONArray results = jSonObject.getJSONArray("result");

            for(int i = 0; i< results.length(); i++){

                FileItem f = new FileItem();

                JSONObject jSonObject2 = results.getJSONObject(i);

                f.setFileId(jSonObject2.getString("file_id"));

                f.setFileName(jSonObject2.getString("file_name"));

                // The description is the value stored under "file_desc".
                f.setDescription(jSonObject2.optString("file_desc"));

                f.setTitle(jSonObject2.getString("file_title"));

                // The URL is the fixed file-center path joined with "file_name". Example:
                // "guide.pdf" becomes the path ending in "file_center/guide.pdf".
                f.setUrl("http://mobile.example/app/files/file_center/" + jSonObject2.getString("file_name"));

                f.setType(jSonObject2.getString("file_type"));

                f.setInsertDatetime(jSonObject2.getString("insert_datetime"));

                list.add(f);
            }
        }

        catch (JSONException e){
            // This log label is also used by getRoomTypes.
            AppUtils.logMessage("JSONHelper","getRoom : " + e.getMessage());
        }

        return list;
    }
    /**
     * Reads job postings from "data", keeping only those whose "status_lowongan" equals "Active",
     * ignoring case.
     */
    public static List<DataItemModel> getJobPostings(JSONObject jSonObject){
        List<DataItemModel> list = new ArrayList<>();

        try{
            JSONArray results = jSonObject.getJSONArray("data");

            for(int i = 0; i< results.length(); i++){

                DataItemModel job = new DataItemModel();

                JSONObject jSonObject2 = results.getJSONObject(i);

                // A posting with any other status, such as "Closed", is skipped. A missing status
                // key throws and ends the parse.
                if(jSonObject2.getString("status_lowongan").equalsIgnoreCase("Active")){

                    // Fields go into DataItemModel setters with other names. For example, the
                    // vacancy id is stored through setPosition and the company id through
                    // setJobId.
                    job.setPosition(jSonObject2.getInt("id_lowongan"));
                    job.setJobId(jSonObject2.getInt("id_perusahaan"));
                    job.setTitle(jSonObject2.getString("posisi_lowongan"));
                    job.setCompany(jSonObject2.getString("formasi_jabatan"));
                    job.setDescription(jSonObject2.getString("kondisi_lowongan"));
                    job.setStartDate(jSonObject2.getString("tempat_lowongan"));
                    job.setEndDate(jSonObject2.getString("status_lowongan"));
                    job.setLocation(jSonObject2.getString("tgl_mulai_lowongan"));
                    job.setSalary(jSonObject2.getString("tgl_akhir_lowongan"));
                    job.setCategory(jSonObject2.getString("id_tingkatpdd_lowongan"));
                    job.setPhotoUrl(jSonObject2.getString("jurusan_pdd_lowongan"));
                    job.setContact(jSonObject2.getString("detail_kejuruan_lowongan"));
                    // The male and female quota, salary, and the province, city and district codes
                    // must be numeric. Non-numeric text makes getInt throw and drops the remaining
                    // postings.
                    job.setQuota(jSonObject2.getInt("jml_lowongan_pria"));
                    job.setMinAge(jSonObject2.getInt("jml_lowongan_wanita"));
                    job.setRequirement(jSonObject2.getString("sistem_pengupahan_gaji"));
                    job.setNotes(jSonObject2.getString("status_hubungan_kerja"));
                    job.setRating(jSonObject2.getInt("gaji_lowongan"));
                    job.setDetails(jSonObject2.getString("pengalaman_lowongan"));
                    job.setWebsite(jSonObject2.getString("desk_lowongan"));


                    job.setSortOrder(jSonObject2.getInt("prov_lowongan"));
                    job.setWorkHours(jSonObject2.getInt("kota_lowongan"));
                    job.setWorkDays(jSonObject2.getInt("kec_lowongan"));

                    list.add(job);

                }

            }
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reads point history from the "result" array, keeping every field as text. The member id is
     * stored as the note and "name" as the status.
     */
    public static List<PointHistoryItem> getPointHistory(JSONObject jSonObject){
        List<PointHistoryItem> list = new ArrayList<>();

        try{
            JSONArray results = jSonObject.getJSONArray("result");

            for(int i = 0; i< results.length(); i++){

                PointHistoryItem p = new PointHistoryItem();

                JSONObject jSonObject2 = results.getJSONObject(i);

                p.setId(jSonObject2.getString("history_id"));

                p.setDate(jSonObject2.getString("history_datetime"));

                p.setAction(jSonObject2.getString("history_action"));

                p.setPoint(jSonObject2.getString("history_point"));

                p.setNote(jSonObject2.getString("history_member_id"));

                p.setStatus(jSonObject2.getString("name"));

                list.add(p);
            }
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reads workshops from "data", keeping only those whose "status_workshop" equals "Active",
     * ignoring case.
     */
    public static List<PelatihanItem> getWorkshops(JSONObject jSonObject){
        List<PelatihanItem> list = new ArrayList<>();

        try{
            JSONArray data = jSonObject.getJSONArray("data");

            for(int i = 0; i < data.length(); i++){

                PelatihanItem w = new PelatihanItem();

                JSONObject jSonObject2 = data.getJSONObject(i);

                // Inactive workshops are skipped. A missing status key throws and ends the parse.
                if(jSonObject2.getString("status_workshop").equalsIgnoreCase("Active")){

                    w.setId(jSonObject2.getInt("id_workshop"));
                    w.setName(jSonObject2.getString("nama_workshop"));
                    w.setLocation(jSonObject2.getString("lokasi_workshop"));
                    w.setDate(jSonObject2.getString("tanggal_workshop"));
                    // "id_workshop" and "kuota_workshop" must be numeric. The other fields are
                    // kept as text.
                    w.setQuota(jSonObject2.getInt("kuota_workshop"));
                    w.setPoster(jSonObject2.getString("poster_workshop"));
                    // After the filter, the stored status always reads "Active" in some letter
                    // case.
                    w.setStatus(jSonObject2.getString("status_workshop"));

                    list.add(w);
                }
            }
        }

        catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }

}
