/*
 * Declares conversion of an object to and from a JSONObject.
 */
package com.gardavik.sql.base;

import org.json.JSONObject;

public interface JsonHelper {

    public JSONObject writeWithJson();

    public void readWithJson(JSONObject item);

}
