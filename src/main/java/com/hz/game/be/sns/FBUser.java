/*
 * Plain public fields with no checks and no behaviour.
 */
package com.hz.game.be.sns;

/**
 * A Facebook user as handed to the engine. A missing name field is "".
 */
public class FBUser {
	public String id;
	public String name;
	public String firstName;
	public String lastName;
}
