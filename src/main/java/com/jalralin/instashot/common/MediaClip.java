/*
 * Wraps one clip's editing state on top of MediaClipInfo. It resolves the source file's URI and
 * duration, owns a ClipSurface whose frame callbacks raise a pending-frame counter and notify a
 * FrameListener, and caches bitmaps and thumbnails by int key. Trim and file-setting methods keep
 * the visible range (startTime, endTime) inside the clip range (clipStart, clipEnd) and recompute
 * rawDuration and offset from them. updateMatrix rebuilds three transforms from the rotation,
 * mirror flags, canvas ratio (playbackRate) and layer position: matrix3 in canvas units, plus the
 * GL matrix and textureMatrix arrays. flipHorizontal, rotate90 and translate then edit these in
 * place.
 */
package com.jalralin.instashot.common;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import com.jalralin.graphicproc.utils.AspectRatioUtils;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.data.ItemAdapter;
import com.jalralin.instashot.analytics.VideoErrorEvents;
import com.jalralin.instashot.encoder.MatrixUtils;
import com.jalralin.instashot.videoengine.ClipSurface;
import com.jalralin.instashot.videoengine.MediaClipInfo;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.instashot.zoom.ZoomCalculator;
import com.jalralin.utils.MediaFileFactory;
import com.jalralin.utils.UriUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MediaClip extends MediaClipInfo 
implements SurfaceTexture.OnFrameAvailableListener {
	
	public static interface FrameListener {
		public void onClipChanged(final MediaClip clip);
	}

	private Uri                     uri;
	protected long                  duration;
	
	private ClipSurface surfaceHolder;   
	/**
	 * Frames signalled by the surface but not yet taken by onFrameConsumed. Every read and write
	 * holds the MediaClip.class lock, and that one lock is shared by all clips.
	 */
	private int                     pendingFrames = 0;

	private FrameListener listener;

	/**
	 * Read back by getTranslation and getDisplayRect and shifted by translate; cloneClip copies it
	 * into a new Matrix.
	 */
	private Matrix matrix3 = new Matrix();
	
	private int mode = 0;

	private int backgroundColor = Color.BLACK;
	private int backgroundMode = 0;
	private int mediaType = 0;

	/**
	 * Both caches start empty in each constructor and are not carried over by cloneClip. Values
	 * must be non-null, because the recycle methods call recycle on each one.
	 */
	private Map<Integer, Bitmap> bitmaps;
	private Map<Integer, Bitmap> thumbnails;

	public MediaClip() {
		super();
		surfaceHolder = new ClipSurface();
		surfaceHolder.setFrameListener(this);

		bitmaps = new HashMap<Integer, Bitmap>();
		thumbnails = new HashMap<Integer, Bitmap>();
	}

	/**
	 * Rebuilds a clip from saved info. The URI and duration come from the file path, and a fresh
	 * surface and empty caches are created, so no surface state of the saved clip is reused.
	 */
	public MediaClip(final MediaClipInfo aClipInfo) {
		super(aClipInfo);

		this.uri = UriUtils.pathToUri(aClipInfo.getFileInfo().getPath());
		this.duration = MediaFileFactory.getMediaDuration(aClipInfo.getFileInfo().getPath());

		surfaceHolder = new ClipSurface();
		surfaceHolder.setFrameListener(this);

		bitmaps = new HashMap<Integer, Bitmap>();
		thumbnails = new HashMap<Integer, Bitmap>();
	}
	
	public final Bitmap getBitmap(int filterType) {
		return bitmaps.get(filterType);
	}

	public final void putBitmap(int filterType, Bitmap cacheBitmap) {
		bitmaps.put(filterType, cacheBitmap);
	}

	public final Bitmap getThumbnail(int filterType) {
		return thumbnails.get(filterType);
	}

	public final void putThumbnail(int filterType, Bitmap cacheBitmap) {
		thumbnails.put(filterType, cacheBitmap);
	}

	/**
	 * Recycles every cached bitmap and drops its entry through the iterator, so the map is never
	 * changed behind the loop's back. The trailing clear leaves the map empty either way;
	 * thumbnails are not touched.
	 */
	public final void recycleBitmaps() {
		if (bitmaps != null) {
			final Iterator<Map.Entry<Integer, Bitmap>> it = bitmaps.entrySet().iterator();
			while (it.hasNext()) {
				it.next().getValue().recycle();
				it.remove();
			}
			bitmaps.clear();
		}
	}

	/**
	 * Same as recycleBitmaps, for the thumbnail cache only.
	 */
	public final void recycleThumbnails() {
		if (thumbnails != null) {
			final Iterator<Map.Entry<Integer, Bitmap>> it = thumbnails.entrySet().iterator();
			while (it.hasNext()) {
				it.next().getValue().recycle();
				it.remove();
			}
			thumbnails.clear();
		}
	}

	public final int getBitmapCount() {
		return bitmaps.size();
	}

	public final int getThumbnailCount() {
		return thumbnails.size();
	}

	/**
	 * Called by the surface for each new frame. The count rises under the class-wide lock, while
	 * the listener call runs outside it. With no listener the frame is still counted and a
	 * surface-listener-null event is logged.
	 */
	@Override
	public void onFrameAvailable(final SurfaceTexture texture) {
		synchronized (MediaClip.class) {
			++pendingFrames;
		}
		
	    if (listener != null) {
	        listener.onClipChanged(this);
		} else {
			VideoErrorEvents.logSurfaceListenerNull();
		}
	}
	
	public final void setListener(final FrameListener listener) {
		this.listener = listener;
	}
    
    /**
     * Snapshot as a plain MediaClipInfo without surface, listener or caches; MediaClipManager
     * saves its state through these copies.
     */
    public final MediaClipInfo copy() {

    	return new MediaClipInfo(this);
    }

	/**
	 * Accepts a range only when start is not negative, end is at least 500, the span is at least
	 * 500 and the span does not exceed the current offset. Example with offset 10000: (0, 400)
	 * fails on end, (1000, 1400) fails on span, and (1000, 9000) passes.
	 */
	private boolean isValidRange(long startTime, long endTime) {
		return startTime >= 0
				&& endTime >= 500
				&& startTime + 500 <= endTime
				&& endTime - startTime <= offset;
	}
	
	public final boolean setVideoFile(final VideoFileInfo videoFileInfo) {
		this.uri = UriUtils.pathToUri(videoFileInfo.getPath());
		this.fileInfo = videoFileInfo;
		this.duration = MediaFileFactory.getMediaDuration(videoFileInfo.getPath());
		
		if (fileInfo != null) {
			// The cut starts at the later of cropX and cropY and ends at the earlier of their far
			// edges, both measured from the file's start time and multiplied by 1000000. Example:
			// cropX 1.0, cropY 0.5, cropWidth 4.0, cropHeight 3.0 and start 0 give 1000000 to
			// 3500000.
			originalDuration = (long)((Math.max(fileInfo.getCropY(), fileInfo.getCropX()) - fileInfo.getStartTime()) * 1000000);
			frozenDuration = (long) ((Math.min(fileInfo.getCropY() + fileInfo.getCropHeight(), fileInfo.getCropX() + fileInfo.getCropWidth()) - fileInfo.getStartTime()) * 1000000);
			
			// A start under 200000 snaps to the file's beginning, and the end is capped at the
			// file duration scaled the same way.
			if (originalDuration < 200000) {
				originalDuration = 0;
			}
			
			if (frozenDuration > fileInfo.getDuration() * 1000000) {
				frozenDuration = (long)(fileInfo.getDuration() * 1000000);
			}
			
			
			clipStart = originalDuration;
			clipEnd = frozenDuration;
			
			startTime = originalDuration;
			endTime = frozenDuration;
			offset = frozenDuration - originalDuration;
			rawDuration = offset;
		}

		// The check uses the offset just computed, so it fails only on a negative start or a span
		// under 500. Fields assigned above stay changed when false is returned.
		if (!isValidRange(startTime, endTime)) {
			return false;
		}
		
		if (startTime == 0 && endTime == 0) {
		    startTime = 0;
			endTime = offset;
			rawDuration = offset;
			clipStart = 0;
			clipEnd = offset;
        } else {
		    startTime = startTime;
		    endTime = endTime;
		    rawDuration = endTime - startTime;
			clipStart = startTime;
			clipEnd = endTime;
        }
        return true;
	}
	
	public final long getDuration2() {
		return duration;
	}
	
	public final Uri getUri() {
		return uri;
	}

	/**
	 * Builds a separate clip with its own new surface, empty caches and a pending count of zero.
	 * It shares the URI and listener, takes a cloned VideoFileInfo and a copied matrix3, and runs
	 * copyFrom(this) last.
	 */
	public final MediaClip cloneClip() {
		final MediaClip clip = new MediaClip();
		clip.uri = uri;
		clip.duration = duration;
		clip.listener = listener;
		clip.fileInfo = (VideoFileInfo) fileInfo.clone();
		clip.matrix3 = new Matrix(this.matrix3);
		clip.mode = this.mode;
		clip.backgroundColor = this.backgroundColor;
		clip.backgroundMode = this.backgroundMode;
		clip.mediaType = this.mediaType;
		clip.copyFrom(this);
		return clip;
	}
	
	public final void releaseSurface() {
		surfaceHolder.release();
	}
	
	/**
	 * Sets the surface up again after releaseSurface and registers this clip as its frame listener
	 * once more.
	 */
	public final void recreateSurface() {
		surfaceHolder.setup();
        surfaceHolder.setFrameListener(this);
	}
	
	public final Surface getSurface() {
		Log.i("MediaClip", "getSurface");
		return surfaceHolder.getSurface();
	}
	
	public final SurfaceTexture getSurfaceTexture() {
		return surfaceHolder.getSurfaceTexture();
	}
	
	public final int getTextureId2() {
		return surfaceHolder.getTextureId();
	}
	
	/**
	 * Returns 0 when the clip's rotated ratio is within 0.01 of playbackRate, otherwise 50.
	 */
	public final int getFitMode() {
	    return Math.abs(getAspectRatio() - playbackRate) < 0.01 ? 0 : 50;
	}
	
	@Override
	public final float getAspectRatio() {
		// A filterType of 90 or 270 swaps width and height before the ratio is taken.
		return filterType % 180 == 0 ? AspectRatioUtils.getRatio(getWidth(), getHeight()) : AspectRatioUtils.getRatio(getHeight(), getWidth());
	}
	
	public final void updateMatrix() {
		// Fresh arrays are built on each call, so the published ones are only replaced, never
		// half-written by this method.
		float[] matrix = new float[16];
		float[] textureMatrix = new float[16];
		final float w = (float) playbackRate * 1000.0F;
		final int h = 1000;

		MatrixUtils.setIdentity(matrix);
		MatrixUtils.setIdentity(textureMatrix);

		matrix3.reset();

		// The mirror and rotation steps below act on matrix3 about the canvas centre and are
		// repeated on textureMatrix.
		if (getRotation() / 90 != 0) {
			matrix3.postRotate(getRotation() / 90, (float) (playbackRate / 2.0), 1.0F);
		}

		if (looping) {
			matrix3.postScale(-1, 1, w / 2, h / 2);
			MatrixUtils.scaleMatrix(textureMatrix, -1, 1);
		}

		if (muted) {
			matrix3.postScale(1, -1, w / 2, h / 2);
			MatrixUtils.scaleMatrix(textureMatrix, 1, -1);
		}

		if (filterType != 0) {
			matrix3.postRotate(filterType, w / 2, h / 2);
			MatrixUtils.rotateMatrix(textureMatrix, filterType);
		}

		float scaleX = 1.0f;
		float scaleY = 1.0f;
		float scaleAsp = 1.0f;

		// Fits the clip inside the canvas by shrinking the relatively shorter side. Example:
		// playbackRate 1.778 and a square clip give scaleX 0.5625 and scaleY 1.
		final double clipAspectRatio = getAspectRatio();
		if (clipAspectRatio < playbackRate) {
			scaleX = (float) ((clipAspectRatio) / playbackRate);
		} else {
			scaleY = (float) (playbackRate / clipAspectRatio);
		}

		// Layer 7 forces zOrder to 0 before it feeds the zoom calculation.
		if (layerIndex == 7) {
			zOrder = 0;
		}

		int z = zOrder;
		float resultZoom = 1.0f;
		ZoomCalculator zoomHelper = new ZoomCalculator();
		final double videoAspectRatio = getAspectRatio();
		// The target is the scale that turns the fit into a fill: the larger of the two ratios
		// divided by the smaller, or 1 when they match within 0.01. For the square clip above it
		// is 1.778.
		zoomHelper.setTargetScale(Math.abs(videoAspectRatio - playbackRate) < 0.01 ? 1.0f
				: videoAspectRatio > playbackRate ? (float) (1.0 / playbackRate / (1.0 / videoAspectRatio))
				: (float) (playbackRate / videoAspectRatio));

		// The computed zoom is stored in volume as well as folded into both scale factors.
		resultZoom = zoomHelper.computeScale(z + 50);
		volume = resultZoom;
		scaleAsp *= resultZoom;

		matrix3.setScale(scaleX * scaleAsp, scaleY * scaleAsp, w / 2, h / 2);
		MatrixUtils.scaleMatrix(matrix, scaleX * scaleAsp, scaleY * scaleAsp);

		// Layers 3 to 6 push the fitted clip against one canvas edge by half the spare space,
		// rounded to whole units: 3 left, 5 right, 4 up, 6 down. Example: minScale 0.5625 on a
		// 1778-wide canvas gives dX 389.
		if (layerIndex == 3
				|| layerIndex == 4
				|| layerIndex == 5
				|| layerIndex == 6) {

			final float minScale = Math.min(scaleX, scaleY);
			float dX = (int)((1.0f - minScale) * w / 2f + 0.5f);
			float dY = (int)((1.0f - minScale) * h / 2f + 0.5f);
			float offX = 0.0f;
			float offY = 0.0f;

			switch (layerIndex) {
			case 3:
				offX = -dX;
				break;
			case 5:
				offX = dX;
				break;
			case 4:
				offY = -dY;
				break;
			case 6:
				offY = dY;
				break;
			}

			matrix3.postTranslate(offX, offY);
			// The GL matrix takes the same shift in normalized units, two per canvas width or
			// height, with y negated.
			MatrixUtils.translateMatrix(matrix, offX * 2 / w,
					-offY * 2 / h);
		}

		// Both arrays are swapped under the MediaClipInfo.class lock.
		synchronized (MediaClipInfo.class) {
			this.matrix = matrix;
			this.textureMatrix = textureMatrix;
		}
	}

	/**
	 * Maps the canvas centre through matrix3 and returns where it lands as a fraction of the
	 * canvas, measured from the centre. An untransformed clip gives (0, 0); a clip pushed right by
	 * a quarter canvas gives (0.25, 0).
	 */
	public final PointF getTranslation() {
		float[] inPts = new float[] { (float) (playbackRate * 1000.0 / 2.0), 500.0F };
		float[] outPts = new float[2];

		matrix3.mapPoints(outPts, inPts);

		PointF ret = new PointF(
				(float) (outPts[0] / (playbackRate * 1000.0)),
				outPts[1] / 1000.0F);

		ret.offset(-0.5f, -0.5f);

		return ret;
	}

	/**
	 * Maps the canvas corners (0, 0) and (w, 1000) through matrix3 and scales them to canvas
	 * fractions centred on 0, so an untransformed clip spans -0.5 to 0.5 on both axes.
	 */
	public final RectF getDisplayRect() {
		float[] inPts = new float[] { (float) (playbackRate * 1000.0), 1000.0F };
		float[] outPts = new float[2];
		float[] outPtsLT = new float[2];

		matrix3.mapPoints(outPtsLT, new float[] { 0.0f, 0.0f });
		matrix3.mapPoints(outPts, inPts);

		RectF ret = new RectF(
				(float) (outPtsLT[0] / (playbackRate * 1000.0)),
				outPtsLT[1] / 1000.0F,
				(float) (outPts[0] / (playbackRate * 1000.0)),
				outPts[1] / 1000.0F);

		ret.offset(-0.5f, -0.5f);

		return ret;
	}

	public final void flipHorizontal() {

		// On a frame turned by 90 or 270 degrees, a horizontal mirror on screen is a vertical
		// mirror of the source, so muted is toggled instead of looping.
		if (filterType % 180 == 0) {
			looping = looping ? false : true;
		} else {
			muted = muted ? false : true;
		}

		MatrixUtils.scaleMatrix(textureMatrix, -1, 1);
		final ItemAdapter effect = effectProps;
		final RectF rectF = new RectF(effect.left, effect.top, effect.right,
				effect.bottom);

		RectF newF = new RectF();
		final Matrix tmpM = new Matrix();
		// The effect rectangle, in unit coordinates, is mirrored about x = 0.5, so left 0.2 and
		// right 0.4 become 0.6 and 0.8.
		tmpM.postScale(-1, 1, 0.5f, 0.5f);
		tmpM.mapRect(newF, rectF);

		effect.left = newF.left;
		effect.top = newF.top;
		effect.right = newF.right;
		effect.bottom = newF.bottom;
	}

	public final void rotate90() {
		// filterType steps through 0, 90, 180 and 270, then wraps back to 0.
		filterType += 90;
		filterType %= 360;

		// Layer 7 rebuilds all matrices. Other layers move the edge anchor one step round (3, 4,
		// 5, 6, back to 3) and rotate only textureMatrix in place.
		if (layerIndex == 7) {
			updateMatrix();
		} else {
			switch (layerIndex) {
			case 3:
				layerIndex = 4;
				break;
			case 4:
				layerIndex = 5;
				break;
			case 5:
				layerIndex = 6;
				break;
			case 6:
				layerIndex = 3;
				break;
			}
			MatrixUtils.rotateMatrix(textureMatrix, 90);
		}
		final ItemAdapter effect = effectProps;
		final RectF rectF = new RectF(effect.left, effect.top, effect.right,
				effect.bottom);

		RectF newF = new RectF();
		final Matrix tmpM = new Matrix();
		// The effect rectangle turns a quarter about the unit square's centre.
		tmpM.postRotate(90, 0.5f, 0.5f);

		tmpM.mapRect(newF, rectF);

		effect.left = newF.left;
		effect.top = newF.top;
		effect.right = newF.right;
		effect.bottom = newF.bottom;
	}

	/**
	 * Deltas are canvas fractions. matrix3 moves in canvas units and the GL matrix in normalized
	 * units with y negated; textureMatrix is left as is.
	 */
	public final void translate(final float deltaXRatio, final float deltaYRatio) {

		matrix3.postTranslate((float) (deltaXRatio * 1000.0F * playbackRate),
				deltaYRatio * 1000.0F);
		MatrixUtils.translateMatrix(matrix, deltaXRatio * 2, -deltaYRatio * 2);
	}

	/**
	 * Sets the ranges by editMode after checking the new pair against the current offset. Mode 1
	 * clamps the visible range into the clip range, mode 2 sets the clip range and shrinks the
	 * visible range to fit, mode 3 sets both, and mode 4 sets only the visible range. Any other
	 * mode changes no range but still recomputes the totals.
	 */
	public final boolean trim(long clipStartTime, long clipEndTime, final int editMode) {

		if (!isValidRange(clipStartTime, clipEndTime)) {
		    return false;
        }

		switch (editMode) {
			case 0: {
				if (clipStartTime == 0 && clipEndTime == 0) {
					startTime = clipStartTime;
					endTime = offset;
					clipStart = clipStartTime;
					clipEnd = offset;
				} else {
					startTime = clipStartTime;
					endTime = clipEndTime;
					clipStart = clipStartTime;
					clipEnd = clipEndTime;
				}
				break;
			}

			case 1: {
				startTime = clipStartTime < clipStart ? clipStart : clipStartTime;
				endTime = clipEndTime <= clipEnd ? clipEndTime : clipEnd;
				break;
			}

			case 2: {
				clipStart = clipStartTime;
				clipEnd = clipEndTime;

				if (clipStartTime > startTime) {
					startTime = clipStartTime;
				}
				if (clipEndTime < endTime) {
					endTime = clipEndTime;
				}
				break;
			}

			case 3: {
				clipStart = clipStartTime;
				startTime = clipStartTime;
				clipEnd = clipEndTime;
				endTime = clipEndTime;
				break;
			}

			case 4: {
				startTime = clipStartTime;
				endTime = clipEndTime;
				break;
			}
		}

		// rawDuration becomes the visible span and offset the clip span, which bounds the next
		// isValidRange check.
		rawDuration = endTime - startTime;
		offset = clipEnd - clipStart;
		return true;
	}

	/**
	 * Returns the summed durations of the clips before this one in the manager's list; a clip not
	 * in the list gets 0.
	 */
	public final long getTimelineOffset() {
		final MediaClipManager mgr = MediaClipManager
				.getInstance(VideoStarApplication.getAppContext());
		return mgr.getClipStartTime(mgr.indexOfClip(this));
	}

	/**
	 * The counter never drops below zero, so an unmatched call leaves it at 0.
	 */
	public final void onFrameConsumed() {
        synchronized (MediaClip.class)
        {
            if(pendingFrames > 0)
                --pendingFrames;
        }
	}
	
	public final boolean hasPendingFrames() {
        synchronized (MediaClip.class)
        {
            return pendingFrames > 0;
        }
	}

	public final int getMode() {
		return mode;
	}

	/**
	 * Called by MediaClipManager.splitClip before it clones the clip.
	 */
	public final void setModeFixed() {
		mode = 2;
	}

	/**
	 * Matrix of the clip on the canvas (canvas 1000 high), as built by updateMatrix.
	 */
	public final Matrix matrix3() {
		return matrix3;
	}

	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	/**
	 * 0 no background, 1 blurred frame, 2 plain colour.
	 */
	public final void setBackgroundMode(int mode) {
		this.backgroundMode = mode;
	}

	/**
	 * The background the clip's own settings ask for: blurred when a blur level is set, else its
	 * colour.
	 */
	public final int getDefaultBackgroundMode() {
		return blendMode != -1 ? 1 : 2;
	}

	/**
	 * 0 photo, 1 video.
	 */
	public final void setMediaType(int type) {
		this.mediaType = type;
	}

	public final int getMediaKind() {
		return mediaType;
	}

	/**
	 * Configuration.ORIENTATION_LANDSCAPE when the rotated frame is wider than high, otherwise
	 * ORIENTATION_PORTRAIT.
	 */
	public final int getOrientation() {
		return getAspectRatio() > 1.0f ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * The cut range of the source file that setVideoFile derives from the file's crop times.
	 */
	public final long getCutStartTime() {
		return originalDuration;
	}

	public final void setCutStartTime(long time) {
		this.originalDuration = time;
	}

	public final long getCutEndTime() {
		return frozenDuration;
	}

	public final void setCutEndTime(long time) {
		this.frozenDuration = time;
	}
}
