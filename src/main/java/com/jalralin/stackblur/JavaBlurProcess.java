/*
 * Blurs a bitmap with two separable passes through blurPass: rows of the original pixels go into
 * temp, then columns of temp go back into the pixel array, which is written into a mutable
 * ARGB_8888 copy. Each pass keeps per channel a weighted window sum plus plain sums of the
 * window's left half with its centre (out) and its right half (in), so sliding one pixel costs a
 * few additions. A ring buffer of 2r+1 pixels remembers the window so the leaving pixel can be
 * subtracted.
 */
package com.jalralin.stackblur;

import android.graphics.Bitmap;

/**
 * Stack blur in Java: a horizontal then a vertical pass, each a moving weighted sum whose weights
 * rise linearly to the centre pixel and fall again, over radius pixels on each side.
 */
class JavaBlurProcess implements BlurProcessor {

    @Override
    public final Bitmap blur(Bitmap source, float radius) {
        // The copy is mutable so setPixels can write the result; the source bitmap is left as it
        // is.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        int r = (int) radius;
        // The radius is truncated, so 2.9 blurs as 2 and anything under 1 returns an unblurred
        // copy.
        if (r < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, r, 1, w);
        // Swapping len and lines and the two steps turns the row pass into a column pass: pixel i
        // of column n is at n + i * w.
        blurPass(temp, pixels, h, w, r, w, 1);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Blurs lines of length len; pixel i of line n sits at n * lineStep + i * step in src and is
     * written to the same place in dst.
     */
    private static void blurPass(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        int div = r * 2 + 1;
        // Equals the sum of the weights r+1-|i| over the window; for r = 1 the weights are 1, 2, 1
        // and divSum is 4, so each channel's output is a true weighted average in 0..255.
        int divSum = (r + 1) * (r + 1);
        int[] stack = new int[div];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long sa = 0, sr = 0, sg = 0, sb = 0;
            long ina = 0, inr = 0, ing = 0, inb = 0;
            long outa = 0, outr = 0, outg = 0, outb = 0;
            // Primes the window for output pixel 0; offsets before the start are clamped to pixel
            // 0, so the edge pixel is repeated.
            for (int i = -r; i <= r; i++) {
                int p = src[base + clamp(i, len) * step];
                stack[i + r] = p;
                int weight = r + 1 - Math.abs(i);
                sa += ((p >>> 24) & 0xff) * weight;
                sr += ((p >> 16) & 0xff) * weight;
                sg += ((p >> 8) & 0xff) * weight;
                sb += (p & 0xff) * weight;
                if (i > 0) {
                    ina += (p >>> 24) & 0xff;
                    inr += (p >> 16) & 0xff;
                    ing += (p >> 8) & 0xff;
                    inb += p & 0xff;
                } else {
                    outa += (p >>> 24) & 0xff;
                    outr += (p >> 16) & 0xff;
                    outg += (p >> 8) & 0xff;
                    outb += p & 0xff;
                }
            }
            // stackPointer marks the ring slot of the centre pixel.
            int stackPointer = r;
            for (int x = 0; x < len; x++) {
                dst[base + x * step] = (int) (sa / divSum) << 24 | (int) (sr / divSum) << 16
                        | (int) (sg / divSum) << 8 | (int) (sb / divSum);
                // Subtracting the out sum lowers the weight of every pixel in the left half and
                // centre by one, and drops the oldest pixel's last unit of weight.
                sa -= outa;
                sr -= outr;
                sg -= outg;
                sb -= outb;
                // Adding div before the modulo keeps the index non-negative; this slot holds the
                // pixel at offset -r, which leaves the window and whose slot is reused for the
                // entering pixel.
                int stackStart = stackPointer - r + div;
                int p = stack[stackStart % div];
                outa -= (p >>> 24) & 0xff;
                outr -= (p >> 16) & 0xff;
                outg -= (p >> 8) & 0xff;
                outb -= p & 0xff;
                // The entering pixel at x + r + 1 is clamped to the last pixel near the end,
                // repeating the far edge.
                p = src[base + clamp(x + r + 1, len) * step];
                stack[stackStart % div] = p;
                ina += (p >>> 24) & 0xff;
                inr += (p >> 16) & 0xff;
                ing += (p >> 8) & 0xff;
                inb += p & 0xff;
                // Adding the in sum raises every right-half weight by one, giving the new pixel
                // weight 1.
                sa += ina;
                sr += inr;
                sg += ing;
                sb += inb;
                // The pixel that becomes the new centre moves from the in sum to the out sum,
                // keeping the two halves right for the next step.
                stackPointer = (stackPointer + 1) % div;
                p = stack[stackPointer];
                outa += (p >>> 24) & 0xff;
                outr += (p >> 16) & 0xff;
                outg += (p >> 8) & 0xff;
                outb += p & 0xff;
                ina -= (p >>> 24) & 0xff;
                inr -= (p >> 16) & 0xff;
                ing -= (p >> 8) & 0xff;
                inb -= p & 0xff;
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
