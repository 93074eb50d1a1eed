/*
 * Builds ready-made color-grading filters for the photofilters library, each one a Filter holding
 * exactly one ToneCurveSubFilter. Every preset getter follows the same path: fill Point arrays
 * whose x is an input level and y the output level on the 0–255 scale, pass them to the
 * ToneCurveSubFilter constructor, add that sub-filter to a new Filter and give it a name.
 * createFilter does the same with curve data supplied by the caller instead of fixed knots. The
 * class keeps no state, so every call returns a fresh Filter with fresh knot arrays that the
 * caller owns and may change.
 */
package com.skt.massivear.util.photofilter;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;

/**
 * To add a preset, copy one getter and keep each array's declared length equal to the number of
 * knots assigned, because an unassigned slot stays null inside the array that is handed to the
 * library.
 */
public class PhotoFilterPack {

	/**
	 * 톤 커브 채널을 기반으로 필터를 생성하는 유틸 메서드 
	 * @param toneCurveValue : 톤 커브 채널 데이터
	 */
	public static Filter createFilter(ToneCurveValue toneCurveValue) {
		Filter filter = new Filter();
		// Math.random() returns a double in [0, 1), so the name becomes its decimal string, for
		// example 0.4271..., and two calls are very unlikely to share a name; unlike the presets
		// below, this name says nothing about the curve.
		filter.setName(String.valueOf(Math.random()));
		// The four fields are passed in rgb, red, green, blue order; a null toneCurveValue throws
		// NullPointerException here, after the Filter above has already been created but before
		// anything is added to it.
		ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(toneCurveValue.rgb, toneCurveValue.red, toneCurveValue.green, toneCurveValue.blue);
		// This is the only sub-filter added, so applying the returned Filter applies this tone
		// curve and nothing else.
		filter.addSubFilter(toneCurveSubFilter);
		return filter;
	}
	
	/**
	 * Sets all four curves, the composite rgb curve plus separate red, green and blue curves,
	 * unlike the later presets, which leave at least one slot null.
	 */
	public static Filter getAfterGlow() {
		
		Point[] rgbKnots;
		rgbKnots = new Point[4];
		// The rgb curve starts at (33, 0), so input 33 already maps to black, and ends at (255,
		// 242), so full input comes out as 242; (86, 81) sits 5 levels below the diagonal and
		// (169, 187) 18 above.
		rgbKnots[0] = new Point(33, 0);
		rgbKnots[1] = new Point(86, 81);
        rgbKnots[2] = new Point(169, 187);
        rgbKnots[3] = new Point(255, 242);

        Point[] rKnots;
        rKnots = new Point[5];
        rKnots[0] = (new Point(0, 0));
        rKnots[1] = (new Point(53, 44));
        rKnots[2] = (new Point(121, 116));
        rKnots[3] = (new Point(176, 179));
        // The red curve reaches full output at input 237 rather than 255.
        rKnots[4] = (new Point(237, 255));

        Point[] gKnots;
        gKnots = new Point[5];
        gKnots[0] = (new Point(0, 0));
        gKnots[1] = (new Point(63, 48));
        gKnots[2] = (new Point(126, 122));
        gKnots[3] = (new Point(194, 199));
        gKnots[4] = (new Point(255, 255));

        Point[] bKnots;
        // Only three blue knots: the curve starts at input 20 with output 0 and passes through
        // (141, 141) unchanged before ending at (255, 255).
        bKnots = new Point[3];
        bKnots[0] = (new Point(20, 0));
        bKnots[1] = (new Point(141, 141));
        bKnots[2] = (new Point(255, 255));

        Filter filter = new Filter();
        // Each preset's name is its getter's name without the get prefix, so presets can be told
        // apart by name, unlike the random names from createFilter.
        filter.setName("AfterGlow");
        // Arguments go in rgb, red, green, blue order, matching the four arrays built above.
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(rgbKnots, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
        return filter;
	}
	
	/**
	 * Supplies only the composite rgb curve; the red, green and blue slots of the constructor are
	 * passed null.
	 */
	public static Filter getAliceInWonderland() {
		
		Point[] rgbKnots;
        rgbKnots = new Point[5];
        // Starting at (0, 40) raises black to 40, and ending at (244, 255) sends input 244 to full
        // white, so both ends of the range are moved inward.
        rgbKnots[0] = new Point(0, 40);
        rgbKnots[1] = new Point(63, 56);
        rgbKnots[2] = new Point(107, 104);
        rgbKnots[3] = new Point(178, 182);
        rgbKnots[4] = new Point(244, 255);

        Filter filter = new Filter();
        filter.setName("AliceInWonderland");
        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(rgbKnots, null, null, null);
        filter.addSubFilter(toneCurveSubFilter);
        return filter;
	}
	
	/**
	 * Same shape as AliceInWonderland, one rgb curve and null channel slots; black is raised to 26
	 * by (0, 26) and white lowered to 245 by (255, 245).
	 */
	public static Filter getAmbers() {
		Point[] rgbKnots;
        rgbKnots = new Point[5];
        rgbKnots[0] = new Point(0, 26);
        rgbKnots[1] = new Point(51, 54);
        // (114, 137) lies 23 levels above the diagonal, so mid-tones come out brighter: input 114
        // becomes 137.
        rgbKnots[2] = new Point(114, 137);
        rgbKnots[3] = new Point(189, 211);
        rgbKnots[4] = new Point(255, 245);
        
        Filter filter = new Filter();
        filter.setName("Ambers");
        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(rgbKnots, null, null, null);
        filter.addSubFilter(toneCurveSubFilter);
        return filter;
	}
	
	/**
	 * Four rgb knots only: (18, 0) and (243, 255) stretch the range so input 18 maps to black and
	 * 243 to white, while (74, 46) darkens the lower mids by 28 levels and (136, 145) lifts the
	 * upper mids by 9.
	 */
	public static Filter getAurora() {
		Point[] rgbKnots;
        rgbKnots = new Point[4];
        rgbKnots[0] = new Point(18, 0);
        rgbKnots[1] = new Point(74, 46);
        rgbKnots[2] = new Point(136, 145);
        rgbKnots[3] = new Point(243, 255);
        
        Filter filter = new Filter();
        filter.setName("Aurora");

        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(rgbKnots, null, null, null);
        filter.addSubFilter(toneCurveSubFilter);
        return filter;
	}
	
	/**
	 * Another rgb-only curve, close to Ambers: black lifted to 25, white capped at 240, and input
	 * 118 raised to 128.
	 */
	public static Filter getBluePoppies() {

		Point[] rgbKnots;
        rgbKnots = new Point[5];
        rgbKnots[0] = new Point(0, 25);
        rgbKnots[1] = new Point(52, 54);
        rgbKnots[2] = new Point(118, 128);
        rgbKnots[3] = new Point(189, 204);
        rgbKnots[4] = new Point(255, 240);

        Filter filter = new Filter();
        filter.setName("BluePoppies");
        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(rgbKnots, null, null, null);
        filter.addSubFilter(toneCurveSubFilter);
        return filter;
	}
	
	/**
	 * Builds three per-channel curves with five, five and six knots and passes null as the first
	 * constructor argument, so no composite curve is set.
	 */
	public static Filter getBlueYellowField() {
		Point[] gKnots;
        gKnots = new Point[5];
        // Green begins at input 3 with output 0 and drops below the diagonal through the
        // highlights, for example input 172 becomes 150.
        gKnots[0] = new Point(3, 0);
        gKnots[1] = new Point(94, 87);
        gKnots[2] = new Point(172, 150);
        gKnots[3] = new Point(235, 210);
        gKnots[4] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[5];
        bKnots[0] = new Point(0, 3);
        bKnots[1] = new Point(40, 38);
        bKnots[2] = new Point(107, 98);
        bKnots[3] = new Point(208, 177);
        // The last knot (255, 219) maps full input to 219, and every middle knot of this array
        // lies below the diagonal, the largest gap being 31 levels at (208, 177).
        bKnots[4] = new Point(255, 219);

        Point[] rKnots;
        // Six knots, the most in this method: (0, 28) lifts the bottom to 28 while (217, 216) and
        // (255, 255) keep the top almost unchanged.
        rKnots = new Point[6];
        rKnots[0] = new Point(0, 28);
        rKnots[1] = new Point(60, 64);
        rKnots[2] = new Point(149, 130);
        rKnots[3] = new Point(186, 171);
        rKnots[4] = new Point(217, 216);
        rKnots[5] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("BlueYellowField");
        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, gKnots, bKnots, rKnots);
        filter.addSubFilter(toneCurveSubFilter);
        return filter;
	}
	
	/**
	 * Two of the arrays hold just two knots, which makes a straight line: gKnots runs (0, 0) to
	 * (255, 255), the identity line, and rKnots runs (0, 29) to (255, 217), so input 128 lands at
	 * about 29 + 128 × 188 / 255 ≈ 123.
	 */
	public static Filter getCarousel() {
		Point[] gKnots;
        gKnots = new Point[2];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[4];
        bKnots[0] = new Point(0, 0);
        // (61, 63) and (187, 189) sit two levels above the diagonal, a slight lift across the
        // mids.
        bKnots[1] = new Point(61, 63);
        bKnots[2] = new Point(187, 189);
        bKnots[3] = new Point(255, 255);

        Point[] rKnots;
        rKnots = new Point[2];
        rKnots[0] = new Point(0, 29);
        rKnots[1] = new Point(255, 217);

        Filter filter = new Filter();
        filter.setName("Carousel");
        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, gKnots, bKnots, rKnots);
        filter.addSubFilter(toneCurveSubFilter);
        return filter;
	}
	
	/**
	 * Three four-knot curves, all ending at (255, 255), with a null composite slot.
	 */
	public static Filter getColdDesert() {
		Point[] gKnots;
        gKnots = new Point[4];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(65, 79);
        gKnots[2] = new Point(190, 194);
        gKnots[3] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[4];
        bKnots[0] = new Point(0, 0);
        bKnots[1] = new Point(61, 80);
        bKnots[2] = new Point(193, 188);
        bKnots[3] = new Point(255, 255);

        Point[] rKnots;
        rKnots = new Point[4];
        // Input 0 maps to 48 here; the same four knots appear as the blue curve in getLullabye.
        rKnots[0] = new Point(0, 48);
        rKnots[1] = new Point(69, 92);
        rKnots[2] = new Point(199, 211);
        rKnots[3] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("ColdDesert");
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, gKnots, bKnots, rKnots);
        filter.addSubFilter(toneCurveSubFilter);
        return filter;
	}
	
	/**
	 * Three channel curves of four, six and five knots, with the composite slot left null.
	 */
	public static Filter getColdHeart() {
		Point[] gKnots;
        gKnots = new Point[4];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(59, 48);
        gKnots[2] = new Point(144, 147);
        gKnots[3] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[6];
        bKnots[0] = new Point(0, 0);
        // Every middle knot of this six-knot curve lies above the diagonal, by 13, 11, 15 and 6
        // levels, so this channel is brightened through the shadows and mids.
        bKnots[1] = new Point(18, 31);
        bKnots[2] = new Point(66, 77);
        bKnots[3] = new Point(130, 145);
        bKnots[4] = new Point(181, 187);
        bKnots[5] = new Point(255, 255);

        Point[] rKnots;
        rKnots = new Point[5];
        rKnots[0] = new Point(16, 0);
        rKnots[1] = new Point(59, 65);
        rKnots[2] = new Point(120, 144);
        // (175, 214) is the largest lift in this method: input 175 becomes 214, 39 levels higher,
        // after the curve started at input 16 with output 0.
        rKnots[3] = new Point(175, 214);
        rKnots[4] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("ColdHeart");
        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, gKnots, bKnots, rKnots);
        filter.addSubFilter(toneCurveSubFilter);
        return filter;
	}
	
	/**
	 * rKnots holds only (0, 0) and (255, 255), the identity line, so in this preset only the green
	 * and blue curves bend away from the diagonal.
	 */
	public static Filter getDigitalFilm() {
		Point[] rKnots;
        rKnots = new Point[2];
        rKnots[0] = new Point(0, 0);
        rKnots[1] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[4];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(98, 96);
        gKnots[2] = new Point(156, 149);
        gKnots[3] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[4];
        // Blue starts lifted at (0, 18) and dips below the diagonal at (130, 122) before rising
        // above it at (209, 214).
        bKnots[0] = new Point(0, 18);
        bKnots[1] = new Point(130, 122);
        bKnots[2] = new Point(209, 214);
        bKnots[3] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("DigitalFilm");
        // From this getter to the end of the class, each preset passes null for the composite
        // curve and then its red, green and blue arrays in that slot order.
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
        return filter;
	}
	
	public static Filter getDocumentary() {

		Point[] rKnots;
        rKnots = new Point[4];
        // The red curve begins at input 23 rather than 0, with output 14, and stays 7 levels below
        // the diagonal at both middle knots.
        rKnots[0] = new Point(23, 14);
        rKnots[1] = new Point(92, 87);
        rKnots[2] = new Point(169, 162);
        rKnots[3] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[4];
        // Green, like blue below, lifts black to 13 and stays on the diagonal at (81, 81).
        gKnots[0] = new Point(0, 13);
        gKnots[1] = new Point(43, 41);
        gKnots[2] = new Point(81, 81);
        gKnots[3] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[4];
        bKnots[0] = new Point(0, 12);
        bKnots[1] = new Point(42, 38);
        bKnots[2] = new Point(130, 124);
        bKnots[3] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("Documentary");
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
        return filter;
	}
	
	public static Filter getElectric() {
		Point[] rKnots;
        rKnots = new Point[4];
        // Red and blue start at inputs 5 and 16 with output 0 while green starts at (0, 0);
        // green's middle knots differ from the diagonal by at most 3 levels.
        rKnots[0] = new Point(5, 0);
        rKnots[1] = new Point(58, 59);
        rKnots[2] = new Point(183, 179);
        rKnots[3] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[5];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(50, 53);
        gKnots[2] = new Point(78, 77);
        gKnots[3] = new Point(176, 179);
        gKnots[4] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[4];
        bKnots[0] = new Point(16, 0);
        bKnots[1] = new Point(78, 76);
        // (211, 200) darkens blue in the highlights by 11 levels before the curve closes at (255,
        // 255).
        bKnots[2] = new Point(211, 200);
        bKnots[3] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("Electric");
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
        
        return filter;
	}
	
	public static Filter getGhostsInYourHead() {
		Point[] rKnots;
        rKnots = new Point[4];
        // Red starts at input 23 with output 0 and (64, 46) lowers the shadows by 18 levels, the
        // strongest change in this preset.
        rKnots[0] = new Point(23, 0);
        rKnots[1] = new Point(64, 46);
        rKnots[2] = new Point(210, 195);
        rKnots[3] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[4];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(53, 47);
        gKnots[2] = new Point(191, 185);
        gKnots[3] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[4];
        // Blue alone lifts black, to 10, and rises 5 levels above the diagonal at (143, 148).
        bKnots[0] = new Point(0, 10);
        bKnots[1] = new Point(42, 38);
        bKnots[2] = new Point(143, 148);
        bKnots[3] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("GhostsInYourHead");
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
        
        return filter;
	}
	
	public static Filter getGoodLuckCharm() {

		Point[] rKnots;
        rKnots = new Point[5];
        // Red starts just above black at 3 and reaches full output at input 245 instead of 255.
        rKnots[0] = new Point(0, 3);
        rKnots[1] = new Point(48, 47);
        rKnots[2] = new Point(125, 124);
        rKnots[3] = new Point(196, 191);
        rKnots[4] = new Point(245, 255);

        Point[] gKnots;
        gKnots = new Point[5];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(58, 57);
        gKnots[2] = new Point(130, 130);
        gKnots[3] = new Point(228, 217);
        gKnots[4] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[5];
        bKnots[0] = new Point(9, 0);
        bKnots[1] = new Point(56, 54);
        bKnots[2] = new Point(138, 133);
        // (212, 239) lifts blue highlights by 27 levels, while the knots before it stay within 5
        // levels of the diagonal after a start at input 9.
        bKnots[3] = new Point(212, 239);
        bKnots[4] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("GoodLuckCharm");
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
        
        return filter;
	}
	
	public static Filter getGreenEnvy() {
		Point[] rKnots;
        rKnots = new Point[5];
        rKnots[0] = new Point(0, 0);
        rKnots[1] = new Point(56, 63);
        rKnots[2] = new Point(104, 115);
        rKnots[3] = new Point(199, 196);
        rKnots[4] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[6];
        // Six green knots, every middle one above the diagonal by 8 to 13 levels, so green is
        // raised across the whole range.
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(51, 59);
        gKnots[2] = new Point(84, 97);
        gKnots[3] = new Point(134, 143);
        gKnots[4] = new Point(206, 214);
        gKnots[5] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[4];
        bKnots[0] = new Point(0, 23);
        bKnots[1] = new Point(40, 46);
        // (212, 125) pulls blue far down, 87 levels below the diagonal, and the curve then climbs
        // 130 output levels over the last 43 input levels to reach (255, 255).
        bKnots[2] = new Point(212, 125);
        bKnots[3] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("GreenEnvy");
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
        
        return filter;
	}
	
	public static Filter getHummingbirds() {
	
		Point[] rKnots;
        // Every channel here has just three knots; red's (131, 138) lifts mid-tones by 7 and (245,
        // 255) reaches full output early.
        rKnots = new Point[3];
        rKnots[0] = new Point(0, 0);
        rKnots[1] = new Point(131, 138);
        rKnots[2] = new Point(245, 255);

        Point[] gKnots;
        gKnots = new Point[3];
        // Green starts at input 12 and (42, 36) keeps the deep shadows 6 levels darker.
        gKnots[0] = new Point(12, 0);
        gKnots[1] = new Point(42, 36);
        gKnots[2] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[3];
        // Blue lifts black to 12, then (92, 86) sits 6 levels below the diagonal.
        bKnots[0] = new Point(0, 12);
        bKnots[1] = new Point(92, 86);
        bKnots[2] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("Hummingbirds");
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
        
        return filter;
	}
	
	public static Filter getKissKiss() {
		Point[] rKnots;
        rKnots = new Point[3];
        // Red bends only slightly, through (134, 131), 3 levels below the diagonal.
        rKnots[0] = new Point(0, 0);
        rKnots[1] = new Point(134, 131);
        rKnots[2] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[4];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(127, 122);
        gKnots[2] = new Point(207, 191);
        gKnots[3] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[4];
        // Blue lifts black to 30, while green above drops the highlights by 16 levels at (207,
        // 191).
        bKnots[0] = new Point(0, 30);
        bKnots[1] = new Point(70, 66);
        bKnots[2] = new Point(184, 179);
        bKnots[3] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("KissKiss");
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
        
        return filter;
	}
	
	public static Filter getLeftHandBlues() {
		
		Point[] rKnots;
        // Six red knots all within 9 levels of the diagonal, with (204, 204) unchanged.
        rKnots = new Point[6];
        rKnots[0] = new Point(0, 0);
        rKnots[1] = new Point(44, 39);
        rKnots[2] = new Point(87, 86);
        rKnots[3] = new Point(153, 145);
        rKnots[4] = new Point(204, 204);
        rKnots[5] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[5];
        gKnots[0] = new Point(3, 0);
        gKnots[1] = new Point(64, 66);
        gKnots[2] = new Point(140, 135);
        gKnots[3] = new Point(207, 201);
        gKnots[4] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[5];
        // Blue starts at 18, rises 8 above the diagonal at (53, 61), falls 14 below it at (178,
        // 164) and reaches full output at input 237.
        bKnots[0] = new Point(0, 18);
        bKnots[1] = new Point(53, 61);
        bKnots[2] = new Point(121, 115);
        bKnots[3] = new Point(178, 164);
        bKnots[4] = new Point(237, 255);

        Filter filter = new Filter();
        filter.setName("LeftHandBlues");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
        
        return filter;
	}
	
	public static Filter getLightParades() {
		Point[] rKnots;
        rKnots = new Point[4];
        // Every knot in this preset stays within 10 levels of its input; the largest shift is
        // red's lifted black at (0, 10), and the next is green's (212, 205), 7 levels down.
        rKnots[0] = new Point(0, 10);
        rKnots[1] = new Point(75, 77);
        rKnots[2] = new Point(195, 199);
        rKnots[3] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[4];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(65, 66);
        gKnots[2] = new Point(212, 205);
        gKnots[3] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[5];
        bKnots[0] = new Point(0, 0);
        bKnots[1] = new Point(66, 68);
        bKnots[2] = new Point(145, 141);
        bKnots[3] = new Point(204, 206);
        bKnots[4] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("LightParades");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
        
        return filter;
	}
	
	public static Filter getLullabye() {
		// Red and green differ from the diagonal by at most 4 levels; nearly all of this preset's
		// change comes from the blue curve.
		Point[] rKnots;
        rKnots = new Point[4];
        rKnots[0] = new Point(0, 0);
        rKnots[1] = new Point(81, 79);
        rKnots[2] = new Point(191, 194);
        rKnots[3] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[4];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(71, 67);
        gKnots[2] = new Point(186, 190);
        gKnots[3] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[4];
        // These blue knots are the same four used for red in getColdDesert, lifting black to 48
        // and input 69 to 92.
        bKnots[0] = new Point(0, 48);
        bKnots[1] = new Point(69, 92);
        bKnots[2] = new Point(199, 211);
        bKnots[3] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("Lullabye");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
        
        return filter;
	}
	
	public static Filter getMothWings() {
		Point[] rKnots;
        rKnots = new Point[4];
        rKnots[0] = new Point(0, 0);
        // Red and green both rise above the diagonal in the shadows, by 7 and 6 levels, and fall
        // below it in the highlights, by 10 and 11.
        rKnots[1] = new Point(66, 73);
        rKnots[2] = new Point(218, 208);
        rKnots[3] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[4];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(50, 56);
        gKnots[2] = new Point(221, 210);
        gKnots[3] = new Point(255, 255);

        Point[] bKnots;
        // A two-knot blue line from (0, 48) to (255, 255): input 128 comes out at about 48 + 128 ×
        // 207 / 255 ≈ 152.
        bKnots = new Point[2];
        bKnots[0] = new Point(0, 48);
        bKnots[1] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("MothWings");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
        
        return filter;
	}
	
	public static Filter getOldPostcards01() {

		Point[] rKnots;
        rKnots = new Point[3];
        // Red and green each have three knots and lift black, to 15 and 13, while capping white at
        // 252 and 245.
        rKnots[0] = new Point(0, 15);
        rKnots[1] = new Point(146, 146);
        rKnots[2] = new Point(255, 252);

        Point[] gKnots;
        gKnots = new Point[3];
        gKnots[0] = new Point(0, 13);
        gKnots[1] = new Point(128, 129);
        gKnots[2] = new Point(255, 245);

        Point[] bKnots;
        bKnots = new Point[4];
        // Blue is the only channel here that still reaches full output at (255, 255).
        bKnots[0] = new Point(0, 10);
        bKnots[1] = new Point(74, 77);
        bKnots[2] = new Point(162, 171);
        bKnots[3] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("OldPostcards01");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
                
        return filter;
	}
	
	public static Filter getOldPostcards02() {

		Point[] rKnots;
        rKnots = new Point[2];
        // A two-knot red line from (20, 0) to (247, 255) steepens red: input 128 comes out at
        // about (128 − 20) × 255 / 227 ≈ 121.
        rKnots[0] = new Point(20, 0);
        rKnots[1] = new Point(247, 255);

        Point[] gKnots;
        gKnots = new Point[2];
        // Green is the identity line, so only red and blue change in this preset.
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[5];
        bKnots[0] = new Point(0, 4);
        bKnots[1] = new Point(64, 70);
        bKnots[2] = new Point(90, 89);
        bKnots[3] = new Point(176, 161);
        bKnots[4] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("OldPostcards02");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
                
        return filter;
	}
	
	public static Filter getPeacockFeathers() {

		Point[] rKnots;
        // Seven knots, the most of any curve in the class; between (27, 34) and (45, 35) the
        // output rises only 1 level over 18 input levels.
        rKnots = new Point[7];
        rKnots[0] = new Point(0, 0);
        rKnots[1] = new Point(27, 34);
        rKnots[2] = new Point(45, 35);
        rKnots[3] = new Point(71, 54);
        rKnots[4] = new Point(115, 98);
        rKnots[5] = new Point(213, 205);
        rKnots[6] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[5];
        // Green starts at input 19 with output 0 and stays below the diagonal until (203, 208).
        gKnots[0] = new Point(19, 0);
        gKnots[1] = new Point(67, 56);
        gKnots[2] = new Point(143, 132);
        gKnots[3] = new Point(203, 208);
        gKnots[4] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[5];
        bKnots[0] = new Point(0, 0);
        bKnots[1] = new Point(64, 70);
        bKnots[2] = new Point(128, 121);
        bKnots[3] = new Point(235, 228);
        bKnots[4] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("PeacockFeathers");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
                
        return filter;
	}
	
	public static Filter getPistol() {

		Point[] rKnots;
        rKnots = new Point[5];
        // (115, 128) and (119, 194) are only 4 input levels apart but 66 output levels apart, so
        // red jumps sharply there; the curve ends at (255, 220).
        rKnots[0] = new Point(0, 0);
        rKnots[1] = new Point(45, 53);
        rKnots[2] = new Point(115, 128);
        rKnots[3] = new Point(119, 194);
        rKnots[4] = new Point(255, 220);

        Point[] gKnots;
        gKnots = new Point[4];
        // Green starts at input 13 and reaches full output at input 248.
        gKnots[0] = new Point(13, 0);
        gKnots[1] = new Point(90, 96);
        gKnots[2] = new Point(191, 187);
        gKnots[3] = new Point(248, 255);

        Point[] bKnots;
        bKnots = new Point[4];
        bKnots[0] = new Point(0, 24);
        bKnots[1] = new Point(85, 84);
        bKnots[2] = new Point(202, 186);
        bKnots[3] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("Pistol");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
                
        return filter;
	}
	
	public static Filter getRagdoll() {

		Point[] rKnots;
        rKnots = new Point[4];
        // Red runs from 23 at black to 237 at white, compressing the range at both ends.
        rKnots[0] = new Point(0, 23);
        rKnots[1] = new Point(90, 89);
        rKnots[2] = new Point(160, 152);
        rKnots[3] = new Point(255, 237);

        Point[] gKnots;
        gKnots = new Point[4];
        // Green's first knot (36, 53) sits at neither input 0 nor output 0, and its last knot
        // (255, 239) caps white at 239.
        gKnots[0] = new Point(36, 53);
        gKnots[1] = new Point(69, 67);
        gKnots[2] = new Point(178, 171);
        gKnots[3] = new Point(255, 239);

        Point[] bKnots;
        // Blue lifts black to 28 and stays within 5 levels of the diagonal elsewhere.
        bKnots = new Point[4];
        bKnots[0] = new Point(0, 28);
        bKnots[1] = new Point(66, 71);
        bKnots[2] = new Point(151, 148);
        bKnots[3] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("Ragdoll");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
                
        return filter;
	}
	
	public static Filter getRoseThorns01() {

		Point[] rKnots;
        rKnots = new Point[5];
        rKnots[0] = new Point(0, 0);
        rKnots[1] = new Point(45, 36);
        rKnots[2] = new Point(82, 84);
        rKnots[3] = new Point(155, 143);
        // Red ends at (232, 232), on the diagonal but short of input 255.
        rKnots[4] = new Point(232, 232);

        Point[] gKnots;
        gKnots = new Point[4];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(67, 69);
        gKnots[2] = new Point(153, 145);
        // Green caps white at 240 and lowers (153, 145) by 8 levels.
        gKnots[3] = new Point(255, 240);

        Point[] bKnots;
        bKnots = new Point[3];
        // Blue has three knots: black lifted to 24, then (141, 131) 10 levels below the diagonal.
        bKnots[0] = new Point(0, 24);
        bKnots[1] = new Point(141, 131);
        bKnots[2] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("RoseThorns01");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
                
        return filter;
	}
	
	public static Filter getRoseThorns02() {

		Point[] rKnots;
        // Red and green stay within 8 levels of the diagonal at every knot.
        rKnots = new Point[5];
        rKnots[0] = new Point(0, 0);
        rKnots[1] = new Point(55, 59);
        rKnots[2] = new Point(145, 146);
        rKnots[3] = new Point(202, 203);
        rKnots[4] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[5];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(54, 59);
        gKnots[2] = new Point(115, 107);
        gKnots[3] = new Point(196, 205);
        gKnots[4] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[5];
        // Blue runs from 24 at black to 227 at white, with small dips and rises in between.
        bKnots[0] = new Point(0, 24);
        bKnots[1] = new Point(69, 66);
        bKnots[2] = new Point(136, 125);
        bKnots[3] = new Point(190, 194);
        bKnots[4] = new Point(255, 227);

        Filter filter = new Filter();
        filter.setName("RoseThorns02");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
                
        return filter;
	}
	
	public static Filter getSetYouFree() {
		Point[] rKnots;
        // Three of the six red knots sit within 26 input levels, (33, 31), (43, 45) and (59, 57),
        // giving fine control of the shadows after black is lifted to 12.
        rKnots = new Point[6];
        rKnots[0] = new Point(0, 12);
        rKnots[1] = new Point(33, 31);
        rKnots[2] = new Point(43, 45);
        rKnots[3] = new Point(59, 57);
        rKnots[4] = new Point(199, 194);
        rKnots[5] = new Point(255, 255);
        
        Point[] gKnots;
        gKnots = new Point[5];
        // Green starts at input 14 with output 0 and (51, 36) darkens the shadows by 15 levels.
        gKnots[0] = new Point(14, 0);
        gKnots[1] = new Point(51, 36);
        gKnots[2] = new Point(122, 112);
        gKnots[3] = new Point(199, 199);
        gKnots[4] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[5];
        bKnots[0] = new Point(0, 0);
        bKnots[1] = new Point(35, 39);
        bKnots[2] = new Point(96, 86);
        bKnots[3] = new Point(199, 195);
        // Blue caps white at 248.
        bKnots[4] = new Point(255, 248);

        Filter filter = new Filter();
        filter.setName("SetYouFree");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
                
        return filter;
	}
	
	public static Filter getSnowWhite() {
		Point[] rKnots;
        // Red dips below the diagonal through the mids, by 11 at (79, 68), 14 at (127, 113) and 13
        // at (190, 177).
        rKnots = new Point[6];
        rKnots[0] = new Point(0, 0);
        rKnots[1] = new Point(31, 35);
        rKnots[2] = new Point(79, 68);
        rKnots[3] = new Point(127, 113);
        rKnots[4] = new Point(190, 177);
        rKnots[5] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[5];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(45, 47);
        gKnots[2] = new Point(107, 102);
        gKnots[3] = new Point(189, 181);
        gKnots[4] = new Point(255, 240);

        Point[] bKnots;
        bKnots = new Point[6];
        bKnots[0] = new Point(0, 0);
        // Blue lies 10 levels above the diagonal at (35, 45) and (79, 89), then 9 and 17 below it
        // at (143, 134) and (217, 200), before capping white at 248.
        bKnots[1] = new Point(35, 45);
        bKnots[2] = new Point(79, 89);
        bKnots[3] = new Point(143, 134);
        bKnots[4] = new Point(217, 200);
        bKnots[5] = new Point(255, 248);

        Filter filter = new Filter();
        filter.setName("SnowWhite");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
                
        return filter;
	}
	
	public static Filter getToesInTheOcean() {
		Point[] rKnots;
        rKnots = new Point[4];
        // Red starts at input 23 with output 0 and (67, 48) darkens the shadows by 19 levels.
        rKnots[0] = new Point(23, 0);
        rKnots[1] = new Point(67, 48);
        rKnots[2] = new Point(206, 208);
        rKnots[3] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[4];
        gKnots[0] = new Point(0, 0);
        gKnots[1] = new Point(68, 60);
        // Green falls 8 below the diagonal at (68, 60), rises 11 above at (185, 196) and reaches
        // full output at input 240.
        gKnots[2] = new Point(185, 196);
        gKnots[3] = new Point(240, 255);

        Point[] bKnots;
        bKnots = new Point[4];
        // (0, 77) lifts blue black to 77, the highest starting output of any curve in this class,
        // and blue reaches full output at input 237.
        bKnots[0] = new Point(0, 77);
        bKnots[1] = new Point(58, 92);
        bKnots[2] = new Point(163, 163);
        bKnots[3] = new Point(237, 255);

        Filter filter = new Filter();
        filter.setName("ToesInTheOcean");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
                
        return filter;
	}
	
	public static Filter getWildAtHeart() {
		Point[] rKnots;
        rKnots = new Point[5];
        // Red starts at input 10 with output 0 and stays within 6 levels of the diagonal after
        // that.
        rKnots[0] = new Point(10, 0);
        rKnots[1] = new Point(56, 50);
        rKnots[2] = new Point(124, 125);
        rKnots[3] = new Point(203, 206);
        rKnots[4] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[5];
        // Green lifts black to 18 and caps white at 240.
        gKnots[0] = new Point(0, 18);
        gKnots[1] = new Point(52, 54);
        gKnots[2] = new Point(106, 108);
        gKnots[3] = new Point(178, 186);
        gKnots[4] = new Point(255, 240);

        Point[] bKnots;
        bKnots = new Point[5];
        // Blue lifts black to 28, drops 21 levels at (216, 195) and caps white at 227.
        bKnots[0] = new Point(0, 28);
        bKnots[1] = new Point(61, 69);
        bKnots[2] = new Point(152, 143);
        bKnots[3] = new Point(216, 195);
        bKnots[4] = new Point(255, 227);

        Filter filter = new Filter();
        filter.setName("WildAtHeart");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
                
        return filter;
	}
	
	public static Filter getWindowWarmth() {
		Point[] rKnots;
        rKnots = new Point[4];
        rKnots[0] = new Point(0, 0);
        rKnots[1] = new Point(57, 58);
        rKnots[2] = new Point(159, 156);
        rKnots[3] = new Point(255, 255);

        Point[] gKnots;
        gKnots = new Point[4];
        // Green starts at input 15 with output 0 and stays below the diagonal, by 12 levels at
        // (130, 118).
        gKnots[0] = new Point(15, 0);
        gKnots[1] = new Point(130, 118);
        gKnots[2] = new Point(219, 211);
        gKnots[3] = new Point(255, 255);

        Point[] bKnots;
        bKnots = new Point[5];
        // Blue lifts black slightly to 8 and then dips below the diagonal, by 17 levels at (132,
        // 115).
        bKnots[0] = new Point(0, 8);
        bKnots[1] = new Point(57, 46);
        bKnots[2] = new Point(132, 115);
        bKnots[3] = new Point(206, 193);
        bKnots[4] = new Point(255, 255);

        Filter filter = new Filter();
        filter.setName("WindowWarmth");        
        ToneCurveSubFilter toneCurveSubFilter = new ToneCurveSubFilter(null, rKnots, gKnots, bKnots);
        filter.addSubFilter(toneCurveSubFilter);
                
        return filter;
	}
}
