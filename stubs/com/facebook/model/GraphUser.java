package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphUser: a user of the Graph. A missing field is null.
 */
public class GraphUser extends GraphObject {
	/**
	 * The SDK's GraphUser is an interface. This stub is a class with a public constructor taking
	 * the JSON.
	 */
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return getInnerJSONObject().optString("id", null);
	}

	public String getName() {
		return getInnerJSONObject().optString("name", null);
	}

	public String getFirstName() {
		return getInnerJSONObject().optString("first_name", null);
	}

	public String getLastName() {
		return getInnerJSONObject().optString("last_name", null);
	}
}
