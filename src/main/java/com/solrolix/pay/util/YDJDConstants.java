/*
 * Stores this carrier's gift-pack code and its ordered list of 35 purchase codes. The dotted
 * identifiers sit in the same slots as in the other constant classes.
 */
package com.solrolix.pay.util;

/**
 * 移动基地相关
 */
public class YDJDConstants {
	public final static String BIG_GIFT_PAYCODE = "001";//买大礼包
    /**
     * An entry's position is its purchase index once the listeners look it up. Adding or moving
     * codes here shifts every later index by one.
     */
    public static String[] PAYCODES = new String[]{
            "006","007","com.hz.game.be.pidrookie2","002",
            "com.hz.game.be.piddiscountinfinitelife","008","009","010","011",
            "com.hz.game.be.pidcoin10","com.hz.game.be.pidcoin11",
            "com.hz.game.be.pidcrazydiscountcoin0","com.hz.game.be.pidcrazydiscountcoin1","com.hz.game.be.pidcrazydiscountcoin2","com.hz.game.be.pidcrazydiscountcoin3","com.hz.game.be.pidcrazydiscountcoin4","com.hz.game.be.pidcrazydiscountcoin5",
            "016","017","018","019",
            "com.hz.game.be.pidcrystals10","com.hz.game.be.pidcrystals11",
            "com.hz.game.be.pidcrazydiscountcrystals0","com.hz.game.be.pidcrazydiscountcrystals1","com.hz.game.be.pidcrazydiscountcrystals2","com.hz.game.be.pidcrazydiscountcrystals3","com.hz.game.be.pidcrazydiscountcrystals4","com.hz.game.be.pidcrazydiscountcrystals5",
            "003","004","005",
            "com.hz.game.be.piddiscountunlockhero0","com.hz.game.be.piddiscountunlockhero1","com.hz.game.be.piddiscountunlockhero2"
    };
}
