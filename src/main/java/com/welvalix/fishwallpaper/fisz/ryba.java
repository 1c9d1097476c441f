/*
 * Models one fish of the wallpaper: its position, target, heading, size and colour, plus the
 * outline paths drawn for it each frame. plywaj_losowo is the per-frame step: it may pick a new
 * target, turns the heading part of the way toward it, moves the fish, then rebuilds the outline.
 * The tail is built by move_your_tail, and the body is then appended to that same ogon path by
 * obliczogon, which also rebuilds both fin paths through move_your_pletw. Touches come in through
 * sprawdz_dotyk, which either retargets the fish or sets its escape multiplier. Many float fields
 * and the matrix m are scratch values shared by these methods, so the methods are not reentrant
 * and each call overwrites the others' intermediate values.
 */
package com.welvalix.fishwallpaper.fisz;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Random;

public class ryba{
	
	String imie ;
	/**
	 * Set only by ChangeColor; the constructor colours Fishpaint straight from the palette without
	 * touching this field.
	 */
	public int mFishcolor;
	final Paint Fishpaint = new Paint();
	public float mFishWantX;
	public float mFishWantY;
	public float mFishX ; 
	public float mFishY ;
	/**
	 * Random size from 15 to 39; thickness, fin length and segment length are all derived from it.
	 */
	public float mFishSize;
	/**
	 * Inverse of size, so smaller fish swim faster: a size of 20 gives 5, a size of 25 gives 4.
	 */
	public float mFishVelocity;
	public int mVelocitymodifier;
	/**
	 * Heading in degrees, fed straight to cos and sin in screen coordinates where y grows
	 * downward.
	 */
	public float mRotation;
	public float gruboscciala;
	public float gruboscogona;
	/**
	 * Screen width and height. They are passed to Random.nextInt as bounds, so both must be
	 * positive or it throws.
	 */
	public int mSzerokoscA;
	public int mDlugoscA;
	

	public Random Rand = new Random();
	public String  rtext;
	/**
	 * Speed multiplier: 1 when swimming normally, 4 right after a scare, then decaying back to 1.
	 */
	public float mVmnoznik;
	public Matrix mMatrix ;
	private float mRotationtemp;
	public float mdx;
	public float mdy;
	/**
	 * Vector of length mFishSize along the current heading; the next frame reads it to find the
	 * fish's present direction.
	 */
	public float mheadX;
	public float mheadY;
	private float mTouchdistance;
	private float katrybypozadany;
	private float katrybyobecny;

	/**
	 * ogonk is the spatial frequency of the tail wave; c1 and c2 are the linear and quadratic
	 * terms of its growing amplitude.
	 */
	public float ogonk;
	private int j;
	double inRads ;

	public float c1;
	public float c2;
	
	/**
	 * Tail wave phase, cycling from 0 to Mogonres-1 with one step per frame.
	 */
	public int ogonact;
	public float ogondl;

	/**
	 * Scratch values shared by sprawdz_dotyk and oblicz_odleglosc.
	 */
	float xdev;
	float ydev;
	float odleglosc;
	private float Fi;
	private float Xc;
	private float Yc;
	private float dxRo;
	private float dyRo;
	private float dxLo;
	private float dyLo;
	private float grubosccial;
	private float b;
	private float A;
	private float czlondodajacy;
	private float czlonodejmujacy;
	public float cialodl;
	float Fiact;
	private float Rotstep;
	private float Xo;
	private float dx;
	private float dy;
	private float dxL;
	private float dyL;
	private float dxR;
	private float dyR;
	private float dxL1;
	private float dyL1;
	private float dxR1;
	private float dyR1;
	private float gruboscog;
	private float ogondev;
	/**
	 * Static, so every fish shares it and each constructor rewrites it with 8.
	 */
	public static int Mogonres;
	public int pletwanum;
	public float pletwadl;
	private float odl;
	private float distvelcorrection;
	private int pletwpos;
	private int pletwmax;


	/**
	 * Fin flap offsets in degrees, indexed by the fin phase; move_your_pletw adds 20 to each.
	 */
	private final int[] rotations = {0,5,10,15,20,25,30,25,20,15,10,5};
	/**
	 * Palette for the starting colour. 0xFFF44336 appears twice, so it is twice as likely to be
	 * picked.
	 */
	private final int[] mColors ={

					    0xFFD50000,
					    0xFFC51162,
					    0xFFAA00FF,
					    0xFFE65100,
					    0xFF6200EA,
					    0xFF304FFE,
					    0xFF2962FF,
					    0xFF0091EA,
					    0xFF00B8D4,
					    0xFF00BFA5,
					    0xFF00C853,
					    0xFF64DD17,
					    0xFFF44336,
					    0xFFAEEA00,
					    0xFFFFD600,
					    0xFFFFAB00,
					    0xFFFFFF00,
					    0xFFDD2C00,
					    0xFFE64A19,
					    0xFFF44336,
									    
				};


	public static float rad90;
	/**
	 * cialonum is declared below, but as a static field it is initialized before any instance
	 * array, so these get length 16.
	 */
	private float[] yoc = new float[cialonum*2];
	private float[] xoc = new float[cialonum*2];
	public static int cialonum = 8;

	/**
	 * The same static-before-instance ordering gives x and y a length of 8 and xog and yog a
	 * length of 16: left edge points go in slots 1 to 7 and right edge points in slots 9 to 15.
	 */
	private float[] y = new float[ogonnum];
	private float[] x = new float[ogonnum];
	private float[] yog = new float[ogonnum*2];
	private float[] xog = new float[ogonnum*2];
	public Path ogon;
	public Path pletwaR;
	public Path pletwaL;
	public Path pletwaRt;
	public Path pletwaLt;
	public static int ogonnum = 8;

	/**
	 * Matrix shared by move_your_pletw and move_your_tail; each one resets it before use.
	 */
	private Matrix m ;
	private Path pletwa ;


	ryba(String nazwa){
		this.imie= nazwa;
	}

	/**
	 * Places the fish at (x, y) with a random target on screen. Szer and Dlugosc must be positive.
	 * Thickness is size divided by 5 to 11, so a size of 30 gives a thickness between 6 and about
	 * 2.7.
	 */
	ryba(String name,int x, int y, int  Szer, int Dlugosc) { 
		     this.imie=  name;
		     this.mFishX=  x;
		     this.mFishY=  y;
		     this.mSzerokoscA=  Szer;
		     this.mDlugoscA =  Dlugosc;
		     this.mFishWantX = Rand.nextInt(mSzerokoscA);
		     this.mFishWantY = Rand.nextInt(mDlugoscA);
		     this.mFishSize = Rand.nextInt(25)+15;
		     this.mFishVelocity = 100.0f/this.mFishSize;
			 this.gruboscogona = this.mFishSize / (Rand.nextInt(7)+ 5);
			 this.gruboscciala = this.gruboscogona;
			 Fishpaint.setColor(this.mColors[Rand.nextInt(mColors.length)]);
			 this.rtext = "est";
		     this.mMatrix = new Matrix();
		     this.mRotation = 0.0f;
		     this.mVmnoznik = 1f;
		     this.ogonk = 0.05f;
		     this.Mogonres = 8;
		     this.c1 = 0.05f;
		     this.c2 = 0.01f;
		     // A random starting phase, so fish created together are out of step with each other.
		     this.ogonact = Rand.nextInt(Mogonres);
		     this.ogondl = this.mFishSize/8;
		     this.cialodl = this.mFishSize/6;
		     this.pletwanum = 8;
		     this.pletwadl = (2*this.mFishSize/3);
		     this.pletwmax = 11;
			 this.pletwpos = Rand.nextInt(pletwmax);
		     this.ogon = new Path();
		     this.pletwaR = new Path();
		     this.pletwaL = new Path();
		     this.pletwaRt = new Path();
		     this.pletwaLt = new Path();
		     
		     this.rad90 = (float) Math.toRadians(90);
		     
		     Fishpaint.setAntiAlias(true);
			 Fishpaint.setFilterBitmap(true);
			 Fishpaint.setStrokeWidth(1);
			 Fishpaint.setStrokeCap(Paint.Cap.ROUND);
			 Fishpaint.setStyle(Paint.Style.FILL);
			 m =  new Matrix();
			 pletwa = new Path();
		  }
	
    /**
     * Shifts every channel of color by one random amount in -40..39, and alpha by half that
     * amount. Values above 255 are clamped, while negative values are mirrored by abs: red 10 with
     * a shift of -30 gives -20, which becomes 20.
     */
    public void ChangeColor(int color)  {
    	int a = 0; int r = 0; int g = 0; int b = 0;
    	int randomizer = Rand.nextInt(80)-40;
    	this.rtext = String.valueOf(randomizer);
    	a = Color.alpha(color)+(randomizer)/2;
    	r = Color.red(color)+randomizer;
    	g = Color.green(color)+randomizer;
    	b = Color.blue(color)+randomizer;
    	a = a > 255 ? 255 : a;
    	r = r > 255 ? 255 : r;
    	g = g > 255 ? 255 : g;
    	b = b > 255 ? 255 : b;
    	a = Math.abs(a);
    	r = Math.abs(r);
    	g = Math.abs(g);
    	b = Math.abs(b);
    	int colornew = Color.argb(a, r, g, b);
    	this.mFishcolor = colornew;

    	Fishpaint.setColor(this.mFishcolor);
    }
    

    /**
     * A touch closer than twice the size (40 px for a size of 20) scares the fish while leaving
     * its target as it was. A farther touch becomes the new target at normal speed.
     */
    public void sprawdz_dotyk(float touchX,float touchY){
       	xdev = touchX - mFishX;
       	ydev = touchY - mFishY;   
        mTouchdistance = (float) Math.sqrt(xdev*xdev+ydev*ydev);
        if (mTouchdistance <  (mFishSize*2)){
     		this.uciekaj();
        }else{
        	this.plywaj_normalnie();
        	mFishWantX = touchX;
        	mFishWantY = touchY;
        }

    }
    private void plywaj_normalnie() {
    	mVmnoznik = 1;
    }
    
    private void uciekaj() {
    	mVmnoznik = 4;
    }
    
    public float oblicz_odleglosc(float x1,float y1, float x2, float y2){
       	xdev = x2 - x1;
       	ydev = y2 - y1;   
			odleglosc = (float) Math.sqrt(xdev*xdev+ydev*ydev);
        return odleglosc;
    }
    
    /**
     * Returns the atan2 direction negated and mapped into (0, 360] degrees, which makes screen-up
     * positive. A point straight below gives 270, straight above gives 90, and straight right
     * gives 360 rather than 0.
     */
    public double getAngle(float x1,float y1, float x2 , float y2){
    	         inRads = Math.atan2(y2 - y1, x2 - x1);

    	if (inRads < 0){
    		inRads = Math.abs(inRads);
    	}else{
    		inRads = 2*Math.PI - inRads;
    	}
    	return Math.toDegrees(inRads);
    }

	/**
	 * One animation frame for this fish. It resets ogon, so callers must draw the paths only after
	 * this returns.
	 */
	public void plywaj_losowo() {
		ogon.reset();
		odl = Math.abs(this.oblicz_odleglosc(this.mFishX,this.mFishY,this.mFishWantX,this.mFishWantY));
		// Within 30 px of the target, a new random target is chosen.
		if(odl < 30){
			this.ustaw_cele_losowo();
		}
		// Adds speed in proportion to the distance left: a target 200 px away adds 2 per frame.
		distvelcorrection = odl / 100;
		
		// Far off screen the fish is reset just above the top-left corner, pointed up, and sent
		// to the centre.
		if (this.mFishX > (this.mSzerokoscA * 1.3) || this.mFishY > (this.mDlugoscA * 1.4) || this.mFishX < -(this.mSzerokoscA * 0.3) || this.mFishY < -(this.mDlugoscA * 0.3)){
			//jak wywala na krawedz ekranu to naprostuj rybe i skieruj na srodek
			this.mFishWantX = (this.mSzerokoscA/2);
			this.mFishWantY= (this.mDlugoscA/2);
			this.mFishX = 20;
			this.mFishY = -40;
			this.mRotation = 270;
		}
		
		katrybypozadany = (float)  this.getAngle(mFishX, mFishY, mFishWantX, mFishWantY);
		// Same convention as the desired angle. Before the first frame the head vector is zero, so
		// this gives 360.
		katrybyobecny = (float) this.getAngle(mFishX, mFishY, mFishX+this.mheadX, mFishY+this.mheadY);
		
		// Takes the shorter signed difference across the 0/360 wrap, in getAngle's upward-positive
		// convention.
		mRotationtemp = 0f;
		if (katrybypozadany > (katrybyobecny+180)){
			mRotationtemp = -(360-katrybypozadany+katrybyobecny);
		}else if(katrybyobecny > (katrybypozadany+180)){
			mRotationtemp = 360-katrybyobecny+katrybypozadany;
		}else{
			mRotationtemp = katrybypozadany - katrybyobecny;
		}
		
		Fi=0; Fiact=0;
		// The sign flips because mRotation grows downward on screen. Example: heading right (360)
		// with the target 60° below-right (300) gives a difference of -60, so Fi is +11 and the
		// fish turns toward the target, while Fiact is +4 and bends the body. Below 10° the fish
		// keeps its heading but the body still bends.
		if (Math.abs(mRotationtemp) > 10){
			if (mRotationtemp > 0) {
				Fi = - (Math.abs(mRotationtemp)/10+5);
				Fiact = - (Math.abs(mRotationtemp)/15);
			}else{
				Fi =    Math.abs(mRotationtemp)/10+5;
				Fiact = Math.abs(mRotationtemp)/15;
			}
		}else{
			
			Fi = 0;
			if (mRotationtemp > 0) {
				Fiact = - (Math.abs(mRotationtemp)/15);
			}else{
				Fiact =    Math.abs(mRotationtemp)/15;
			}
		}
		
		
		// An escape boost of 4 decays by 5% per frame and stops at 1.
		if (mVmnoznik > 1)mVmnoznik = Math.max(1f, mVmnoznik * 0.95f);
		mRotation = mRotation+Fi;
		// Example: velocity 5 times a modifier of 2, halved, plus a distance bonus of 2 gives 7 px
		// per frame, multiplied by mVmnoznik.
		mdx = (float) (((mFishVelocity*this.mVelocitymodifier / 2) + distvelcorrection) * mVmnoznik *  (Math.cos(Math.toRadians(mRotation))));
		mdy = (float) (((mFishVelocity*this.mVelocitymodifier / 2) + distvelcorrection) * mVmnoznik * (Math.sin(Math.toRadians(mRotation))));
		//tu juz obliczamy wspolrzedna glowy
		mheadX = (float) (this.mFishSize * (Math.cos(Math.toRadians(mRotation))));
		mheadY = (float) (this.mFishSize * (Math.sin(Math.toRadians(mRotation))));	
		mFishX = mFishX+mdx;
		mFishY = mFishY + mdy;
		if(this.ogonact >= Mogonres)ogonact = 0;
		if(pletwpos >= pletwmax)pletwpos = 0;
		
		// Order matters: move_your_tail builds and rotates the tail inside the freshly reset ogon,
		// and obliczogon then appends the body to it.
		this.ogon = 	this.move_your_tail(this.mRotation,this.ogonact,this.ogon);
		ogonact++;
		
		this.ogon = this.obliczogon(this.mRotation,this.ogon,this.pletwpos,pletwmax);
		pletwpos++;
	}
	/**
	 * Appends the body outline to ogon relative to the fish centre. The body is seven segments of
	 * ogondl laid along the heading, each bent a further Rotstep degrees, giving a curved spine.
	 * It also rebuilds pletwaL and pletwaR in screen coordinates.
	 */
	public Path obliczogon(float mRotation , Path ogon, int pletwposition, int pletwmax){

				dxL = (float) (gruboscogona * (Math.cos(Math.toRadians(mRotation)+rad90)));
				dyL = (float) (gruboscogona * (Math.sin(Math.toRadians(mRotation)+rad90)));
				dxR = (float) (gruboscogona * (Math.cos(Math.toRadians(mRotation)-rad90)));
				dyR = (float) (gruboscogona * (Math.sin(Math.toRadians(mRotation)-rad90)));
				ogon.setLastPoint(dxL, dyL);
				Xc = 0; Yc = 0;
				grubosccial = gruboscciala;
				Rotstep =   Fiact;
				czlondodajacy = 0;
				czlonodejmujacy = 0;
				b = gruboscciala + (gruboscciala / cialonum);
				Xo = cialonum/2;
				// A parabola coefficient that tapers the front half. A is fixed here, so later
				// changes to b do not affect it.
				A = 2 * b / (Xo * Xo);
				j = 0;
				dxLo =0;
				dyLo =0;
				dxRo =0; 
				dyRo =0; 
				dx = 0;
				dy = 0;
				pletwaL.reset();
				pletwaR.reset();
		
				for (int i = 1;i < cialonum;i++){

					dx = (float) (ogondl * (Math.cos(Math.toRadians((Rotstep*i)+mRotation))));
					dy = (float) (ogondl * (Math.sin(Math.toRadians((Rotstep*i)+mRotation))));

					Fi =   (float) Math.toRadians(Rotstep*i); //lokalny
					Xc = Xc + dx;
					Yc = Yc + dy;
					//zeby wyliczyc grubosc na okregu musimy wyliczyc jaka grubosc sa proste perpendiktularne tego okregu
			
					if (i < (cialonum / 2)) {
						czlondodajacy = (gruboscciala/cialonum)*i;
						czlonodejmujacy = 0;
						b = grubosccial;
					} else {
						czlonodejmujacy = A *j*j;
						j++;
					}
					grubosccial = gruboscciala + czlondodajacy - czlonodejmujacy;
					dxLo = (float) (grubosccial * (Math.cos(Math.toRadians(mRotation) + rad90 + Fi)));
					dyLo = (float) (grubosccial * (Math.sin(Math.toRadians(mRotation) + rad90 + Fi)));     
					dxRo = (float) (grubosccial * (Math.cos(Math.toRadians(mRotation) - rad90 + Fi)));
					dyRo = (float) (grubosccial * (Math.sin(Math.toRadians(mRotation) - rad90 + Fi)));
					
					xoc[i] = Xc + dxLo;
					yoc[i] = Yc + dyLo;
					// The left edge goes in slots 1 to 7 and the right edge mirrored into slots 15
					// to 9. Slots 0 and 8 are never written.
					xoc[(cialonum * 2) - i] = Xc + dxRo;
					yoc[(cialonum * 2) - i] = Yc + dyRo;
				  }
				
					// Runs up the left edge to the nose and back down the right. rLineTo followed
					// by setLastPoint lands each vertex on its stored local coordinate. Entries
					// whose x is exactly 0 are skipped, which drops the unwritten slots 0 and 8.
					for(int i = 0 ; i < xoc.length; i++ ){
							if (xoc[i] != 0f){
								ogon.rLineTo(xoc[i], yoc[i]);
								ogon.setLastPoint(xoc[i], yoc[i]);
							// Slot 4 on the left and slot 12 on the right are the widest part of
							// the body, where the fins are attached.
							if (i == (cialonum/2.0f)){ 
									//jesli i bedzie rownowe polowie seqaentu czyli miejscu gdzie sie zwezniak konczy to dolacz plewtnki
									pletwaL = 	move_your_pletw(pletwposition,pletwmax,mRotation,1,ogondl);
									pletwaL.offset(xoc[i], yoc[i]);
									pletwaL.offset(mFishX, mFishY);
									ogon.rLineTo(xoc[i], yoc[i]);
									ogon.setLastPoint(xoc[i], yoc[i]);
								}
								if (i == (xoc.length-(cialonum/2.0f))){
									pletwaR = 	move_your_pletw(pletwposition,pletwmax,mRotation,2,ogondl);
									pletwaR.offset(xoc[i], yoc[i]);
									pletwaR.offset(mFishX, mFishY);
									ogon.rLineTo(xoc[i], yoc[i]);
									ogon.setLastPoint(xoc[i], yoc[i]);
								}
							}
					}
					Xc = 0; Yc = 0;
					ogon.setLastPoint(dxR, dyR);
		return ogon;
	}
	

	
	public void ustaw_cele_losowo() {
		mFishWantX = Rand.nextInt(mSzerokoscA);
		mFishWantY = Rand.nextInt(mDlugoscA);
	}
	
	public void ustaw_cele(float x,float y){
		mFishWantX = x;
		mFishWantY = y;
	}
	
	/**
	 * Builds a fresh fin lobe of length 2*ogondl and bends it by the flap angle. LR 1 gives the
	 * left fin and LR 2 the mirrored right fin; any other value returns an empty path. pletwnum
	 * must stay below 12, the length of rotations.
	 */
	public Path move_your_pletw(int pletwnum, int pletwmax,float Rotation,int LR, float ogondl){
		//rysuj ogonki na glowie
	if(pletwnum >= pletwmax) pletwnum = 0;
	pletwa = new Path();
	m.reset();
	if(LR == 1){
		pletwa.setLastPoint(0, 0);
		pletwa.rQuadTo(ogondl, ogondl, (ogondl*2), 0);
		pletwa.rLineTo(0, 0);
		// The -180 points the fin backward. The extra offset follows the flap table plus 20, so
		// the fin sweeps as pletwnum advances.
		m.setRotate(Rotation-(rotations[pletwnum]+20)-180);
		pletwa.transform(m);
	}
	if(LR == 2){
		pletwa.setLastPoint(0, 0);
		pletwa.rQuadTo(ogondl, -ogondl, (ogondl*2), 0);
		pletwa.rLineTo(0, 0);
		m.setRotate(Rotation+(rotations[pletwnum]+20)-180);
		pletwa.transform(m);
	}
	return pletwa;
	}

/**
 * Builds the tail along +x from the origin as a travelling wave, then rotates it by mRotation-180
 * so it trails behind the heading.
 */
public Path move_your_tail(float mRotation, int ogonact, Path ogon) {

		if(ogonact >= Mogonres)ogonact = 0;
		Fi = 0;  //znoszenie plywajaco powtarzajace, nakladajacy sie wartosci inizjalizujemy w tym samym miejscu !!!
		Xc = 0;
		Yc = 0;
		x[0] = 0;
		y[0] = 0;
		dxL = (float) (gruboscogona * (Math.cos(rad90)));
		dyL = (float) (gruboscogona * (Math.sin(rad90)));
		dxR = (float) (gruboscogona * (Math.cos(-rad90)));
		dyR = (float) (gruboscogona * (Math.sin(-rad90)));
		dxL1 = 0;
		dyL1 = 0;
		dxR1 = 0;
		dyR1 = 0;
		dx = 0;
		dy = 0;
		gruboscog = 0;
		j = 2;
		m.reset();
		m.setRotate(mRotation-180);
	
		ogon.setLastPoint(Xc + dxL, Yc + dyL);
		for (int i1 = 1;i1 < ogonnum;i1++) {
			if(i1 <2){
				ogondev =  0;
			}else{
				ogondev = 0;
			}
			x[i1] = i1*ogondl;
			// The amplitude grows with distance along the tail, and the phase advances by
			// 1/Mogonres of a cycle per frame. With ogondl = 3, x[7] = 21 and the amplitude is
			// 0.05*21 + 0.01*441 = 5.46.
			y[i1] = (float) ((c1*x[i1] + c2*x[i1]*x[i1]) * Math.sin(ogonk*x[i1] - ((2*Math.PI)/Mogonres)*ogonact));
			Fi = (float)  Math.toRadians(getAngle(x[i1-1],y[i1-1],x[i1],y[i1])); // mierzymy od zera kierunek zakrzywienia, stad rosnije sie zwezniaki
			// Each spine step has a fixed length of ogondl along the wave's local direction, so
			// the tail keeps its length as it bends.
			dx = (float) (ogondl * (Math.cos(Fi+ogondev )));
			dy = (float) (ogondl * (Math.sin(Fi+ogondev )));
			Xc = Xc + dx;
			Yc = Yc + dy;
			//zeby wyliczyc grubosc na okregu musimy wyliczyc jaka grubosc sa proste perpendiktularne tego okregu
			gruboscog = gruboscogona - (gruboscogona/ogonnum)*i1;
			// The last two segments flare out. With a thickness of 4: 3.5 down to 1.5 for i1 = 1
			// to 5, then 2.67 and 4 at the tip.
			if (i1 > (ogonnum-3)) {
				gruboscog = (gruboscogona /3) * j;
				j++;
			}
			
			dxL1 = (float) (gruboscog * (Math.cos(Fi+ogondev +rad90)));
			dyL1 = (float) (gruboscog * (Math.sin(Fi+ogondev +rad90)));     
			dxR1 = (float) (gruboscog * (Math.cos(Fi+ogondev -rad90)));
			dyR1 = (float) (gruboscog * (Math.sin(Fi+ogondev -rad90)));
			xog[i1] = Xc + dxL1;
			yog[i1] = Yc + dyL1;
			xog[(ogonnum * 2) - i1] = Xc + dxR1;
			yog[(ogonnum * 2) - i1] = Yc + dyR1;
				  }

		
			for(int i1 = 0 ; i1 < ogonnum*2; i1++ ){
				if (xog[i1] != 0f){
					ogon.rLineTo(xog[i1], yog[i1]);
					ogon.setLastPoint(xog[i1], yog[i1]);
				}
			}
			Xc = 0; Yc = 0;
			ogon.setLastPoint(dxR, dyR);
			// Rotates the path about the origin, the fish centre, since the tail points are local.
			ogon.transform(m);
			ogonact++;
			
			
					return ogon;
	}
}
