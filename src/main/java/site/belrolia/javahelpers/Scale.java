package site.belrolia.javahelpers;

/**
 * How a bitmap is scaled into a target area.
 */
public enum Scale {
    /** Drawn at its own size. */
    None;

    public float getScaledWidth(float targetWidth, float targetHeight, float width, float height) {
        return width;
    }

    public float getScaledHeight(float targetWidth, float targetHeight, float width, float height) {
        return height;
    }
}
