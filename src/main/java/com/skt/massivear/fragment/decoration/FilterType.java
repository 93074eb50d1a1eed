/*
 * Turns a filter choice into a GPU filter object for the gpuv rendering library. The first named
 * effects use built-in shader filters. The curve entries parse a tone curve file from the app's
 * assets, and getCustomFilter parses one from a given file. Each failure path shown here (null
 * file, missing file, unreadable asset) returns a plain GlFilter, so callers get a pass-through
 * filter instead of an exception. getValue maps a stored index back to a constant by declaration
 * order, so inserting or reordering constants changes which filter an index means.
 */
package com.skt.massivear.fragment.decoration;

import android.content.Context;

import com.daasuu.gpuv.egl.filter.GlBoxBlurFilter;
import com.daasuu.gpuv.egl.filter.GlFilter;
import com.daasuu.gpuv.egl.filter.GlGrayScaleFilter;
import com.daasuu.gpuv.egl.filter.GlInvertFilter;
import com.daasuu.gpuv.egl.filter.GlMonochromeFilter;
import com.daasuu.gpuv.egl.filter.GlSepiaFilter;
import com.daasuu.gpuv.egl.filter.GlToneCurveFilter;
import com.daasuu.gpuv.egl.filter.GlZoomBlurFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public enum FilterType {
    /**
     * Index 0 for getValue; the built-in effects take indices 0 to 6, the curve filters start at 7
     * and NOT_DEFAULT is last, at 40.
     */
    DEFAULT,
    SEPIA,
    GRAY_SCALE,
    MONOCHROME,
    INVERT,
    BOX_BLUR,
    ZOOM_BLUR,
    // Curve Assets filters.
    AFTERGLOW,
    ALICE_IN_WONDERLAND,
    AMBERS,
    AURORA,
    BLUE_POPPIES,
    BLUE_YELLOW_FIELD,
    CAROUSEL,
    COLD_DESERT,
    COLD_HEART,
    DIGITAL_FILM,
    DOCUMENTARY,
    ELECTRIC,
    GROST_IN_YOUR_HEAD,
    GOOD_LUCK_CHARM,
    GREEN_ENVY,
    HUMMINGBIRDS,
    KISS_KISS,
    LEFT_HAND_BLUES,
    LIGHT_PARADES,
    LULLABYE,
    MOTH_WINGS,
    OLD_POSTCARD1,
    OLD_POSTCARD2,
    PEACOCK_FEATURES,
    PISTOL,
    REGDOLL,
    ROSE_THORNS1,
    ROSE_THORNS2,
    SET_YOU_FREE,
    SNOW_WHITE,
    TOES_IN_THE_OCEAN,
    WILD_AT_HEART,
    WINDOWS_WARMTH,
    NOT_DEFAULT
    ;


    /**
     * Builds a new filter on every call, and the curve cases open and parse their asset each time.
     * The asset path written in each case, not the constant's spelling, decides which file is
     * loaded.
     */
    public static GlFilter createGlFilter(Context context, FilterType type) {
        switch (type) {
            // The default label shares DEFAULT's branch, so any constant without its own case,
            // such as NOT_DEFAULT, also gets the pass-through filter.
            default:
            case DEFAULT:
                return new GlFilter();
            case SEPIA:
                return new GlSepiaFilter();
            case GRAY_SCALE:
                return new GlGrayScaleFilter();
            case INVERT:
                return new GlInvertFilter();
            case MONOCHROME:
                return new GlMonochromeFilter();
            case BOX_BLUR:
                return new GlBoxBlurFilter();
            case ZOOM_BLUR:
                return new GlZoomBlurFilter();
            case AFTERGLOW:
                return readCurveFilter(context, "acv/afterglow.acv");
            case ALICE_IN_WONDERLAND:
                return readCurveFilter(context, "acv/alice_in_wonderland.acv");
            case AMBERS:
                return readCurveFilter(context, "acv/ambers.acv");
            case AURORA:
                return readCurveFilter(context, "acv/aurora.acv");
            case BLUE_POPPIES:
                return readCurveFilter(context, "acv/blue_poppies.acv");
            case BLUE_YELLOW_FIELD:
                return readCurveFilter(context, "acv/blue_yellow_field.acv");
            case CAROUSEL:
                return readCurveFilter(context, "acv/carousel.acv");
            case COLD_DESERT:
                return readCurveFilter(context, "acv/cold_desert.acv");
            case COLD_HEART:
                return readCurveFilter(context, "acv/cold_heart.acv");
            case DIGITAL_FILM:
                return readCurveFilter(context, "acv/digital_film.acv");
            case DOCUMENTARY:
                return readCurveFilter(context, "acv/documentary.acv");
            case ELECTRIC:
                return readCurveFilter(context, "acv/electric.acv");
            case GROST_IN_YOUR_HEAD:
                return readCurveFilter(context, "acv/ghosts_in_your_head.acv");
            case GOOD_LUCK_CHARM:
                return readCurveFilter(context, "acv/good_luck_charm.acv");
            case GREEN_ENVY:
                return readCurveFilter(context, "acv/green_envy.acv");
            case HUMMINGBIRDS:
                return readCurveFilter(context, "acv/hummingbirds.acv");
            case KISS_KISS:
                return readCurveFilter(context, "acv/kiss_kiss.acv");
            case LEFT_HAND_BLUES:
                return readCurveFilter(context, "acv/left_hand_blues.acv");
            case LIGHT_PARADES:
                return readCurveFilter(context, "acv/light_parades.acv");
            case LULLABYE:
                return readCurveFilter(context, "acv/lullabye.acv");
            case MOTH_WINGS:
                return readCurveFilter(context, "acv/moth_wings.acv");
            case OLD_POSTCARD1:
                return readCurveFilter(context, "acv/old_postcards_01.acv");
            case OLD_POSTCARD2:
                return readCurveFilter(context, "acv/old_postcards_02.acv");
            case PEACOCK_FEATURES:
                return readCurveFilter(context, "acv/peacock_feathers.acv");
            case PISTOL:
                return readCurveFilter(context, "acv/pistol.acv");
            case REGDOLL:
                return readCurveFilter(context, "acv/ragdoll.acv");
            case ROSE_THORNS1:
                return readCurveFilter(context, "acv/rose_thorns_01.acv");
            case ROSE_THORNS2:
                return readCurveFilter(context, "acv/rose_thorns_02.acv");
            case SET_YOU_FREE:
                return readCurveFilter(context, "acv/set_you_free.acv");
            case SNOW_WHITE:
                return readCurveFilter(context, "acv/snow_white.acv");
            case TOES_IN_THE_OCEAN:
                return readCurveFilter(context, "acv/toes_in_the_ocean.acv");
            case WILD_AT_HEART:
                return readCurveFilter(context, "acv/wild_at_heart.acv");
            case WINDOWS_WARMTH:
                return readCurveFilter(context, "acv/window_warmth.acv");
        }
    }

    /**
     * A null file gives the pass-through filter at once. A file that cannot be opened prints the
     * FileNotFoundException and falls through to the same result below.
     */
    public static GlFilter getCustomFilter(File file) {
        if (file == null) {
            return new GlFilter();
        } else {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                // The opened stream is handed straight to GlToneCurveFilter, which reads the curve
                // data from it.
                return new GlToneCurveFilter(fileInputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Reached only when opening the file failed.
        return new GlFilter();
    }

    /**
     * The index is an ordinal: 0 gives DEFAULT, 6 ZOOM_BLUR, 7 AFTERGLOW and 40 NOT_DEFAULT. A
     * negative index or one of 41 or more throws ArrayIndexOutOfBoundsException.
     */
    public static FilterType getValue(int index) {
        FilterType[] values = FilterType.values();
        return values[index];
    }

    /**
     * Shared loader for every curve case in createGlFilter. It opens the named asset through the
     * context's AssetManager, and on IOException it prints the error and returns the pass-through
     * filter.
     */
    public static GlFilter readCurveFilter(final Context context, final String assetName) {
        try {
            return new GlToneCurveFilter(context.getAssets().open(assetName));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return new GlFilter();
    }
}
