/*
 * Result of the row search: the chosen row and the time limit for the new clip, both -1 when
 * unset.
 */
package com.jalralin.track.manager;

final class InsertCellInfo {
    int row = -1;

    long time = -1L;
}
