package com.skt.massivear.fragment.decoration.newdesign.sticker.giphy;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a Giphy list reply (trending or search), read by Gson. Only the fields the sticker
 * page uses are mapped: data[].id, data[].title and three renditions under data[].images.
 */
public class GiphyData {
    public List<Item> data = new ArrayList<>();

    public static class Item {
        public String id;
        public String title;
        public Images images;

        /**
         * Small animated rendition shown in the grid.
         */
        public String getThumbnailUrl() {
            if (images == null) return null;
            return Image.urlOf(images.fixed_width_small != null ? images.fixed_width_small : images.fixed_width);
        }

        /**
         * Animated rendition placed on the video as a sticker.
         */
        public String getStickerUrl() {
            if (images == null) return null;
            return Image.urlOf(images.fixed_width != null ? images.fixed_width : images.original);
        }

        /**
         * First frame of the sticker rendition, used on photos.
         */
        public String getStillUrl() {
            if (images == null) return null;
            return Image.urlOf(images.fixed_width_still);
        }
    }

    public static class Images {
        public Image fixed_width;
        public Image fixed_width_small;
        public Image fixed_width_still;
        public Image original;
    }

    public static class Image {
        public String url;
        /**
         * Giphy sends sizes as strings, e.g. "200".
         */
        public String width;
        public String height;

        static String urlOf(Image image) {
            return image == null ? null : image.url;
        }
    }
}
