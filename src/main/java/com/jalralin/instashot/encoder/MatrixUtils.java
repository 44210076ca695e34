/*
 * Wraps android.opengl.Matrix for 4x4 column-major float arrays. The scale, translate and rotate
 * helpers each premultiply the given matrix in place, so each call applies after the transforms
 * already in it.
 */
package com.jalralin.instashot.encoder;

import android.opengl.Matrix;

public final class MatrixUtils {
    public static float[] identityMatrix = new float[16];

    static {
        Matrix.setIdentityM(identityMatrix, 0);
    }

    /**
     * Returns proj × loc × obj as a new array, so the object matrix applies first and the
     * projection last.
     */
    public static float[] multiplyMatrices(float[] objMatrix, float[] locMatrix, float[] projMatrix) {
        float[] results = new float[16];
        float[] temp = new float[16];
        Matrix.multiplyMM(temp, 0, locMatrix, 0, objMatrix, 0);
        Matrix.multiplyMM(results, 0, projMatrix, 0, temp, 0);
        return results;
    }

    public static void scaleMatrix(float mat[], float x, float y) {
        final float[] matrix = new float[16];
        final float[] results = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Matrix.scaleM(matrix, 0, x, y, 1);
        Matrix.multiplyMM(results, 0, matrix, 0, mat, 0);

        // mat must hold 16 floats; a longer array makes this copy throw, because results has only
        // 16.
        System.arraycopy(results, 0, mat, 0, mat.length);
    }

    public static void translateMatrix(float mat[], float x, float y) {
        final float[] matrix = new float[16];
        final float[] results = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, x, y, 0);
        Matrix.multiplyMM(results, 0, matrix, 0, mat, 0);

        System.arraycopy(results, 0, mat, 0, mat.length);
    }

    public static void rotateMatrix(float mat[], float angle) {
        final float[] matrix = new float[16];
        final float[] results = new float[16];
        Matrix.setIdentityM(matrix, 0);
        // The angle is in degrees about the negative z axis, so positive values turn clockwise
        // with y pointing up.
        Matrix.rotateM(matrix, 0, angle, 0, 0, -1.0f);
        Matrix.multiplyMM(results, 0, matrix, 0, mat, 0);
        System.arraycopy(results, 0, mat, 0, mat.length);
    }

    public static void setIdentity(float[] matrix) {
        Matrix.setIdentityM(matrix, 0);
    }

    /**
     * Copies matrix2 into matrix1; the destination comes first.
     */
    public static void copyMatrix(float[] matrix1, float[] matrix2) {
        System.arraycopy(matrix2, 0, matrix1, 0, matrix2.length);
    }
}
