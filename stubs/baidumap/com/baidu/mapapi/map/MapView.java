// Stand-in for the Baidu map SDK's MapView: instead of map tiles it draws a light background with a
// grid, a dot for each marker and, when enabled, a dot for my location, placed by their offset from
// the map status target at the status zoom. Dragging moves the target; tapping near a marker reports
// it to the marker click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private boolean mLoaded;
    private float mDownX, mDownY;
    private LatLng mDownTarget;
    private boolean mDragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * The placeholder has no zoom controls to show.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Empty in this stub, whereas the SDK's MapView pauses its map rendering here and expects the
     * host's onPause to call it.
     */
    public void onPause() {
    }

    /**
     * Also empty here, unlike the SDK, where this resumes the map rendering that onPause stopped.
     */
    public void onResume() {
    }

    /**
     * Here this only calls clear on the map, whereas the SDK's onDestroy also releases the map
     * view's own resources.
     */
    public void onDestroy() {
        mMap.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mLoaded) {
            mLoaded = true;
            mMap.mapLoaded();
        }
    }

    /**
     * Pixels per degree at the current zoom: 256 pixels show the whole 360 degrees at zoom 0.
     */
    private double pixelsPerDegree() {
        return 256 * Math.pow(2, mMap.status.zoom) / 360;
    }

    /**
     * Places points linearly by their degree offset from the target, so latitude spacing does not
     * grow towards the poles as it does in the SDK's Mercator map.
     */
    private float[] toScreen(LatLng point) {
        LatLng target = mMap.status.target;
        double scale = pixelsPerDegree();
        return new float[]{(float) (getWidth() / 2f + (point.longitude - target.longitude) * scale),
                (float) (getHeight() / 2f - (point.latitude - target.latitude) * scale)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        mPaint.setColor(0xFFDDD8CE);
        mPaint.setStrokeWidth(mDensity);
        float step = 40 * mDensity;
        for (float x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
        for (float y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
        if (mMap.status.target == null) {
            return;
        }
        mPaint.setColor(Color.RED);
        for (Overlay overlay : mMap.overlays) {
            if (overlay instanceof Marker) {
                float[] p = toScreen(((Marker) overlay).getPosition());
                canvas.drawCircle(p[0], p[1], 6 * mDensity, mPaint);
            }
        }
        if (mMap.myLocationEnabled && mMap.myLocationData != null) {
            mPaint.setColor(Color.BLUE);
            float[] p = toScreen(new LatLng(mMap.myLocationData.latitude, mMap.myLocationData.longitude));
            canvas.drawCircle(p[0], p[1], 6 * mDensity, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMap.status.target == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownTarget = mMap.status.target;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (!mDragging && Math.hypot(dx, dy) > 8 * mDensity) {
                    mDragging = true;
                    mMap.dragStatus(mMap.status, 0);
                }
                if (mDragging) {
                    mMap.dragStatus(draggedStatus(dx, dy), 1);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mMap.dragStatus(draggedStatus(event.getX() - mDownX, event.getY() - mDownY), 2);
                } else {
                    clickMarkerAt(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private MapStatus draggedStatus(float dx, float dy) {
        double scale = pixelsPerDegree();
        return new MapStatus(new LatLng(mDownTarget.latitude + dy / scale, mDownTarget.longitude - dx / scale), mMap.status.zoom);
    }

    private void clickMarkerAt(float x, float y) {
        if (mMap.markerClickListener == null) {
            return;
        }
        for (Overlay overlay : mMap.overlays) {
            if (overlay instanceof Marker) {
                float[] p = toScreen(((Marker) overlay).getPosition());
                if (Math.hypot(p[0] - x, p[1] - y) < 20 * mDensity) {
                    mMap.markerClickListener.onMarkerClick((Marker) overlay);
                    return;
                }
            }
        }
    }
}
