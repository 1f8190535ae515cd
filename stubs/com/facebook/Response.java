/*
 * Carries only the object and the error; the SDK's Response also gives its request and connection.
 */
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Stand-in for the Facebook SDK's Response: a Graph request's object, or its error.
 */
public class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
