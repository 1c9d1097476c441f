/*
 * Runs a live wallpaper whose engine draws a school of fish and an optional tilted digital clock
 * and date onto the wallpaper surface. Settings come from the shared preferences file named by
 * SHARED_PREFS_NAME, and every change rebuilds the whole fish array with the new count, colour,
 * speed and glow. Drawing is a self-rescheduling loop on the service's Handler: drawFrame locks
 * the canvas, paints background, clock and fish, posts the frame, advances each fish, then queues
 * itself again while visible. A second loop refreshes the clock time every three seconds, and
 * visibility, surface and destroy callbacks stop both loops by removing their pending runnables.
 */
package com.welvalix.fishwallpaper.fisz;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;

public class fish extends WallpaperService {
    public static final String SHARED_PREFS_NAME = "fishsettings";
    /**
     * Created with the service, so both runnables are posted to the looper of the thread that
     * built the service, and every engine shares this one Handler.
     */
    private final Handler mHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new Akwarium();
    }

    /**
     * Holds per-engine state: surface size, scroll offsets, the fish array, paints for the clock
     * and date, and the cached Time that the clock reads.
     */
    class Akwarium extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private int MaxX;
        private int MaxY;
        private int Permission;
        private String Rok;
        private Bitmap bg;
        private String data;
        private String dzien;
        private int dzient;
        private String hr;
        private String imageBg;
        private Time mData;
        private SharedPreferences mPrefs;
        private boolean mVisible;
        private String miesiac;
        private String min;
        private String nazwadnia;
        boolean perm;
        private int visibleWidth;
        private float xOffset;
        private float yOffset;
        private final Paint mPaint = new Paint();
        private final Paint tPaint = new Paint();
        private final Paint dtPaint = new Paint();
        private float mTouchX = -1.0f;
        private float mTouchY = -1.0f;
        private Random Rand = new Random();
        private int NUM_FISHES = 25;
        private int MAXFISHES = 80;
        /**
         * Sized once to MAXFISHES; NUM_FISHES only says how many leading slots are filled and
         * drawn.
         */
        ryba[] ryby = new ryba[this.MAXFISHES];
        private int mdrawFreq = 25;
        private int kolorryb = 0;
        private int clockcolor = 0x55686868;
        private final String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        private boolean setcustombg = false;
        private String tekst1 = "test";
        private final Runnable mDrawFish = new Runnable() {
            @Override
            public void run() {
                Akwarium.this.drawFrame();
            }
        };
        private final Runnable mUpdateClock = new Runnable() {
            @Override
            public void run() {
                Akwarium.this.scheduleClockUpdate();
            }
        };
        boolean Showdata = true;
        private int Bgcolor = 0;
        private Matrix bgMatrix = new Matrix();
        private Canvas c;
        private SurfaceHolder holder;

        Akwarium() {
            this.mPaint.setAntiAlias(true);
            this.mPaint.setFilterBitmap(true);
            this.mPaint.setStrokeWidth(2.0f);
            this.mPaint.setStrokeCap(Paint.Cap.ROUND);
            this.mPaint.setStyle(Paint.Style.STROKE);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            StartAquarium();
            setTouchEventsEnabled(true);
        }

        public void StartAquarium() {
            // The desired minimum size is used as the drawing area; when it is not yet known
            // (below 1), a 50 by 50 area keeps the nextInt bounds positive.
            this.MaxX = getDesiredMinimumWidth();
            this.MaxY = getDesiredMinimumHeight();
            if (this.MaxX < 1 || this.MaxY < 1) {
                this.MaxX = 50;
                this.MaxY = 50;
            }
            this.mPrefs = fish.this.getSharedPreferences(fish.SHARED_PREFS_NAME, MODE_PRIVATE);
            this.mPrefs.registerOnSharedPreferenceChangeListener(this);
            for (int i = 0; i < this.NUM_FISHES; i++) {
                this.ryby[i] = new ryba("fish" + i, this.Rand.nextInt(this.MaxX), this.Rand.nextInt(this.MaxY), this.MaxX, this.MaxY);
            }
            // Passing a null key applies every stored setting once at start-up, which rebuilds the
            // fish just created above with their configured colour and speed.
            onSharedPreferenceChanged(this.mPrefs, null);
            Typeface fontFace = Typeface.createFromAsset(fish.this.getAssets(), "fonts/ds-digi.ttf");
            Typeface face = Typeface.create(fontFace, Typeface.BOLD);
            this.tPaint.setTextAlign(Paint.Align.CENTER);
            this.tPaint.setFilterBitmap(true);
            this.dtPaint.setFilterBitmap(true);
            // Sizes follow the area height with integer division: a height of 1920 gives a 274
            // clock font and a 48 date font.
            this.tPaint.setTextSize(this.MaxY / 7);
            this.dtPaint.setTextSize(this.MaxY / 40);
            this.tPaint.setTypeface(face);
            this.dtPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            this.tPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            this.mData = new Time(Time.getCurrentTimezone());
            this.mData.setToNow();
            this.holder = getSurfaceHolder();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // The speed is stored as a string, so a value that is not a number makes
            // Integer.parseInt throw NumberFormatException here.
            int FishVelocity = Integer.parseInt(prefs.getString("fiszes_velocity", "3"));
            this.Showdata = prefs.getBoolean("Showtimepref", false);
            this.Bgcolor = prefs.getInt("color1", Color.BLACK);
            this.clockcolor = prefs.getInt("color2", 0x55FF6003);
            int Fishnum = prefs.getInt("speechRate", 25);
            this.kolorryb = prefs.getInt("color3", 0xFFFF6003);
            boolean Showglow = prefs.getBoolean("glowpreference", false);
            boolean randomcolor = prefs.getBoolean("Rcolor", false);
            // Any change, whatever its key, throws away every fish and places new ones at random
            // spots, so positions restart after each settings edit.
            this.NUM_FISHES = Fishnum;
            for (int i = 0; i < this.NUM_FISHES; i++) {
                this.ryby[i] = new ryba("fish" + i, this.Rand.nextInt(this.MaxX), this.Rand.nextInt(this.MaxY), this.MaxX, this.MaxY);
                // When random colour is on, ChangeColor is skipped and each fish keeps the colour
                // its constructor gave it.
                if (!randomcolor) {
                    this.ryby[i].ChangeColor(this.kolorryb);
                }
                this.ryby[i].mVelocitymodifier = FishVelocity;
                if (Showglow) {
                    // The glow uses the fish's own current colour, so it must come after
                    // ChangeColor to match the chosen colour.
                    this.ryby[i].Fishpaint.setShadowLayer(10.0f, 0.0f, 0.0f, this.ryby[i].Fishpaint.getColor());
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Removing both runnables stops the loops; without this, queued callbacks would keep
            // drawing on a destroyed engine.
            fish.this.mHandler.removeCallbacks(this.mDrawFish);
            fish.this.mHandler.removeCallbacks(this.mUpdateClock);
            this.mPrefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.mVisible = visible;
            if (visible) {
                // drawFrame and scheduleClockUpdate each remove their pending runnable before
                // reposting, so calling them here never starts a second loop.
                drawFrame();
                scheduleClockUpdate();
                return;
            }
            fish.this.mHandler.removeCallbacks(this.mDrawFish);
            fish.this.mHandler.removeCallbacks(this.mUpdateClock);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            drawFrame();
            scheduleClockUpdate();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.mVisible = false;
            fish.this.mHandler.removeCallbacks(this.mDrawFish);
            fish.this.mHandler.removeCallbacks(this.mUpdateClock);
        }

        @Override
        public void onOffsetsChanged(float xOffsetValue, float yOffsetValue, float xStep, float yStep, int xPixels, int yPixels) {
            // Pixel offsets are kept and used both to translate the canvas and to map touches back
            // into fish coordinates.
            this.xOffset = xPixels;
            this.yOffset = yPixels;
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Any action but up and move, including the initial down, resets the touch point to the
            // -1 marker.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
                // Subtracting the offsets turns a screen touch into the translated canvas space
                // where fish positions live.
                this.mTouchX = event.getX() - this.xOffset;
                this.mTouchY = event.getY() - this.yOffset;
                for (int i = 0; i < this.NUM_FISHES; i++) {
                    this.ryby[i].sprawdz_dotyk(this.mTouchX, this.mTouchY);
                }
            } else {
                this.mTouchX = -1.0f;
                this.mTouchY = -1.0f;
            }
            super.onTouchEvent(event);
        }

        /**
         * Called from visibility and surface callbacks and from its own runnable, so it must stay
         * cheap and always reschedule itself at most once.
         */
        void drawFrame() {
            this.c = null;
            SurfaceHolder holder = getSurfaceHolder();
            try {
                this.c = holder.lockCanvas();
                if (this.c != null) {
                    drawFish(this.c);
                }
            } finally {
                // Fish are advanced only after a frame was really posted, so no motion is lost
                // while the surface cannot be locked.
                if (this.c != null) {
                    holder.unlockCanvasAndPost(this.c);
                    for (int i = 0; i < this.NUM_FISHES; i++) {
                        this.ryby[i].plywaj_losowo();
                    }
                }
            }
            fish.this.mHandler.removeCallbacks(this.mDrawFish);
            if (this.mVisible) {
                // Repeats every mdrawFreq milliseconds (25, about 40 frames a second) until
                // visibility turns false.
                fish.this.mHandler.postDelayed(this.mDrawFish, this.mdrawFreq);
            }
        }

        void scheduleClockUpdate() {
            // Permission is not assigned anywhere in this class, so it keeps its default of 0 and
            // this branch always runs.
            if (this.Permission == 0) {
                updateClock();
                fish.this.mHandler.removeCallbacks(this.mUpdateClock);
                if (this.mVisible) {
                    // Reposts every three seconds only while visible, so the clock minute shown
                    // lags the real time by at most that long.
                    fish.this.mHandler.postDelayed(this.mUpdateClock, 3000L);
                }
            }
        }

        void drawFish(Canvas c) {
            c.save();
            // A bitmap background is used only when both the flag is set and a bitmap exists;
            // otherwise the two checks fall through to a solid colour.
            if (this.setcustombg && this.bg != null) {
                c.drawBitmap(this.bg, this.bgMatrix, this.tPaint);
            }
            if (!this.setcustombg || this.bg == null) {
                c.drawColor(this.Bgcolor);
            }
            // Everything after this moves with the scroll offset, while the background above stays
            // fixed.
            c.translate(this.xOffset, this.yOffset);
            if (this.Showdata) {
                this.hr = String.valueOf(this.mData.hour);
                this.min = String.valueOf(this.mData.minute);
                // Time months are zero-based, so month 0 prints as 1; days indexes the weekday
                // from 0 for Sunday.
                this.miesiac = String.valueOf(this.mData.month + 1);
                this.dzien = String.valueOf(this.mData.monthDay);
                this.dzient = this.mData.weekDay;
                this.Rok = String.valueOf(this.mData.year);
                this.nazwadnia = this.days[this.dzient];
                this.data = this.nazwadnia + "," + this.dzien + "/" + this.miesiac + "/" + this.Rok;
                int minuty = this.mData.minute;
                // Pads single digits so 7:05 shows as 07:05 and the clock width stays steady.
                if (this.min.length() < 2) {
                    this.min = "0" + this.min;
                }
                if (this.hr.length() < 2) {
                    this.hr = "0" + this.hr;
                }
                // The canvas already moved by the full offset, so subtracting half makes the clock
                // scroll at half speed: with width 1080 and xOffset -540, Xzeg is 378 + 270 = 648,
                // which lands at screen x 108.
                float Xzeg = ((float) (this.MaxX * 0.35d)) - (this.xOffset / 2.0f);
                float Yzeg = ((float) (this.MaxY * 0.25d)) - (this.yOffset / 2.0f);
                this.tPaint.setColor(this.clockcolor);
                this.dtPaint.setColor(this.clockcolor);
                // Tilt the clock by half the current minute count, then undo the tilt
                c.rotate(minuty / 2, Xzeg, Yzeg);
                c.drawText(this.data, (Xzeg - this.tPaint.getTextSize()) - this.dtPaint.getTextSize(), (Yzeg - (this.tPaint.getTextSize() / 2.0f)) - this.dtPaint.getTextSize(), this.dtPaint);
                c.drawText(this.hr + ":" + this.min, Xzeg, Yzeg, this.tPaint);
                // Java integer division truncates toward zero, so minute 45 rotates by 22 and then
                // by -22, cancelling exactly.
                c.rotate(-minuty / 2, Xzeg, Yzeg);
            }
            for (int i = 0; i < this.NUM_FISHES; i++) {
                // The path is shifted by the fish's current position before drawing, and the fins
                // are drawn as stored.
                this.ryby[i].ogon.offset(this.ryby[i].mFishX, this.ryby[i].mFishY);
                c.drawPath(this.ryby[i].ogon, this.ryby[i].Fishpaint);
                c.drawPath(this.ryby[i].pletwaL, this.ryby[i].Fishpaint);
                c.drawPath(this.ryby[i].pletwaR, this.ryby[i].Fishpaint);
            }
            // Restores the matrix saved at the start, undoing the offset translation for the next
            // frame.
            c.restore();
        }

        void drawTouchPoint(Canvas c) {
            // The -1 marker set by onTouchEvent fails this test, so no circle is drawn when there
            // is no active touch.
            if (this.mTouchX > 0.0f && this.mTouchY > 0.0f) {
                c.drawCircle(this.mTouchX, this.mTouchY, 10.0f, this.tPaint);
            }
        }

        void updateClock() {
            // Only refreshes the cached time that drawFish formats into the clock and date.
            this.mData.setToNow();
        }
    }
}
