/*
 * Holds one carrier's purchase codes as static data: BIG_GIFT_PAYCODE is the gift-pack code, and
 * PAYCODES lists 35 codes in a fixed order. Some slots hold numeric codes and others dotted
 * identifiers. The dotted entries sit at the same positions as in the sibling constant classes, so
 * one index points at the same kind of slot in all three.
 */
package com.solrolix.pay.util;

/**
 * 电信相关
 */
public class DXConstants {
	public final static String BIG_GIFT_PAYCODE = "5032740";//买大礼包
    /**
     * Position matters in arrays like this one: the listeners credit a purchase by the position of
     * its code in the array IDHPayment returns. Inserting or reordering entries therefore changes
     * which index a code reports.
     */
    public static String[] PAYCODES = new String[]{
            "5037146","5037147","com.hz.game.be.pidrookie2","5037142",
            "com.hz.game.be.piddiscountinfinitelife","5037148","5037149","5037150","5037151",
            "com.hz.game.be.pidcoin10","com.hz.game.be.pidcoin11",
            "com.hz.game.be.pidcrazydiscountcoin0","com.hz.game.be.pidcrazydiscountcoin1","com.hz.game.be.pidcrazydiscountcoin2","com.hz.game.be.pidcrazydiscountcoin3","com.hz.game.be.pidcrazydiscountcoin4","com.hz.game.be.pidcrazydiscountcoin5",
            "5037152","5037153","5037154","5037155",
            "com.hz.game.be.pidcrystals10","com.hz.game.be.pidcrystals11",
            "com.hz.game.be.pidcrazydiscountcrystals0","com.hz.game.be.pidcrazydiscountcrystals1","com.hz.game.be.pidcrazydiscountcrystals2","com.hz.game.be.pidcrazydiscountcrystals3","com.hz.game.be.pidcrazydiscountcrystals4","com.hz.game.be.pidcrazydiscountcrystals5",
            "5037143","5037144","5037145",
            "com.hz.game.be.piddiscountunlockhero0","com.hz.game.be.piddiscountunlockhero1","com.hz.game.be.piddiscountunlockhero2"
    };
}
