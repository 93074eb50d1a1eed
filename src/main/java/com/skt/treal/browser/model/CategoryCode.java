/*
 * Six category code strings exposed as constants, one per category, in a final class that has only
 * static members.
 */
package com.skt.treal.browser.model;

public final class CategoryCode {

    /**
     * 엔터테인먼트 : CT_16010101600061000
     */
    public static final String Entertainment = "CT_16010101600061000";

    /**
     * 게임 : CT_16010101600062000
     */
    public static final String Game = "CT_16010101600062000";

    /**
     * 교육 : CT_16010101600063000
     */
    public static final String Education = "CT_16010101600063000";

    /**
     * 기업/산업 : CT_16010101600064000
     */
    public static final String Enterprise = "CT_16010101600064000";

    /**
     * 광고 : CT_16010101600065000
     */
    public static final String Advertisement = "CT_16010101600065000";

    /**
     * 의료/데이터 : CT_16010101600066000
     */
    public static final String Medical = "CT_16010101600066000";
}
