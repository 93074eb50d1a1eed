/*
 * Lists the available photo filters. It maps each one, except Default, to a tone-curve asset under
 * "acv/" and builds a Filter from the parsed curves. PhotoFilterHelper parses the ACV data, and
 * PhotoFilterPack.createFilter turns the result into a Filter. Default means no filter: getFilter
 * returns null for it, and every failed load also gives null. Callers therefore have to treat null
 * as "leave the image unfiltered".
 */
package com.skt.massivear.util.photofilter;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public enum PhotoFilterType {
    /**
     * Declaration order matters, because getValue picks constants by index. Inserting or
     * reordering constants changes which filter a stored position selects.
     */
    Default,
    AfterGlow,
    AliceInWonderland,
    Ambers,
    Aurora,
    BluePoppies,
    BlueYellowField,
    Carousel,
    ColdDesert,
    ColdHeart,
    DigitalFilm,
    Documentary,
    Electric,
    GhostsInYourHead,
    GoodLuckCharm,
    GreenEnvy,
    Hummingbirds,
    KissKiss,
    LeftHandBlues,
    LightParades,
    Lullabye,
    MothWings,
    OldPostcards01,
    OldPostcards02,
    PeacockFeathers,
    Pistol,
    Ragdoll,
    RoseThorns01,
    RoseThorns02,
    WindowWarmth,
    WildAtHeart,
    ToesInTheOcean,
    SnowWhite,
    SetYouFree;



    /**
     * Position 0 is Default and 1 is AfterGlow. A negative index, or one at or past the number of
     * constants, throws ArrayIndexOutOfBoundsException.
     */
    public static PhotoFilterType getValue(int position) {
        return PhotoFilterType.values()[position];
    }

    /**
     * Each case opens its asset again and parses it on every call; nothing is cached here.
     */
    public static Filter getFilter(Context context, PhotoFilterType type) {
        Filter filter = null;
        switch (type) {
            case AfterGlow:
                filter = getFilter(context, "acv/afterglow.acv");
                break;
            case AliceInWonderland:
                filter = getFilter(context, "acv/alice_in_wonderland.acv");
                break;
            case Ambers:
                filter = getFilter(context, "acv/ambers.acv");
                break;
            case Aurora:
                filter = getFilter(context, "acv/aurora.acv");
                break;
            case BluePoppies:
                filter = getFilter(context, "acv/blue_poppies.acv");
                break;
            case BlueYellowField:
                filter = getFilter(context, "acv/blue_yellow_field.acv");
                break;
            case Carousel:
                filter = getFilter(context, "acv/carousel.acv");
                break;
            case ColdDesert:
                filter = getFilter(context, "acv/cold_desert.acv");
                break;
            case ColdHeart:
                filter = getFilter(context, "acv/cold_heart.acv");
                break;
            case DigitalFilm:
                filter = getFilter(context, "acv/digital_film.acv");
                break;
            case Documentary:
                filter = getFilter(context, "acv/documentary.acv");
                break;
            case Electric:
                filter = getFilter(context, "acv/electric.acv");
                break;
            case GhostsInYourHead:
                filter = getFilter(context, "acv/ghosts_in_your_head.acv");
                break;
            case GoodLuckCharm:
                filter = getFilter(context, "acv/good_luck_charm.acv");
                break;
            case GreenEnvy:
                filter = getFilter(context, "acv/green_envy.acv");
                break;
            case Hummingbirds:
                filter = getFilter(context, "acv/hummingbirds.acv");
                break;
            case KissKiss:
                filter = getFilter(context, "acv/kiss_kiss.acv");
                break;
            case LeftHandBlues:
                filter = getFilter(context, "acv/left_hand_blues.acv");
                break;
            case LightParades:
                filter = getFilter(context, "acv/light_parades.acv");
                break;
            case Lullabye:
                filter = getFilter(context, "acv/lullabye.acv");
                break;
            case MothWings:
                filter = getFilter(context, "acv/moth_wings.acv");
                break;
            case OldPostcards01:
                filter = getFilter(context, "acv/old_postcards_01.acv");
                break;
            case OldPostcards02:
                filter = getFilter(context, "acv/old_postcards_02.acv");
                break;
            case PeacockFeathers:
                filter = getFilter(context, "acv/peacock_feathers.acv");
                break;
            case Pistol:
                filter = getFilter(context, "acv/pistol.acv");
                break;
            case Ragdoll:
                filter = getFilter(context, "acv/ragdoll.acv");
                break;
            case RoseThorns01:
                filter = getFilter(context, "acv/rose_thorns_01.acv");
                break;
            case RoseThorns02:
                filter = getFilter(context, "acv/rose_thorns_02.acv");
                break;
            case WindowWarmth:
                filter = getFilter(context, "acv/window_warmth.acv");
                break;
            case WildAtHeart:
                filter = getFilter(context, "acv/wild_at_heart.acv");
                break;
            case ToesInTheOcean:
                filter = getFilter(context, "acv/toes_in_the_ocean.acv");
                break;
            case SnowWhite:
                filter = getFilter(context, "acv/snow_white.acv");
                break;
            case SetYouFree:
                filter = getFilter(context, "acv/set_you_free.acv");
                break;
            // A constant added later without its own case also ends up here and yields no filter.
            case Default:
            default:
                break;
        }

        return filter;
    }

    /**
     * The path is relative to the app's assets, for example "acv/ambers.acv". If the asset cannot
     * be opened, the IOException is printed and null is returned.
     */
    public static Filter getFilter(Context context, String s) {
        Filter filter = null;
        try {
            PhotoFilterHelper helper = PhotoFilterHelper.getInstance();
            // readAcvFile closes the asset stream once parsing succeeds; a parse error inside it
            // is caught there, and its partial curves still reach createFilter.
            filter = PhotoFilterPack.createFilter(helper.readAcvFile(context.getAssets().open(s)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filter;
    }


    /**
     * Builds a filter from an ACV file outside the assets.
     */
    public static Filter getCustomFilter(File acv) {
        Filter filter = null;

        try {
            // A null file returns null before any stream is opened.
            if (acv == null)
                return null;

            // A missing or unreadable file throws FileNotFoundException, which the IOException
            // handler below catches, so the result is null.
            FileInputStream fis = new FileInputStream(acv);
            PhotoFilterHelper helper = PhotoFilterHelper.getInstance();
            filter = PhotoFilterPack.createFilter(helper.readAcvFile(fis));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return filter;
    }
}
