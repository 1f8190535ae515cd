package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphObject: one object of the Graph, as JSON.
 */
public class GraphObject {
	private final JSONObject json;

	/**
	 * In the Facebook SDK, GraphObject is an interface made through GraphObject.Factory. This stub
	 * is a class built directly from its JSON.
	 */
	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}
}
