/*
 * Plain public fields with no checks; each stays null until it is set.
 */
package com.hz.game.be.sns;

/**
 * An app request as handed to the engine: its id, its sender and the data it carries.
 */
public class FBReq {
	public String id;
	public String fromId;
	public String fromName;
	public String data;
}
