// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

/**
 * A plain map: a plain background with the map's polylines, markers and location dot drawn by
 * the map's projection, an info window view above its point, zoom controls; a tap on a marker
 * icon goes to the map's marker click listener.
 */
public class MapView extends FrameLayout {
    private static boolean customStyle;

    private final BaiduMap map;
    private final ZoomControls zoomControls;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private boolean paused;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        map = new BaiduMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().zoom(map.getMapStatus().zoom + 1).build()));
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().zoom(map.getMapStatus().zoom - 1).build()));
            }
        });
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    /** With a custom style the map is drawn in its muted colours. */
    public static void setMapCustomEnable(boolean enable) {
        customStyle = enable;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    /** While paused the map draws nothing but its background. */
    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        map.clear();
        removeAllViews();
    }

    void showInfoWindowView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void removeInfoWindowView(View view) {
        removeView(view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow();
        if (window != null && window.view.getParent() == this) {
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = window.view.getMeasuredWidth();
            int h = window.view.getMeasuredHeight();
            int l = p.x - w / 2;
            int t = p.y + window.yOffset - h;
            window.view.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(customStyle ? 0xFFE8ECEF : 0xFFF2EFE6);
        if (paused) {
            return;
        }
        Projection projection = map.getProjection();
        for (Overlay o : map.overlaysByZ()) {
            if (o instanceof Polyline) {
                Polyline line = (Polyline) o;
                Path path = new Path();
                for (int i = 0; i < line.points.size(); i++) {
                    Point p = projection.toScreenLocation(line.points.get(i));
                    if (i == 0) {
                        path.moveTo(p.x, p.y);
                    } else {
                        path.lineTo(p.x, p.y);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                canvas.drawPath(path, paint);
            } else if (o instanceof Marker) {
                Marker marker = (Marker) o;
                Point p = projection.toScreenLocation(marker.position);
                android.graphics.Bitmap icon = marker.icon.getBitmap();
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            }
        }
        MyLocationData me = map.shownLocation();
        if (me != null) {
            Point p = projection.toScreenLocation(new LatLng(me.latitude, me.longitude));
            float r = 6 * getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(p.x, p.y, r + 2, paint);
            paint.setColor(0xFF2F7CF6);
            canvas.drawCircle(p.x, p.y, r, paint);
            // The heading: a stroke from the dot towards the direction (degrees clockwise from north).
            double a = Math.toRadians(me.direction);
            paint.setStrokeWidth(r / 2);
            canvas.drawLine(p.x, p.y, (float) (p.x + 2.5 * r * Math.sin(a)), (float) (p.y - 2.5 * r * Math.cos(a)), paint);
        }
    }

    /**
     * Only a tap reaches the map here, going to the marker click listener. In this stub a drag or
     * pinch neither pans nor zooms the map, and only the zoom controls change it. The SDK's map
     * view moves and zooms with these gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    map.tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }
}
