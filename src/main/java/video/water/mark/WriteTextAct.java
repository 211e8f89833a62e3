/*
 * Lets the user type a caption, pick one of 21 asset fonts and a color from a swatch grid, and
 * preview it live in a TextView. On send, the caption is rendered into a transparent ARGB bitmap,
 * handed over through Utils.txtimage, and the activity finishes. The font and color panels share
 * one ViewFlipper, and the isFont field records which panel is showing. Pressing a panel button
 * may first show a loaded interstitial ad; the panel switch then waits for onAdClosed, which reads
 * the button id saved in the id field.
 */
package video.water.mark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velledor.videowatermarklogo.R;
import com.velledor.videowatermarklogo.utils.Utils;

@SuppressLint("InflateParams")
public class WriteTextAct extends Activity implements OnClickListener{


	/**
	 * The font and color containers, filled in code by init.
	 */
	private LinearLayout llDisplayFont, llDisplayColor;
	private ViewFlipper view_flip;
	/**
	 * True while the font panel is the flipper's current child; loadFont and loadColor only flip
	 * when this says the other panel is showing.
	 */
	private boolean isFont = true;
	private TextView tvDisplayText;
	private EditText edtWriteText;
	Bitmap txtImages;
	/**
	 * Asset path and resolved color int of the current choice; init sets defaults so send works
	 * before any pick.
	 */
	private String typeface = "";
	private int color;

	private InterstitialAd interstitial;
	/**
	 * Button id saved by onClick so onAdClosed knows which panel to open after the ad.
	 */
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_note);

		loadAd();

		bindView();
		init();
		addListner();
		Utils.setFont(WriteTextAct.this, R.id.textView1);
		Utils.setFont(WriteTextAct.this, R.id.btnsend);
		Utils.setFont(WriteTextAct.this, R.id.btnFontForWriteNote);
		Utils.setFont(WriteTextAct.this, R.id.btnColorForWriteNote);
	}

	private void bindView() {
		view_flip = (ViewFlipper) findViewById(R.id.view_flipper);
		tvDisplayText = (TextView) findViewById(R.id.tvDisplayTextForWriteNote);
		edtWriteText = (EditText) findViewById(R.id.edtNoteforWriteNote);
		llDisplayFont = (LinearLayout) findViewById(R.id.llDisplayFOntForWriteNote);
		llDisplayColor = (LinearLayout) findViewById(R.id.llDisplayColorForWriteNote);
	} 

	/**
	 * Builds the color grid five swatches per row: column starts at 1 and the row is flushed when
	 * it reaches 6. With 12 colors the rows hold 5, 5 and 2, and the last partial row is added at
	 * i == length-1. With 10 colors the last row is flushed by the column check, so no empty row
	 * is added.
	 */
	private void init() {


		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View cust_view = inflater.inflate(R.layout.color_row_inflater, null);
		LinearLayout llColorRow = (LinearLayout) cust_view.findViewById(R.id.llColorRow);
		int i, column=1;

		for(i=0; i < Utils.mColorArray.length; i++){

			View color_view = inflater.inflate(R.layout.color_inflater, null);
			ImageView ivColorBox = (ImageView) color_view.findViewById(R.id.ivColorBox); 
			ivColorBox.setTag(i);
			ivColorBox.setBackgroundColor(getResources().getColor(Utils.mColorArray[i]));
			// The tag ends up holding the resolved color int, which mChooseColor parses back from
			// its string form.
			ivColorBox.setTag(getResources().getColor(Utils.mColorArray[i]));
			ivColorBox.setOnClickListener(mChooseColor);
			llColorRow.addView(color_view);

			column++;
			if(column == 6){
				llDisplayColor.addView(cust_view);
				cust_view = inflater.inflate(R.layout.color_row_inflater, null);
				llColorRow = (LinearLayout) cust_view.findViewById(R.id.llColorRow);
				column=1;
			}
			else if(i == Utils.mColorArray.length -1){
				llDisplayColor.addView(cust_view);
			}
		}


		// Defaults to the first font and first color, matching the first entries of both panels.
		Typeface type = Typeface.createFromAsset(getAssets(), "font/1.ttf");
		tvDisplayText.setTypeface(type);
		tvDisplayText.setTextColor(getResources().getColor(Utils.mColorArray[0]));
		typeface = "font/1.ttf";
		color = getResources().getColor(Utils.mColorArray[0]);

		// Fonts are read from assets named font/1.ttf through font/21.ttf, and each row's tag
		// carries its path for mChooseFont.
		for(i = 0; i < 21; i++){
			cust_view = inflater.inflate(R.layout.font_inflater, null);
			LinearLayout llChooseFont = (LinearLayout) cust_view.findViewById(R.id.llChooseFontForFontInflater);
			TextView tvFont = (TextView) cust_view.findViewById(R.id.tvFontForFontInflater); 
			type = Typeface.createFromAsset(getAssets(), "font/"+(i+1)+".ttf");
			tvFont.setTypeface(type);
			llChooseFont.setTag("font/"+(i+1)+".ttf");
			llChooseFont.setOnClickListener(mChooseFont);
			llDisplayFont.addView(cust_view);
		}
	}

	private void addListner() {

		findViewById(R.id.btnColorForWriteNote).setOnClickListener(this);
		findViewById(R.id.btnFontForWriteNote).setOnClickListener(this);

		edtWriteText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors every edit into the preview so the chosen font and color are seen on the
				// actual text.
				tvDisplayText.setText(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				
			}
		} );


		((Button)findViewById(R.id.btnsend)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text is refused here, so textAsBitmap never measures a zero width.
				if(!edtWriteText.getText().toString().equals("")){
					// Renders at text size 150 and stores the result in txtImages, which is then
					// passed on through Utils.txtimage before finishing.
					textAsBitmap(edtWriteText.getText().toString(), 150, color, true,  typeface);
					Utils.txtimage=  txtImages;
					finish();
				}
				else{
					Toast.makeText(getApplicationContext(), "Please Enter Text" , Toast.LENGTH_SHORT).show();
				}

			}
		});
		findViewById(R.id.btnGetmore).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentG = new Intent(Intent.ACTION_VIEW);
				intentG.setData(Uri.parse("market://search?q=pub:Example Apps"));
				startActivity(intentG);
			}
		});
	}

	private void loadAd() {

		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder()
				.build();

		ad.loadAd(request);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter)); 
		AdRequest adRequest1 = new AdRequest.Builder()
				.build();
		interstitial.loadAd(adRequest1);
		interstitial.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				switch(id){
				case R.id.btnFontForWriteNote :
					loadFont();
					break;

				case R.id.btnColorForWriteNote :
					loadColor();
					break;
				}
			};

		});

	}
	OnClickListener mChooseColor =  new OnClickListener() {

		@Override
		public void onClick(View v) {
			tvDisplayText.setTextColor(Integer.parseInt(v.getTag().toString()));
			color = Integer.parseInt(v.getTag().toString());
		}
	};

	OnClickListener mChooseFont =  new OnClickListener() {

		@Override
		public void onClick(View v) {
			Typeface type = Typeface.createFromAsset(getAssets(), v.getTag().toString());
			tvDisplayText.setTypeface(type);
			typeface = v.getTag().toString();
		}
	};
	@Override
	public void onClick(View v) {

		// If an interstitial is loaded it is shown and the switch is deferred to onAdClosed;
		// otherwise the panel switches at once.
		switch (v.getId()) {

		case R.id.btnFontForWriteNote:
			id =  R.id.btnFontForWriteNote;
			if(interstitial != null && interstitial.isLoaded())
				interstitial.show();
			else
				loadFont();

			break;
		case R.id.btnColorForWriteNote:
			id = R.id.btnColorForWriteNote;
			if(interstitial != null && interstitial.isLoaded())
				interstitial.show();
			else
				loadColor();
			break;
		}
	} 

	/**
	 * Uses showNext, and loadColor uses showPrevious, so this relies on the flipper holding
	 * exactly these two panels.
	 */
	private void loadFont() {
		if(!isFont){
			view_flip.setInAnimation(this,R.anim.left_in);
			view_flip.setOutAnimation(this, R.anim.right_out);
			view_flip.showNext();
			isFont = true;
		}
	}
	private void loadColor() {
		if(isFont){
			view_flip.setInAnimation(this,R.anim.right_in);
			view_flip.setOutAnimation(this, R.anim.left_out);
			view_flip.showPrevious(); 
			isFont = false;
		}
	} 


	/**
	 * Sizes the bitmap from the font metrics: baseline is minus the ascent, truncated. For
	 * example, with an ascent of -139.2 and a descent of 36.6, baseline is 139 and height is
	 * (int)175.6 - 2 = 173. Width is measureText rounded to the nearest pixel.
	 */
	public Bitmap textAsBitmap(String text, float textSize, int color, boolean useFont, String fontPath) {
		Paint paint = new Paint();

		paint.setTextSize(textSize);
		paint.setColor(color); 
		paint.setTextAlign(Paint.Align.LEFT);
		// The path "default" or null keeps the Paint's standard typeface.
		if (useFont && fontPath!= null&& fontPath.equals("default") == false) 
		{ 
			paint.setTypeface(Typeface.createFromAsset(getAssets(),
					fontPath));
		}

		float baseline = (int) - paint.ascent();  

		int width = (int) (paint.measureText(text) + 0.5f); 
		int height = (int)(baseline + paint.descent())-2; 
		Bitmap  tempImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
		tempImage = makeTransparent(tempImage, 0);
		Canvas canvas = new Canvas(tempImage);
		canvas.drawText(text, 0, baseline, paint);  
		txtImages = tempImage;
		return tempImage;
	}

	/**
	 * Draws src with the given alpha onto a new bitmap of the same size cleared to transparent.
	 * With value 0, as called from textAsBitmap, the result is a fully transparent canvas of that
	 * size.
	 */
	public Bitmap makeTransparent(Bitmap src, int value) {
		int width =  src.getWidth();
		int height = src.getHeight();
		Bitmap transBitmap = Bitmap.createBitmap(width , height, Bitmap.Config.ARGB_8888);
		Canvas myCanvas = new Canvas(transBitmap);
		myCanvas.drawARGB(0, 0, 0, 0);
		Paint paint = new Paint();
		paint.setAlpha(value);
		myCanvas.drawBitmap(src, 0, 0, paint);
		return transBitmap;
	}

}
