/*
 * Converts server JSON into model lists: categories, aspiration items (masked, unmasked, one
 * tracked item, a filtered top list) and response items. Every parser builds a fresh ArrayList and
 * fills it one element at a time inside a single try block. The first JSONException (a missing key
 * or a wrong type) therefore ends parsing: it is logged through AppUtils, and the items collected
 * so far are returned. The aspiration parsers share one field mapping. The telp value, masked or
 * not, goes to setCategory. unit_del goes to setPhone with "-" as fallback. Each "attach" entry
 * becomes an AspirasiUnit. The methods are static and keep no state between calls.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AspirasiParser {
    /**
     * Returns one Category per element, except elements whose cat_id is "133". An empty array
     * yields an empty list.
     */
    public static List<Category> parseCategories(JSONArray jsonArray) {
        List<Category> list = new ArrayList<>();
        Category item = null;
        try {
            // looping through all item nodes <item>
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                // creating new Category object
                item = new Category();

                // adding each child node to Category key
                String catId = obj.getString("cat_id");

                // skip cat id 133
                if (catId.equalsIgnoreCase("133")) {
                    continue;
                }

                // cat_id is read twice: first as text for the skip check, then as an int. If it
                // cannot be read as an int, getInt throws and parsing stops at this element.
                item.setId(obj.getInt("cat_id"));
                item.setName(obj.getString("cat_name"));

                // adding Category to ArrayList
                list.add(item);
            }
        } catch (final JSONException e) {
            // The exception is logged and not rethrown, so a caller gets a shorter list rather
            // than an error.
            AppUtils.logMessage("JSONHelper", "getAllKategori : " + e.getMessage());
        }

        // return the ArrayList all list
        return list;
    }
    /**
     * This function used for parsing aspirasi
     *
     * @param jsonArray .
     */
    public static List<AspirasiItem> parseAspirations(JSONArray jsonArray) {
        // An item is added only after all its fields and attachments have been read, so a failing
        // element never appears half-filled in the result.
        List<AspirasiItem> list = new ArrayList<>();
        AspirasiItem item = null;
        try {
            // looping through all item nodes <item>
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                // creating new AspirasiItem object
                item = new AspirasiItem();

                // adding each child node to AspirasiItem key
                item.setTrack(obj.getString("track_id"));
                item.setId(obj.getInt("id"));
                item.setTitle(obj.getString("tgl_sug"));
                String number = "";
                // Both the literal text "null" and an empty string become "-".
                if (obj.getString("telp").equals("null") || obj.getString("telp").equals("")) {
                    number = "-";
                } else {
                    number = obj.getString("telp");
                }
                String mysubstring;

                // Keeps at most the first four characters, and the next step appends six x's. For
                // example, "08123456789" gives "0812xxxxxx", "123" gives "123xxxxxx", and a
                // missing number gives "-xxxxxx".
                if (number.length() > 4) {
                    mysubstring = number.substring(0, 4);
                } else {
                    mysubstring = number;
                }

                // The masked telp value is stored through setCategory. The setPhone call below
                // receives unit_del instead.
                item.setCategory(mysubstring + "xxxxxx");
                item.setDescription(obj.getString("name"));
                item.setImage(obj.getString("jam_sug"));
                item.setTimestamp(obj.getLong("timestamp_date"));
                item.setDate(obj.getString("title"));
                item.setTime(obj.getString("content"));
                item.setStatus(obj.getString("mail"));
                // The name is fixed to "-" and not read from the JSON.
                item.setName("-");
                item.setDelegate(obj.getString("status"));
                item.setEmail(obj.getString("via"));
                item.setMedia(obj.getString("cat"));

                // if the unit_del value is "null" or empty, use "-" instead
                String phone = "";
                // Same fallback as telp: a "null" or empty unit_del becomes "-".
                if (obj.getString("unit_del").equals("null") || obj.getString("unit_del").equals("")) {
                    phone = "-";
                } else {
                    phone = obj.getString("unit_del");
                }
                item.setPhone(phone);

                // we need to check if there are attachment for each aspiration
                JSONArray attachments = obj.getJSONArray("attach");
                String unitName;
                String unitCode;
                String unitId;

                // Each attach entry becomes exactly one AspirasiUnit, so unitList always has as
                // many entries as the attach array.
                List<AspirasiUnit> unitList = new ArrayList<>();
                for (int j = 0; j < attachments.length(); j++) {
                    AspirasiUnit unit = new AspirasiUnit();
                    JSONObject attachment = attachments.getJSONObject(j);

                    // check for key name
                    if (attachment.has("name")) {
                        // Whether or not the path is empty or "null", unitName receives the raw
                        // path text. parseTop10Aspirations replaces such a path with "-" instead.
                        String nullCheckPath = attachment.getString("path");
                        if (nullCheckPath.equals("null") || nullCheckPath.equals("")) {
                            unitName = attachment.getString("path");
                        } else {
                            unitName = attachment.getString("path");
                        }
                        unitCode = attachment.getString("id_asp");
                        // The attachment's id_asp goes to setCode and its name goes to setId.
                        unitId = attachment.getString("name");
                        unit.setUnitName(unitName);
                        unit.setCode(unitCode);
                        unit.setId(unitId);
                    } else {
                        // Entries without a "name" key get "x" in all three fields and are still
                        // added to the list.
                        unitName = "x";
                        unitCode = "x";
                        unitId = "x";
                        unit.setUnitName(unitName);
                        unit.setCode(unitCode);
                        unit.setId(unitId);
                    }
                    unitList.add(unit);
                }

                // With no attachments, the item's unit is set to "x" as a marker, and an empty
                // list is still stored below.
                if (attachments.length() <= 0) {
                    item.setUnit("x");
                }

                item.setAttachments(unitList);

                list.add(item);
            }

        } catch (final JSONException e) {
            // Items added before the failing element are still returned.
            AppUtils.logMessage("JSONHelper", "getAllAspirasi : " + e.getMessage());
        }

        return list;
    }


    /*
	 * This function used for parsing Aspirasi without masking the phone number
	 */
    public static List<AspirasiItem> parseUnmaskedAspirations(JSONArray jsonArray) {
        // Uses the same mapping as parseAspirations, except that telp is stored in full, with only
        // the "-" fallback.
        List<AspirasiItem> list = new ArrayList<>();
        AspirasiItem item = null;
        try {
            // looping through all item nodes <item>
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                // creating new AspirasiItem object
                item = new AspirasiItem();

                // adding each child node to AspirasiItem key
                item.setTrack(obj.getString("track_id"));
                item.setId(obj.getInt("id"));
                item.setTitle(obj.getString("tgl_sug"));
                String number = "";
                if (obj.getString("telp").equals("null") || obj.getString("telp").equals("")) {
                    number = "-";
                } else {
                    number = obj.getString("telp");
                }
                // For example, "08123456789" is stored unchanged; only "null" or empty becomes
                // "-".
                item.setCategory(number);
                item.setDescription(obj.getString("name"));
                item.setImage(obj.getString("jam_sug"));
                item.setTimestamp(obj.getLong("timestamp_date"));
                item.setDate(obj.getString("title"));
                item.setTime(obj.getString("content"));
                item.setStatus(obj.getString("mail"));
                item.setName("-");
                item.setDelegate(obj.getString("status"));
                item.setEmail(obj.getString("via"));
                item.setMedia(obj.getString("cat"));
                String unit = "";
                if (obj.getString("unit_del").equals("null") || obj.getString("unit_del").equals("")) {
                    unit = "-";
                } else {
                    unit = obj.getString("unit_del");
                }
                // unit_del is stored through setPhone, with "-" for "null" or empty.
                item.setPhone(unit);

                // we need to check if there are attachment for each aspiration
                JSONArray attachments = obj.getJSONArray("attach");
                String unitName;
                String unitCode;
                String unitId;

                List<AspirasiUnit> unitList = new ArrayList<>();
                for (int j = 0; j < attachments.length(); j++) {
                    AspirasiUnit unit2 = new AspirasiUnit();
                    JSONObject attachment = attachments.getJSONObject(j);

                    // check for key name
                    if (attachment.has("name")) {
                        String nullCheckPath = attachment.getString("path");
                        if (nullCheckPath.equals("null") || nullCheckPath.equals("")) {
                            unitName = attachment.getString("path");
                        } else {
                            unitName = attachment.getString("path");
                        }
                        unitCode = attachment.getString("id_asp");
                        unitId = attachment.getString("name");
                        unit2.setUnitName(unitName);
                        unit2.setCode(unitCode);
                        unit2.setId(unitId);
                    } else {
                        unitName = "x";
                        unitCode = "x";
                        unitId = "x";
                        unit2.setUnitName(unitName);
                        unit2.setCode(unitCode);
                        unit2.setId(unitId);
                    }
                    unitList.add(unit2);
                }

                if (attachments.length() <= 0) {
                    item.setUnit("x");
                }

                item.setAttachments(unitList);

                // adding AspirasiItem to ArrayList
                list.add(item);
            }
        } catch (final JSONException e) {
            // The log tag and message are the same as in parseAspirations, so the log alone does
            // not show which of the two failed.
            AppUtils.logMessage("JSONHelper", "getAllAspirasi : " + e.getMessage());
        }

        // return the ArrayList all list
        return list;
    }


    /*
	 * This function used for parsing Tracking
	 */
    public static List<AspirasiItem> parseTrackedAspiration(JSONObject jsonObject) {
        // Parses a single object, not an array, and wraps it in a list. The result holds one item,
        // or nothing if any required key is missing or unreadable.
        List<AspirasiItem> list = new ArrayList<>();
        AspirasiItem item;
        try {
            // creating new AspirasiItem object
            item = new AspirasiItem();

            // adding each child node to AspirasiItem key
            item.setTrack(jsonObject.getString("track_id"));
            item.setId(jsonObject.getInt("id"));
            item.setTitle(jsonObject.getString("tgl_sug"));
            String number = "";
            if (jsonObject.getString("telp").equals("null") || jsonObject.getString("telp").equals("")) {
                number = "-";
            } else {
                number = jsonObject.getString("telp");
            }
            String mysubstring;

            if (number.length() > 4) {
                mysubstring = number.substring(0, 4);
            } else {
                mysubstring = number;
            }

            item.setCategory(mysubstring + "xxxxxx");
            item.setDescription(jsonObject.getString("name"));
            item.setImage(jsonObject.getString("jam_sug"));
            // The timestamp comes from created_unix_timestamp, whereas the array parsers read
            // timestamp_date.
            item.setTimestamp(jsonObject.getLong("created_unix_timestamp"));
            item.setDate(jsonObject.getString("title"));
            item.setTime(jsonObject.getString("content"));
            item.setStatus(jsonObject.getString("mail"));
            item.setName("-");
            item.setDelegate(jsonObject.getString("status"));
            item.setEmail(jsonObject.getString("via"));
            item.setMedia(jsonObject.getString("cat"));

            // if the unit_del value is "null" or empty, use "-" instead
            String phone = "";
            if (jsonObject.getString("unit_del").equals("null") || jsonObject.getString("unit_del").equals("")) {
                phone = "-";
            } else {
                phone = jsonObject.getString("unit_del");
            }
            item.setPhone(phone);
            // Only this parser fills the extra field, from the message key. If that key is absent,
            // the exception leaves the list empty.
            item.setExtra(jsonObject.getString("message"));

            // we need to check if there are attachment for each aspiration
            JSONArray attachments = jsonObject.getJSONArray("attach");
            String unitName;
            String unitCode;
            String unitId;

            List<AspirasiUnit> unitList = new ArrayList<>();
            for (int j = 0; j < attachments.length(); j++) {
                AspirasiUnit unit = new AspirasiUnit();
                JSONObject attachment = attachments.getJSONObject(j);

                // check for key name
                if (attachment.has("name")) {
                    String nullCheckPath = attachment.getString("path");
                    if (nullCheckPath.equals("null") || nullCheckPath.equals("")) {
                        unitName = attachment.getString("path");
                    } else {
                        unitName = attachment.getString("path");
                    }
                    unitCode = attachment.getString("id_asp");
                    unitId = attachment.getString("name");
                    unit.setUnitName(unitName);
                    unit.setCode(unitCode);
                    unit.setId(unitId);
                } else {
                    unitName = "x";
                    unitCode = "x";
                    unitId = "x";
                    unit.setUnitName(unitName);
                    unit.setCode(unitCode);
                    unit.setId(unitId);
                }
                unitList.add(unit);
            }

            if (attachments.length() <= 0) {
                item.setUnit("x");
            }

            item.setAttachments(unitList);

            // adding AspirasiItem to ArrayList
            list.add(item);

        } catch (final JSONException e) {
            // The item is added only at the end of the try block, so any exception here means an
            // empty list is returned.
            AppUtils.logMessage("JSONHelper", "getAllTracked : " + e.getMessage());
        }

        // return the ArrayList all list
        return list;
    }

    /**
     * This function used for parsing top 10 aspirasi
     *
     * @param jsonArray .
     */
    public static List<AspirasiItem> parseTop10Aspirations(JSONArray jsonArray) {
        // Uses the mapping of parseAspirations, plus skipping of two categories and a "-" fallback
        // for empty attachment paths.
        List<AspirasiItem> list = new ArrayList<>();
        AspirasiItem item = null;
        try {
            // looping through all item nodes <item>
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                // creating new AspirasiItem object
                item = new AspirasiItem();

                // check for category
                String category = obj.getString("cat");

                // if category is konsultasi klinik or perlindungan perempuan, skip it
                if ((category.equalsIgnoreCase("Konsultasi Klinik")) || (category.equalsIgnoreCase("Perlindungan Perempuan dan Anak"))) {
                    // The match ignores case, so "konsultasi klinik" is also skipped. The
                    // AspirasiItem already created for this element is dropped.
                    continue;
                }

                // adding each child node to AspirasiItem key
                item.setTrack(obj.getString("track_id"));
                item.setId(obj.getInt("id"));
                item.setTitle(obj.getString("tgl_sug"));
                String number = "";
                if (obj.getString("telp").equals("null") || obj.getString("telp").equals("")) {
                    number = "-";
                } else {
                    number = obj.getString("telp");
                }
                String mysubstring;

                if (number.length() > 4) {
                    mysubstring = number.substring(0, 4);
                } else {
                    mysubstring = number;
                }

                item.setCategory(mysubstring + "xxxxxx");
                item.setDescription(obj.getString("name"));
                item.setImage(obj.getString("jam_sug"));
                item.setTimestamp(obj.getLong("timestamp_date"));
                item.setDate(obj.getString("title"));
                item.setTime(obj.getString("content"));
                item.setStatus(obj.getString("mail"));
                item.setName("-");
                item.setDelegate(obj.getString("status"));
                item.setEmail(obj.getString("via"));
                item.setMedia(obj.getString("cat"));

                // if the unit_del value is "null" or empty, use "-" instead
                String phone = "";
                if (obj.getString("unit_del").equals("null") || obj.getString("unit_del").equals("")) {
                    phone = "-";
                } else {
                    phone = obj.getString("unit_del");
                }
                item.setPhone(phone);

                // we need to check if there are attachment for each aspiration
                JSONArray attachments = obj.getJSONArray("attach");
                // The attachment count is read once and used as the loop bound.
                int y = attachments.length();
                String unitName;
                String unitCode;
                String unitId;
                List<AspirasiUnit> unitList = new ArrayList<>();



                for (int j = 0; j < y; j++) {
                    JSONObject objUnit = attachments.getJSONObject(j);
                    AspirasiUnit unit = new AspirasiUnit();

                    // check for key name
                    if (objUnit.has("name")) {
                        String nullCheckPath = objUnit.getString("path");
                        // Unlike the other parsers, an empty or "null" path becomes "-" here.
                        if (nullCheckPath.equals("null") || nullCheckPath.equals("")) {
                            unitName = "-";
                        } else {
                            unitName = objUnit.getString("path");
                        }
                        unitCode = objUnit.getString("id_asp");
                        unitId = objUnit.getString("name");
                        unit.setUnitName(unitName);
                        unit.setCode(unitCode);
                        unit.setId(unitId);
                    } else {
                        unitName = "x";
                        unitCode = "x";
                        unitId = "x";
                        unit.setUnitName(unitName);
                        unit.setCode(unitCode);
                        unit.setId(unitId);
                    }
                    unitList.add(unit);
                }

                item.setAttachments(unitList);

                // Logs each kept item's attachment count at info level.
                Log.i("JSONHelper", "Attachs: " + unitList.size());

                // With no attachments, the item's unit is marked "x", matching the other parsers.
                if (attachments.length() <= 0) {
                    item.setUnit("x");
                }

                // adding AspirasiItem to ArrayList
                list.add(item);
            }
        } catch (final JSONException e) {
            AppUtils.logMessage("JSONHelper", "getTop10Aspirasi : " + e.getMessage());
        }

        // return the ArrayList all list
        return list;
    }

    /**
     * This function used for parsing respon
     *
     * @param jsonArray .
     */
    public static List<ResponseItem> parseResponses(JSONArray jsonArray) {
        // Returns one ResponseItem per element, with no filtering.
        List<ResponseItem> list = new ArrayList<>();
        ResponseItem item = null;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                // creating new ResponseItem object
                item = new ResponseItem();
                // adding each child node to ResponseItem key
                item.setResponderName(obj.getString("responder_name"));
                item.setContent(obj.getString("c_conv"));
                // The timestamp is read as a long; a value that cannot be read as a number throws
                // and stops parsing.
                item.setTimestamp(obj.getLong("timestamp_c_date"));

                // isNull is true both for a missing key and for a JSON null, so either case yields
                // the placeholder "x" instead of throwing.
                if (obj.isNull("attach_image")) {
                    item.setAttachImage("x");
                } else {
                    item.setAttachImage(obj.getString("attach_image"));
                }

                // adding ResponseItem to ArrayList
                list.add(item);
            }
        } catch (final JSONException e) {
            AppUtils.logMessage("JSONHelper", "getListRespon : " + e.getMessage());
        }

        return list;
    }


}
