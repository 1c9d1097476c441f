/*
 * Host-side stand-in for the system's part of running a live wallpaper, which Robolectric does not
 * do: it binds the service, attaches an engine through IWallpaperService at the requested size with
 * the WallpaperInfo that the manifest gives, and then shows or hides it, sends touches and scroll
 * offsets, and destroys it, each through the binder calls the system makes. Its display is
 * BitmapSurface; it turns the display on, since Robolectric's default display never reports it.
 */
package com.welvalix.fishwallpaper.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperColors;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.IWindow;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class WallpaperHost {
    public final WallpaperService service;
    public final IWallpaperEngine engine;
    /** The wallpaper's own engine, as its service created it. */
    public final WallpaperService.Engine wallpaper;

    /** Finds the wallpaper service that the manifest declares, as the picker does. */
    public static WallpaperInfo find() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        ResolveInfo resolved = context.getPackageManager().resolveService(intent, PackageManager.GET_META_DATA);
        return new WallpaperInfo(context, resolved);
    }

    /** Opens the settings activity that the WallpaperInfo names, as the wallpaper picker does. */
    public static Activity openSettings() throws Exception {
        String name = find().getSettingsActivity();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Binds the wallpaper and attaches one engine that wants reqWidth by reqHeight pixels. */
    public WallpaperHost(int reqWidth, int reqHeight) throws Exception {
        screenOn();
        WallpaperInfo info = find();
        service = (WallpaperService) Robolectric.buildService(
                Class.forName(info.getServiceName()).asSubclass(WallpaperService.class)).create().get();
        IWallpaperService binder = IWallpaperService.Stub.asInterface(
                service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        final IWallpaperEngine[] attached = new IWallpaperEngine[1];
        IWallpaperConnection connection = new IWallpaperConnection.Stub() {
            @Override
            public void attachEngine(IWallpaperEngine engine, int displayId) {
                attached[0] = engine;
            }

            @Override
            public void engineShown(IWallpaperEngine engine) {
            }

            @Override
            public ParcelFileDescriptor setWallpaper(String name) {
                return null;
            }

            @Override
            public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
            }

            @Override
            public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
            }
        };
        binder.attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false,
                reqWidth, reqHeight, new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, info);
        idle();
        engine = attached[0];
        wallpaper = ReflectionHelpers.getField(engine, "mEngine");
    }

    public void show(boolean visible) throws Exception {
        engine.setVisibility(visible);
        idle();
    }

    /** A touch of the screen at x, y: action is a MotionEvent action. */
    public void touch(int action, float x, float y) throws Exception {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        engine.dispatchPointer(event);
        idle();
    }

    /** The launcher's scroll position, 0 (first page) to 1 (last page), in steps of xStep. */
    public void scroll(float x, float xStep) throws Exception {
        IWindow window = ReflectionHelpers.getField(wallpaper, "mWindow");
        window.dispatchWallpaperOffsets(x, 0.5f, xStep, 0f, 1f, false);
        idle();
    }

    public void destroy() throws Exception {
        engine.destroy();
        idle();
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper, running what falls due. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void screenOn() {
        DisplayManagerGlobal displays = DisplayManagerGlobal.getInstance();
        DisplayInfo info = displays.getDisplayInfo(Display.DEFAULT_DISPLAY);
        info.committedState = Display.STATE_ON;
        ReflectionHelpers.callInstanceMethod(Shadow.extract(displays), "changeDisplay",
                ClassParameter.from(int.class, Display.DEFAULT_DISPLAY),
                ClassParameter.from(DisplayInfo.class, info));
    }
}
