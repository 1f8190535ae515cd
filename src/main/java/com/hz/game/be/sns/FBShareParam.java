/*
 * Takes the feed fields in the order name, caption, description, picture, link; they stay public
 * and writable afterwards.
 */
package com.hz.game.be.sns;

/**
 * Holds the feed dialog parameters.
 */
class FBShareParam {
	public FBShareParam(String name, String caption, String description, String picture, String link) {
		this.name = name;
		this.caption = caption;
		this.description = description;
		this.picture = picture;
		this.link = link;
	}
	public String name;
	public String caption;
	public String description;
	public String picture;
	public String link;
}
