package com.jalralin.graphicproc.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jalralin.instashot.filter.entity.FilterProperty;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * Draws one bitmap through a filter property off screen with GPUImage: the property's lookup
 * image (an asset) at its intensity, or the plain pass-through filter when it names none.
 */
public class ImageFilterRenderer {
    private final Context context;
    private final GPUImage gpuImage;
    private Bitmap bitmap;
    private GPUImageFilter filter = new GPUImageFilter();

    public ImageFilterRenderer(Context context) {
        this.context = context;
        this.gpuImage = new GPUImage(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFilterProperty(FilterProperty property) {
        String lookup = property != null ? property.getLookupImageName() : null;
        if (TextUtils.isEmpty(lookup)) {
            filter = new GPUImageFilter();
            return;
        }
        GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter(property.getIntensity());
        try (InputStream in = context.getAssets().open(lookup)) {
            lookupFilter.setBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            throw new IllegalStateException("lookup image " + lookup, e);
        }
        filter = lookupFilter;
    }

    /**
     * Renders the bitmap set last through the filter set last, into a new bitmap.
     */
    public Bitmap getFilteredBitmap() {
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied(bitmap);
    }

    public void release() {
        gpuImage.deleteImage();
        bitmap = null;
    }
}
