package util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers of the ad management SDK.
 */
public final class JsonUtils
{
  private JsonUtils()
  {
  }

  /**
   * True when the content type names JSON, parameters such as charset ignored.
   */
  public static boolean isJSON(String contentType)
  {
    return contentType != null && contentType.toLowerCase().contains("json");
  }

  public static boolean isEmpty(JSONArray array)
  {
    return array == null || array.length() == 0;
  }

  /**
   * The array's strings in order; a null array gives an empty list.
   */
  public static List<String> toListOfString(JSONArray array)
  {
    List<String> list = new ArrayList<>();
    if (array == null) return list;
    for (int i = 0; i < array.length(); i++)
    {
      String value = array.optString(i, null);
      if (value != null) list.add(value);
    }
    return list;
  }

  public static List<JSONObject> toJSONObjectList(JSONArray array)
  {
    List<JSONObject> list = new ArrayList<>();
    if (array == null) return list;
    for (int i = 0; i < array.length(); i++)
    {
      JSONObject value = array.optJSONObject(i);
      if (value != null) list.add(value);
    }
    return list;
  }

  /**
   * The object's members as strings; a null object gives an empty map.
   */
  public static Map<String, String> toMap(JSONObject object)
  {
    Map<String, String> map = new HashMap<>();
    if (object == null) return map;
    for (Iterator<String> keys = object.keys(); keys.hasNext(); )
    {
      String key = keys.next();
      map.put(key, object.optString(key));
    }
    return map;
  }
}
