package com.jalralin.graphicproc.rotation;

import com.jalralin.graphicproc.graphicsitems.GraphicItem;

/**
 * Makes an item's rotation stick magnetically to 0, 90, 180, 270 and 360 degrees. It holds the
 * item near those angles until enough further rotation pulls it free.
 */
public final class AngleSnapper {

    // rotation/degree threshold before item's rotation snaps to 0, 90, 180, 270, 360 degrees
    private static final float SNAP_START = 5.0f;        // start magnetic snap
    private static final float SNAP_END = 8.0f;            // end magnetic snap
    private static final float SNAP_TOTAL = 24.0f;       // effectively detach, and free rotate

    private boolean tracking = true;                     // track rotation for magnetic snap
    private boolean unsnapped = true;                    // unsnap so that at next SNAP_START it snaps
    private float rotationSum = 0.0f;                   // unsnap if this exceeds SNAP_TOTAL

    /**
     * State machine across calls. While not tracking, a rotation within 5 degrees of a right angle
     * returns the offset to it. For example, rotation 87 returns 90 - 87 = 3 and starts tracking.
     */
    public final float adjustRotation(GraphicItem item, float angle) {
        float rotation = item.getRotation();
        // handle misc. angles by adjusting magnetically for right angle
        if (!tracking) {
            // handle initial right angle snap
            int right = findNearestRightAngle(rotation, SNAP_START);
            if (right != -1) {
                // snap to right angle
                tracking = true;
                unsnapped = false;
                rotationSum = 0;
                return right - rotation;
            } else {
                // keep waiting for potential snap
                unsnapped = true;
            }
            return -angle;
        } else {
            // currently tracking snap to right angles
            // if not around a right angle stop tracking and reset rotation sum
            // and allow full freedom of rotation afterwards
            int findRightAngle = findNearestRightAngle(rotation, SNAP_END);
            if (findRightAngle == -1) {
                tracking = false;
                rotationSum = 0;
            } else {
                // Rotation applied while held is accumulated. The item is released once the sum
                // exceeds 24 degrees in either direction, for example three steps of 9 give 27.
                rotationSum += angle;
                if (Math.abs(rotationSum) > SNAP_TOTAL) {
                    unsnapped = true;
                }
            }
            return unsnapped ? -angle : 0.0f;
        }
    }

    public final boolean isSnapped() {
        return !unsnapped;
    }

    private static int findNearestRightAngle(float rotation, float precision) {
        // The rotation is compared as given. 360 is listed so values near 360 match, while a
        // negative value such as -3 can only match 0. The angles are 90 apart, so at most one lies
        // within these windows.
        int[] RIGHT_ANGLES = {0, 90, 180, 270, 360};
        for (int RIGHT_ANGLE : RIGHT_ANGLES) {
            if (Math.abs((float) RIGHT_ANGLE - rotation) <= precision) {
                return RIGHT_ANGLE;
            }
        }
        return -1;
    }
}
