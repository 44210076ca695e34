/*
 * Adjusts a drag offset so an item snaps to the centre of the display rectangle and, when edge
 * attach is enabled in preferences, to its edges. Each adjustOffset call takes the raw move, keeps
 * the item's centre inside the display area and returns the offset to apply. Within snapDistance
 * the item jumps onto the line, then stays held until the moves since the snap add up to more than
 * releaseDistance. Lock flags and running totals persist across calls, and reset clears them for a
 * new drag.
 */
package com.jalralin.graphicproc.controls;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.jalralin.graphicproc.GraphicsPrefs;

public final class ItemSnapHelper {
    private final int snapDistance;
    private final int releaseDistance;
    /**
     * Movement summed per axis since the last centre snap, compared with releaseDistance.
     */
    private float totalDx = 0f;
    private float totalDy = 0f;
    /**
     * The same kind of sum for the edge snaps; x is shared by the left and right edges, y by the
     * top and bottom edges.
     */
    private float accumDx = 0f;
    private float accumDy = 0f;

    private boolean centerXLocked = false;
    private boolean centerYLocked = false;

    private boolean leftLocked = false;
    private boolean rightLocked = false;
    private boolean topLocked = false;
    private boolean bottomLocked = false;

    /**
     * False while a centre snap holds the item on that axis, so the raw move is not passed
     * through.
     */
    private boolean horizontalFree = true;
    private boolean verticalFree = true;
    /**
     * Same role as horizontalFree and verticalFree, but for the edge snaps.
     */
    private boolean canMoveX = true;
    private boolean canMoveY = true;

    public ItemSnapHelper(int snapDistance, int releaseDistance) {
        this.snapDistance = snapDistance;
        this.releaseDistance = releaseDistance;
        reset();
    }

    public final boolean isHorizontalFree() {
        return horizontalFree;
    }

    public final boolean isVerticalFree() {
        return verticalFree;
    }

    /**
     * Every lock flag starts true, so the first call runs the locked branch: the move passes
     * through, and the lock drops once the item is more than snapDistance from the line. After
     * that, a later approach can snap.
     */
    public final void reset() {
        horizontalFree = true;
        verticalFree = true;
        canMoveY = true;
        canMoveX = true;
        centerXLocked = true;
        centerYLocked = true;
        leftLocked = true;
        rightLocked = true;
        topLocked = true;
        bottomLocked = true;
        totalDx = 0f;
        totalDy = 0f;
        accumDx = 0f;
        accumDy = 0f;
    }

    public final PointF adjustOffset(Context context, float dx, float dy, RectF displayRect, RectF baseRect,
                                     PointF centerPoint) {
        // 限制中心点不超出显示区域
        if (dx < 0) {
            // Clamps the move so the centre cannot leave the display rectangle. For example, with
            // left 0, centre x 5 and dx -8, dx becomes -5.
            if (centerPoint.x + dx < displayRect.left) {
                dx = displayRect.left - centerPoint.x;
            }
        } else {
            if (centerPoint.x + dx > displayRect.right) {
                dx = displayRect.right - centerPoint.x;
            }
        }

        if (dy < 0) {
            if (centerPoint.y + dy < displayRect.top) {
                dy = displayRect.top - centerPoint.y;
            }
        } else {
            if (centerPoint.y + dy > displayRect.bottom) {
                dy = displayRect.bottom - centerPoint.y;
            }
        }
        // 吸附到显示区域中心
        float offsetX = centerPoint.x - displayRect.centerX();
        // Signed distance of the item's centre from the display centre on each axis, before the
        // move.
        float offsetY = centerPoint.y - displayRect.centerY();
        PointF result = new PointF(0, 0);
        // Example with snapDistance 10: centre x 105, display centre 100 and dx 2 give |5 + 2| =
        // 7, which is below 10. So result.x is -5, which puts the centre on the line, and
        // horizontalFree becomes false.
        if (!centerXLocked) {
            if (Math.abs(offsetX + dx) < snapDistance) {
                result.x += -offsetX;
                centerXLocked = true;
                totalDx = 0f;
                horizontalFree = false;
            } else {
                horizontalFree = true;
            }
        } else {
            // While held, result.x stays 0, so the item sits still. Once the moves since the snap
            // exceed releaseDistance, horizontalFree turns true and dx passes through again.
            totalDx += dx;
            if (Math.abs(offsetX + dx) > snapDistance) {
                centerXLocked = false;
            }
            if (Math.abs(totalDx) > releaseDistance) {
                horizontalFree = true;
            }
        }
        if (!centerYLocked) {
            if (Math.abs(offsetY + dy) < snapDistance) {
                result.y += -offsetY;
                centerYLocked = true;
                totalDy = 0f;
                verticalFree = false;
            } else {
                verticalFree = true;
            }
        } else {
            totalDy += dy;
            if (Math.abs(offsetY + dy) > snapDistance) {
                centerYLocked = false;
            }
            if (Math.abs(totalDy) > releaseDistance) {
                verticalFree = true;
            }
        }

        // A free axis takes the raw move, replacing any snap value set above.
        if (horizontalFree) {
            result.x = dx;
        }

        if (verticalFree) {
            result.y = dy;
        }

        // Without edge attach, only centre snapping applies.
        if (!GraphicsPrefs.isEdgeAttach(context)) {
            return result;
        }
        // 吸附到显示区域边缘
        if (!centerYLocked || !centerXLocked) {
            // Edge snapping runs only on an axis whose centre lock is off, with the same snap,
            // hold and release steps as the centre.
            float offset;
            if (!centerXLocked) {
                offset = baseRect.left - displayRect.left;
                if (!leftLocked) {
                    if (Math.abs(offset + dx) < snapDistance) {
                        result.x = -offset;
                        leftLocked = true;
                        accumDx = 0f;
                        canMoveX = false;
                    } else if (!rightLocked) {
                        canMoveX = true;
                    }
                } else {
                    result.x = 0f;
                    accumDx += dx;
                    if (Math.abs(offset + dx) > snapDistance) {
                        leftLocked = false;
                    }
                    if (Math.abs(accumDx) > releaseDistance) {
                        canMoveX = true;
                    }
                }
                // When the widths are equal, the right offset equals the left one, so only the
                // left edge is tried; the right edge is also skipped while the left one holds.
                if (!(baseRect.width() == displayRect.width()) && !leftLocked) {
                    offset = baseRect.right - displayRect.right;
                    if (!rightLocked) {
                        if (Math.abs(offset + dx) < snapDistance) {
                            result.x = -offset;
                            rightLocked = true;
                            accumDx = 0f;
                            canMoveX = false;
                        } else {
                            canMoveX = true;
                        }
                    } else {
                        result.x = 0f;
                        accumDx += dx;
                        if (Math.abs(offset + dx) > snapDistance) {
                            rightLocked = false;
                        }
                        if (Math.abs(accumDx) > releaseDistance) {
                            canMoveX = true;
                        }
                    }
                }
            }

            if (!centerYLocked) {
                offset = baseRect.top - displayRect.top;
                if (!topLocked) {
                    if (Math.abs(offset + dy) < snapDistance) {
                        result.y = -offset;
                        topLocked = true;
                        accumDy = 0f;
                        canMoveY = false;
                    } else if (!bottomLocked) {
                        canMoveY = true;
                    }
                } else {
                    result.y = 0f;
                    accumDy += dy;
                    if (Math.abs(offset + dy) > snapDistance) {
                        topLocked = false;
                    }
                    if (Math.abs(accumDy) > releaseDistance) {
                        canMoveY = true;
                    }
                }
                if (!(baseRect.height() == displayRect.height()) && !topLocked) {
                    offset = baseRect.bottom - displayRect.bottom;
                    if (!bottomLocked && !topLocked) {
                        if (Math.abs(offset + dy) < snapDistance) {
                            result.y = -offset;
                            bottomLocked = true;
                            accumDy = 0f;
                            canMoveY = false;
                        } else {
                            canMoveY = true;
                        }
                    } else {
                        result.y = 0f;
                        accumDy += dy;
                        if (Math.abs(offset + dy) > snapDistance) {
                            bottomLocked = false;
                        }
                        if (Math.abs(accumDy) > releaseDistance) {
                            canMoveY = true;
                        }
                    }
                }
            }

            // Once the edge state frees an axis whose centre is not locked, the raw move is
            // returned, overriding the edge results above.
            if (canMoveX && !centerXLocked) {
                result.x = dx;
            }
            if (canMoveY && !centerYLocked) {
                result.y = dy;
            }
        }
        return result;
    }
}
