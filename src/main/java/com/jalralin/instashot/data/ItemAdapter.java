package com.jalralin.instashot.data;

/**
 * A clip's crop rectangle in 0..1 units of the source frame, with the crop ratio (width over
 * height, -1 for free) it was made with. The default covers the whole frame.
 */
public final class ItemAdapter implements Cloneable {
    public float left = 0.0f;
    public float top = 0.0f;
    public float right = 1.0f;
    public float bottom = 1.0f;
    public float ratioIndex = -1;

    /**
     * True for a non-empty rectangle that is smaller than the whole frame.
     */
    public final boolean isValid() {
        return right > left && bottom > top
                && (left > 0.0001f || top > 0.0001f || right < 0.9999f || bottom < 0.9999f);
    }

    /**
     * Aspect ratio of the cropped part of a width x height frame.
     */
    public final float computeRatio(int width, int height) {
        return ((right - left) * width) / ((bottom - top) * height);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Two crops are equal when they cover the same rectangle.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemAdapter)) {
            return false;
        }
        ItemAdapter other = (ItemAdapter) obj;
        return left == other.left && top == other.top && right == other.right
                && bottom == other.bottom;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(left);
        result = 31 * result + Float.floatToIntBits(top);
        result = 31 * result + Float.floatToIntBits(right);
        return 31 * result + Float.floatToIntBits(bottom);
    }
}
