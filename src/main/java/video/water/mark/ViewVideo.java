/*
 * Lets the user mark a slice of a video with a two-thumb seek bar, place an image or text
 * watermark over the preview, and burn the watermark into the trimmed clip with an ffmpeg command
 * run in a background task. The video path arrives as the "videopath" extra and lives in
 * videoPlayerState with the slice start and stop times. The watermark bitmap is kept in
 * selectedImage and Utils.mMainBmp. Before export, its on-screen position and size in the editor
 * view are mapped to video pixels and the bitmap is saved as a PNG. Utils.appflg gates the export:
 * store sets it only after the PNG is written, and picking a new image or size clears it.
 * Interstitial ads sit in front of both the image-pick and the export buttons, and id records
 * which action to resume when the ad closes.
 */
package video.water.mark;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velledor.videowatermarklogo.R;
import com.velledor.videowatermarklogo.touchevent.TouchClass;
import com.velledor.videowatermarklogo.utils.Log;
import com.velledor.videowatermarklogo.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

@SuppressLint("ResourceAsColor")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ViewVideo extends Activity implements OnClickListener {

	/**
	 * Shows the watermark over the video. Its X, Y, width and height are what loadTriamProcess
	 * turns into ffmpeg overlay coordinates.
	 */
	ImageView editor;
	/**
	 * Holds the editor view and is resized to the VideoView's on-screen size each time a watermark
	 * is loaded, so editor coordinates are in preview pixels.
	 */
	FrameLayout frmlay;
	/**
	 * Formatted text of the right thumb's time. It is set from the player duration in onPrepared
	 * and from the seek bar listener.
	 */
	String endTime;
	int width;
	FrameLayout.LayoutParams parameter;
	Spinner sizedropdown;
	protected static final int RESULT_FROM_PIP_GALLERY = 99;
	/**
	 * The export task most recently started by loadTriamProcess.
	 */
	static CompressTask task;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	private NotificationManager notificationManager;
	private static final int MY_NOTIFICATION_ID = 1;
	private Notification myNotification;
	private TextView tvTransparency;
	SeekBar sbOpacity;
	/**
	 * Button id that opened the interstitial. onAdClosed reads it to run the matching action.
	 */
	private int id;
	private InterstitialAd interstitial;
	private Button getImage;
	ImageView imagetxt;

	private void findViewByID() {

		editor = (ImageView) findViewById(R.id.ivEditImage);
		frmlay = (FrameLayout) findViewById(R.id.flEditor);
		sizedropdown = (Spinner) findViewById(R.id.sizedropdown);
		tvTransparency = (TextView) findViewById(R.id.tvTransparency);
		tvTransparency.setVisibility(View.GONE);
		sbOpacity = (SeekBar) findViewById(R.id.sbOpacityForCutView);
		sbOpacity.setProgress(255);
		sbOpacity
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					// The blend runs only when the user releases the bar, on a worker thread. The
					// result is posted back to the UI thread because views may only be changed
					// there.
					@Override
					public void onStopTrackingTouch(final SeekBar seekBar) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Starts each time from Utils.mMainBmp rather than selectedImage,
								// so repeated opacity changes do not stack on one another.
								Bitmap bmp = Utils.mMainBmp;
								Bitmap bmpOverlay = BitmapFactory
										.decodeResource(getResources(),
												R.drawable.transparent);
								// The transparent drawable is scaled to the watermark's exact
								// width and height, so both bitmaps given to Utils.overlay match
								// in size.
								final Bitmap temp = Bitmap.createScaledBitmap(
										bmpOverlay, bmp.getWidth(),
										bmp.getHeight(), false);
								final Bitmap finalBmp = Utils.overlay(temp,
										bmp, seekBar.getProgress());
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Log.d("tag", "Dialog Dismiss : "
												+ seekBar.getProgress());
										// Replacing selectedImage makes later size changes and the
										// export use the blended bitmap.
										selectedImage = finalBmp;
										editor.setImageBitmap(finalBmp);
									}
								});
							}
						}).start();
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {
					}
				});

		Utils.setFont(this, R.id.textView1);
		Utils.setFont(this,R.id.but);
		Utils.setFont(this,R.id.button1);
	}

	/**
	 * Called from every onResume, so a new banner and interstitial request is made each time the
	 * activity comes back.
	 */
	private void loadAd() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		interstitial = new InterstitialAd(ViewVideo.this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));

		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1); 

		interstitial.setAdListener(new AdListener() {
			// Continues with the action that was waiting behind the ad: image picking for button1,
			// export for but.
			@Override
			public void onAdClosed() {
				switch (id) {
				case R.id.button1:
					loadGetImage();
					break;
				case R.id.but:
					loadTriamProcess();
					break;

				default:
					break;
				}

			}
		});
	}

	/**
	 * Clearing appflg means an export is refused until store writes a PNG for the newly chosen
	 * watermark.
	 */
	private void loadGetImage() {
		Utils.appflg = false;
		openMediaDialog();
	}

	private VideoPlayerState videoPlayerState = new VideoPlayerState();
	public VideoView videoView;
	private TextView textViewLeft;
	private TextView textViewRight;
	String startTime = "00";

	/**
	 * Minutes are counted in total, and seconds are what remains after whole minutes. The minutes
	 * shown are taken modulo 60. For example, 65,000 ms with padding on gives hrs 0, min 1, sec 5,
	 * and the result is "00:01:05".
	 */
	private static String getTimeForTrackFormat(int timeInMillis,
			boolean display00ForZero) {
		String format = "";
		int hrs = timeInMillis / (1000 * 60 * 60);
		int min = timeInMillis / (1000 * 60);
		int sec = (timeInMillis - (min * 60 * 1000)) / 1000;
		format += (display00ForZero && hrs < 10 ? "0" : "") + hrs + ":";
		format += (display00ForZero && min < 10 ? "0" : "") + (min % 60) + ":";
		format += sec < 10 ? "0" + sec : sec;
		return format;
	}

	VideoSliceSeekBar videoSliceSeekBar;
	View videoControlBtn;

	/**
	 * The seek bar and play button are wired only inside onPrepared because both need the clip
	 * duration, which the player knows only once it is prepared.
	 */
	private void initVideoView() {
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// The slice starts out covering the whole clip (left 0, right at the duration). A
				// minimum difference of 0 lets the two thumbs meet.
				endTime = Utils.millisecondTime(mediaPlayer.getDuration());
				videoSliceSeekBar.setMaxValue(mediaPlayer.getDuration());
				videoSliceSeekBar.setLeftProgress(0);
				videoSliceSeekBar.setRightProgress(mediaPlayer.getDuration());
				videoSliceSeekBar.setProgressMinDiff(0);
				textViewRight.setText(endTime);
				videoSliceSeekBar
						.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
							
							@Override
							public void SeekBarValueChanged(int leftThumb,
									int rightThumb) {
								// The player seeks only while the left thumb is being dragged.
								// Moving the other thumb only updates the stop time and labels.
								if (videoSliceSeekBar.getSelectedThumb() == VideoSliceSeekBar.SELECT_THUMB_LEFT) {
									videoView.seekTo(videoSliceSeekBar
											.getLeftProgress());
								}
								textViewLeft.setText(Utils
										.millisecondTime((leftThumb)));
								textViewRight.setText(Utils
										.millisecondTime((rightThumb)));
								// Start and stop are stored in milliseconds. CompressTask converts
								// them to ffmpeg seconds.
								startTime = Utils
										.millisecondTime((leftThumb));
								videoPlayerState.setStart(leftThumb);
								endTime = Utils
										.millisecondTime((rightThumb));
								videoPlayerState.setStop(rightThumb);
							}
						});

				videoControlBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// plypush is true while playback was started from this button. The button
						// hides during playback and shows again when paused, and
						// performVideoViewClick then toggles the real player.
						if (plypush == false) {
							videoControlBtn.setVisibility(View.GONE);
							plypush = true;
						} else {
							videoControlBtn.setVisibility(View.VISIBLE);
							plypush = false;
						}
						performVideoViewClick();
					}
				});
			}
		});

		videoView.setVideoPath(videoPlayerState.getFilename());
		// This label is provisional. onPrepared overwrites it with the prepared player's duration.
		endTime = Utils.millisecondTime(videoView.getDuration());
		textViewRight.setText(endTime);

	}

	/**
	 * Starting always seeks to the left thumb first and begins the observer, which stops playback
	 * at the right thumb. Pausing unblocks the slice and removes the playback marker.
	 */
	private void performVideoViewClick() {
		if (videoView.isPlaying()) {
			videoView.pause();
			videoSliceSeekBar.setSliceBlocked(false);
			videoSliceSeekBar.removeVideoStatusThumb();
		} else {
			videoView.seekTo(videoSliceSeekBar.getLeftProgress());
			videoView.start();
			videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar
					.getLeftProgress());
			videoStateObserver.startVideoProgressObserving();
		}
	}

	@SuppressLint("NewApi")
	private class CompressTask extends AsyncTask<Void, Void, Void> {
		public CompressTask() {
			showDialog(LOADING_DIALOG);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Integer division gives whole seconds, so 12,800 ms becomes "12". ffmpeg's -t takes a
			// length, and here it gets videoPlayerState.getDuration() in seconds.
			String trimstarttime = String.valueOf((videoPlayerState.getStart()/1000));
			String trimendtime =String.valueOf((videoPlayerState.getDuration()/1000));
			
			// Output path is Utils.scaryMoviePath up to its last dot plus the source's extension;
			// for example "/x/clip.avi" with source "/v/a.mp4" gives "/x/clip.mp4". The same
			// expression is rebuilt in onPostExecute three times and must stay identical.
			make(videoPlayerState.getFilename(),Utils.scaryMoviePath.substring(0, Utils.scaryMoviePath.lastIndexOf("."))+videoPlayerState.getFilename().substring(videoPlayerState.getFilename().lastIndexOf(".")),imgpath,trimstarttime,trimendtime,imgX,imgY);
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Void[] values) {
		}

		@Override
		protected void onPostExecute(Void result) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			myNotification = new Notification(R.drawable.icon,
					"Notification!", System.currentTimeMillis());
			Context context = getApplicationContext();
			// Asks the media scanner to index the finished file so other apps can list it.
			MediaScannerConnection.scanFile(ViewVideo.this,  
		            new String[]{new File(Utils.scaryMoviePath.substring(0, Utils.scaryMoviePath.lastIndexOf("."))+videoPlayerState.getFilename().substring(videoPlayerState.getFilename().lastIndexOf("."))).getAbsolutePath()}, // FILE PATH
		            new String[]{videoPlayerState.getFilename().substring(videoPlayerState.getFilename().lastIndexOf(".")+1)}, null);

			removeDialog(LOADING_DIALOG);
			Intent notificationIntent = new Intent(ViewVideo.this,
					VideoViewActivity.class);
			
			notificationIntent.putExtra("videourl", Utils.scaryMoviePath.substring(0, Utils.scaryMoviePath.lastIndexOf("."))+videoPlayerState.getFilename().substring(videoPlayerState.getFilename().lastIndexOf(".")));

			// FLAG_UPDATE_CURRENT makes a pending intent with the same request code 0 carry this
			// run's videourl extra instead of an older one.
			PendingIntent contentIntent = PendingIntent.getActivity(
					ViewVideo.this, 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			myNotification.defaults |= Notification.DEFAULT_SOUND;
			myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			myNotification.setLatestEventInfo(context,
					"VideoWatermark", "Video is created", contentIntent);

			notificationManager.notify(MY_NOTIFICATION_ID, myNotification);

			// Besides the notification, the result is opened at once. FLAG_ACTIVITY_NEW_TASK is
			// required because the start goes through the application context.
			Intent videointent = new Intent(getApplicationContext(),
					VideoViewActivity.class);
			videointent.putExtra("videourl", Utils.scaryMoviePath.substring(0, Utils.scaryMoviePath.lastIndexOf("."))+videoPlayerState.getFilename().substring(videoPlayerState.getFilename().lastIndexOf(".")));
			videointent.putExtra("isfrommain", true);
			videointent
					.addFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK 
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(videointent);

		}
	}

	/**
	 * Runs ffmpeg synchronously on the caller's thread, which is why CompressTask calls it from
	 * doInBackground. -y overwrites the output, -ss before -i seeks the input, and -t limits the
	 * length. The movie filter loads the PNG and overlays it at imgX:imgY pixels from the
	 * top-left, while audio is copied unchanged.
	 */
	void make(String videopath, String outpath, String wtrmrkpth, String startime, String endtime, String imgX, String imgY ) {
		
		FFmpegcmd.ffmpeg(new String[]{
				"ffmpeg",
				"-y",
				"-ss",
				startime,
				"-t",
				endtime,	
				"-i",
				videopath,
				"-vf",
				"movie=" + wtrmrkpth + " [watermark]; [in][watermark] overlay="
						+ imgX + ":" + imgY + " [out]","-c:a","copy","-strict","experimental","-preset","ultrafast",
				outpath });

	}

	/**
	 * Request 7 comes from WriteTextAct, which leaves its bitmap in Utils.txtimage. Request 99
	 * comes from the image gallery. Both scale the bitmap to the video's pixel size and show it in
	 * a 100x100 editor with a TouchClass drag handler sized to the preview. Both then reveal the
	 * size and opacity controls.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 7:
				if (Utils.txtimage != null) {
					// The frame takes the VideoView's on-screen size, so the watermark can be
					// dragged across the whole preview.
					wt = videoView.getWidth();
					ht = videoView.getHeight();
					lp = new RelativeLayout.LayoutParams(wt, ht);
					frmlay.setLayoutParams(lp);
					// The bitmap is scaled to the video's own resolution (for example 1920x1080),
					// so the later downscale in loadTriamProcess starts from the largest useful
					// size.
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					retriever.setDataSource(videoPlayerState.getFilename());
					String height1 = retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
					wt = Integer.parseInt(retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
					ht = Integer.parseInt(height1);
					try {
						retriever.release();
					} catch (Exception e) {
					}

					selectedImage = Bitmap.createScaledBitmap(Utils.txtimage,
							wt, ht, true);
					editor.setImageBitmap(selectedImage);
					Utils.mMainBmp = selectedImage;
					parameter = new FrameLayout.LayoutParams(100, 100);
					editor.setLayoutParams(parameter);

					wt = videoView.getWidth();
					ht = videoView.getHeight();

					editor.setOnTouchListener(new TouchClass(ViewVideo.this,
							wt, ht));
					sizedropdown.setOnItemSelectedListener(itemSelectListner);
					sizedropdown.setVisibility(View.VISIBLE);
					sbOpacity.setVisibility(View.VISIBLE);
					tvTransparency.setVisibility(View.VISIBLE);
					// Index 1 is "100X100", matching the 100x100 layout just applied.
					sizedropdown.setSelection(1);
					// wt and ht were only scratch values for the view and video sizes. They end at
					// 100 to match the selected size.
					ht = 100;
					wt = 100;
				}
				return;
			case RESULT_FROM_PIP_GALLERY:
				// The picked content URI is resolved to a file path through the MediaStore DATA
				// column so BitmapFactory can decode it.
				selectedImageUri = data.getData();
				// Kept so a failed load can restore the watermark already in use.
				Bitmap current = selectedImage;

				try {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(selectedImageUri,
							filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();

					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at a quarter of width and height; for example, a 4000x3000 photo
					// becomes 1000x750, which limits memory before the scale to video size.
					options.inSampleSize = 4;
					selectedImage = BitmapFactory.decodeFile(picturePath,
							options);
					// Applies the matrix from BitmapCompression.adjustImageOrientationUri to the
					// decoded pixels before any scaling.
					selectedImage = Bitmap
							.createBitmap(
									selectedImage,
									0,
									0,
									selectedImage.getWidth(),
									selectedImage.getHeight(),
									BitmapCompression.adjustImageOrientationUri(
											ViewVideo.this, selectedImageUri),
									false);

					ht = videoView.getHeight();
					wt = videoView.getWidth();

					if (selectedImage != null) {
						sizedropdown.setVisibility(View.VISIBLE);
						sbOpacity.setVisibility(View.VISIBLE);
						tvTransparency.setVisibility(View.VISIBLE);
						lp = new RelativeLayout.LayoutParams(wt, ht);
						frmlay.setLayoutParams(lp);
						MediaMetadataRetriever retriever = new MediaMetadataRetriever();
						retriever.setDataSource(videoPlayerState.getFilename());
						String height1 = retriever
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
						wt = Integer.parseInt(retriever
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
						ht = Integer.parseInt(height1);
						retriever.release();
						selectedImage = Bitmap.createScaledBitmap(
								selectedImage, wt, ht, true);

						Utils.mMainBmp = selectedImage;
						editor.setImageBitmap(selectedImage);

						editor.setLayoutParams(new FrameLayout.LayoutParams(100, 100));
						editor.setX(0);
						editor.setY(0);
						editor.setImageBitmap(selectedImage);

						wt = videoView.getWidth();
						ht = videoView.getHeight();
						editor.setOnTouchListener(new TouchClass(ViewVideo.this,
								wt, ht));
						sizedropdown
								.setOnItemSelectedListener(itemSelectListner);
						sizedropdown.setVisibility(View.VISIBLE);
						sbOpacity.setVisibility(View.VISIBLE);
						tvTransparency.setVisibility(View.VISIBLE);
						sizedropdown.setSelection(1);
						ht = 100;
						wt = 100;
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// the picked image could not be read: the current watermark stays
					selectedImage = current;
					Toast.makeText(this, "Image could not be loaded!", Toast.LENGTH_LONG)
							.show();
				}
				// After a gallery failure this leaves the switch. The check below applies only to
				// request 7, so nothing else happens.
				break;
			default:
				return;
			}
		}

		// The text screen sets no result, so its watermark arrives here, whatever resultCode. A
		// cancelled or failed gallery pick keeps the current watermark.
		if (requestCode == 7 && Utils.txtimage != null) {
			// Same steps as case 7 above, so the two blocks must be changed together. A successful
			// request 7 returns early, so this never runs twice for one result.
			wt = videoView.getWidth();
			ht = videoView.getHeight();
			lp = new RelativeLayout.LayoutParams(wt, ht);
			frmlay.setLayoutParams(lp);
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(videoPlayerState.getFilename());
			String height1 = retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			wt = Integer.parseInt(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			ht = Integer.parseInt(height1);
			try {
				retriever.release();
			} catch (Exception e) {
			}

			selectedImage = Bitmap.createScaledBitmap(Utils.txtimage,
					wt, ht, true);
			editor.setImageBitmap(selectedImage);
			Utils.mMainBmp = selectedImage;
			parameter = new FrameLayout.LayoutParams(100, 100);
			editor.setLayoutParams(parameter);

			wt = videoView.getWidth();
			ht = videoView.getHeight();

			editor.setOnTouchListener(new TouchClass(ViewVideo.this,
					wt, ht));
			sizedropdown.setOnItemSelectedListener(itemSelectListner);
			sizedropdown.setVisibility(View.VISIBLE);
			sbOpacity.setVisibility(View.VISIBLE);
			tvTransparency.setVisibility(View.VISIBLE);
			sizedropdown.setSelection(1);
			ht = 100;
			wt = 100;
		}

	}

	/**
	 * Clears any custom size dialog and sets tmpdialogflg, then defers to the default back
	 * handling, which runs only while tmpdialogflg is true.
	 */
	@Override
	public void onBackPressed() {

		if (tmpdialog != null) {
			tmpdialog.dismiss();
			tmpdialog = null;
			tmpdialogflg = true;
		}

		if (tmpdialogflg)
			super.onBackPressed();
	}

	/**
	 * Same ad gate as the image button: the export runs now if no interstitial is loaded,
	 * otherwise it runs after the ad closes.
	 */
	private Button.OnClickListener trimClickListener() {
		return new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				id = R.id.but;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadTriamProcess();
				}
				
			}
		};

	}

	Dialog tmpdialog = null;
	/**
	 * False from openDialog until the next back press.
	 */
	boolean tmpdialogflg = true;
	boolean ok = false;

	/**
	 * Maps the editor from preview pixels to video pixels by the ratio of the sizes. For example,
	 * a 1280x720 video shown at 640x360 with the editor at (100,50) and size 100x100 gives imx 200
	 * and imy 100, and the bitmap is scaled to 200x202. store then writes the PNG, and the task
	 * starts only if appflg is true.
	 */
	private void loadTriamProcess() {
		videoView.pause();
		if (videoPlayerState.isValid()) {
			if (selectedImage != null) {
				MediaMetadataRetriever metadataRetriver = new MediaMetadataRetriever();
				metadataRetriver.setDataSource(videoPlayerState.getFilename());
				String height = metadataRetriver
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				String width = metadataRetriver
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				try {
					metadataRetriver.release();
				} catch (Exception e) {
				}
				// These coordinates are relative to frmlay, which was sized to the VideoView, so
				// they share units with viewSizeX and viewSizeY.
				float watermartX = editor.getX();
				float watermartY = editor.getY();
				float videoSizeX = Float.parseFloat(width);
				float videoSizeY = Float.parseFloat(height);
				float viewSizeX = videoView.getWidth();
				float viewSizeY = videoView.getHeight();
				int imx = (int) (videoSizeX * watermartX / viewSizeX);
				int imy = (int) (videoSizeY * watermartY / viewSizeY);
				int imgWidth = (int) (videoSizeX * editor.getWidth() / viewSizeX);
				int imgHeight = (int) (videoSizeY * editor.getHeight() / viewSizeY);
                selectedImage = Bitmap.createScaledBitmap(selectedImage, imgWidth, imgHeight+2, true);
				imgX = String.valueOf(imx);
				imgY = String.valueOf(imy);
				
				store();
			}

			if (Utils.appflg) {
				task = new CompressTask();
				task.execute();
			} else {
				Toast.makeText(this, "Please Add Watermark!", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	/**
	 * Writes selectedImage to a fixed tmp.png under external storage, deleting any older copy.
	 * appflg becomes true and imgpath is set only if the write completes. Any exception leaves
	 * appflg false, so the export is refused.
	 */
	private void store() {
		String path = android.os.Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/VideoWaterMark/TMPIMG/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// create a File object for the output file

		File outputFile = new File(dir, "tmp.png");
		if (outputFile.exists()) {
			outputFile.delete();
		}
		Utils.appflg = false;
	
		FileOutputStream outStream = null;
		try {
			if (selectedImage != null) {
				outStream = new FileOutputStream(outputFile);
				// PNG is lossless, so the quality value 90 has no effect on the output.
				selectedImage.compress(Bitmap.CompressFormat.PNG, 90, outStream);
				outStream.flush();
				outStream.close();
				Utils.appflg = true;
				imgpath = path + "tmp.png";
			}

		} catch (Exception e) {

		} finally {
			try {
				if (outStream != null)
					outStream.close();
			} catch (Exception e) {
			}
		}

	}

	private File mFileTemp;
	String imgpath, imgX, imgY;

	private TextView textName;
	/**
	 * Shared scratch fields reused in turn for the preview size, the video size and the chosen
	 * watermark size. Each watermark load leaves them at 100x100.
	 */
	int ht = -1, wt = -1;
	RelativeLayout.LayoutParams lp = null;
	String path = null;
	String folderNumber = "1";
	/**
	 * Current watermark size as text in the spinner's "WxH" form, for example "200X200".
	 */
	String selectedSize = "100X100";
	Bitmap icon = null;
	Bitmap selectedImage = null;
	Uri selectedImageUri;

	ArrayAdapter<String> adapter = null;

	@Override
	public void onClick(View v) {
	}

	/**
	 * Dialog id used by showDialog in CompressTask and built by onCreateDialog.
	 */
	protected final int LOADING_DIALOG = 1;

	/**
	 * findViewByID must run before the spinner, seek bar and label are used. The video path is
	 * read from the intent extras only on first creation. After a configuration change, the
	 * retained VideoPlayerState is used instead.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("VideoView", "In on create");
		setContentView(R.layout.cut_view_layout);
		textViewLeft = (TextView) findViewById(R.id.left_pointer);
		getImage = (Button) findViewById(R.id.button1);
		findViewByID();

		if (selectedImage == null) {
			sizedropdown.setVisibility(View.GONE);
			sbOpacity.setVisibility(View.GONE);
			tvTransparency.setVisibility(View.GONE);
		}

		getImage.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				id = R.id.button1;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadGetImage();
				}
				
			}
		});
		adapter = new ArrayAdapter<String>(ViewVideo.this,
				R.layout.custom_spinner_item, new String[] { "50X50",
						"100X100", "200X200", "Custom" }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);

				return v;
			}

		};
		sizedropdown.setAdapter(adapter);

		mFileTemp = new File(Environment.getExternalStorageDirectory()
				.toString(), TEMP_PHOTO_FILE_NAME);

		textViewRight = (TextView) findViewById(R.id.right_pointer);

		textName = (TextView) findViewById(R.id.textfilename);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;

		videoControlBtn = findViewById(R.id.buttonply);
		videoSliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);

		// wake lock keeping the screen on; acquired in onResume
		pm = (PowerManager) getSystemService(POWER_SERVICE);
		// Keeps the screen on while this activity is visible. Acquired in onResume and released in
		// onPause, so each acquire is paired with one release.
		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

		// Non-null only when onRetainNonConfigurationInstance returned a state for the instance
		// being replaced.
		Object retained = getLastNonConfigurationInstance();

		if (retained != null) {
			videoPlayerState = ((VideoPlayerState) retained);
		} else {
			Bundle bundle = getIntent().getExtras();
			videoPlayerState.setFilename(bundle.getString("videopath"));
			path = Utils.scaryMoviePath;
			// Shows the last path segment, so "/sdcard/DCIM/a.mp4" shows as "a.mp4".
			String[] strArr = bundle.getString("videopath").split("/");
			textName.setText(strArr[strArr.length - 1]);
		}

		videoView = (VideoView) findViewById(R.id.videoView1);
		// Touching the video pauses it only when playback came from the button, then shows the
		// button again. Returning true consumes every touch.
		videoView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				if (plypush) {
					videoView.pause();
					plypush = false;
					videoControlBtn.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});

		initVideoView();
		Button btnDone = (Button) findViewById(R.id.but);
		btnDone.setOnClickListener(trimClickListener());
	}

	boolean newflg = false;

	Boolean plypush = false;

	/**
	 * A fixed entry is split on "X", so "200X200" gives 200 and 200. The editor is resized to that
	 * and moved back to the top-left. Every selection clears appflg, so store must run again
	 * before export.
	 */
	private AdapterView.OnItemSelectedListener itemSelectListner = new AdapterView.OnItemSelectedListener() {

		@Override
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public void onItemSelected(AdapterView<?> parent, View v, int position,
				long id) {
			String selectItem = parent.getItemAtPosition(position).toString();

			if (selectItem.equals("Custom")) {
				openDialog();
				// Index 3 is "Custom", keeping the spinner on it while the dialog is open.
				sizedropdown.setSelection(3);
			}

			if (!selectItem.equals("Custom")) {
				String[] selectDimension = selectItem.split("X");
				editor.setImageBitmap(selectedImage);

				parameter = new FrameLayout.LayoutParams(Integer.parseInt(selectDimension[0]), Integer.parseInt(selectDimension[1]));
				editor.setLayoutParams(parameter);
				editor.setX(0);
				editor.setY(0);

				wt = Integer.parseInt(selectDimension[0]);
				ht = Integer.parseInt(selectDimension[1]);

				selectedSize = wt + "X" + ht;
			}

			Utils.appflg = false;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};
	private PowerManager pm;
	private PowerManager.WakeLock wl;

	@Override
	protected Dialog onCreateDialog(final int id) {
		Log.i("VideoView", "In on create dialog");
		final Dialog dia;
		switch (id) {

		case LOADING_DIALOG:
			dia = new Dialog(ViewVideo.this);

			dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dia.setCancelable(false);

			dia.setContentView(R.layout.wait_custom);
			dia.getWindow().setBackgroundDrawableResource(
					R.drawable.wait_txt);

			final ViewHolder holderr = new ViewHolder();

			holderr.ivVideoThumb = (ImageView) dia.findViewById(R.id.image);
			holderr.ivVideoThumb.setVisibility(View.VISIBLE);
			holderr.ivVideoThumb.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.proganim));

			return dia;

		default:
			break;
		}
		return null;
	}

	@Override
	protected void onPause() {
		wl.release();
		super.onPause();

		Log.i("VideoView", "In on pause");
		// Saved so onResume can seek back to the same position.
		videoPlayerState.setCurrentTime(videoView.getCurrentPosition());
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAd();
		wl.acquire();
		Log.i("VideoView", "In on resume");
		videoView.seekTo(videoPlayerState.getCurrentTime());
	}

	/**
	 * Passes the player state to the next instance across a configuration change, where onCreate
	 * reads it back.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		Log.i("VideoView", "In on retain");
		return videoPlayerState;
	}

	// Handler, Observing and updating the video status
	private StateObserver videoStateObserver = new StateObserver();

	/**
	 * Polls the player every 50 ms while it plays, moving the playback marker on each tick. Once
	 * playback stops or the position reaches the right thumb, it pauses the player, shows the play
	 * button and unblocks the slice. For example, with the right thumb at 10,000 ms, position
	 * 9,980 schedules another tick, while 10,030 pauses.
	 */
	private class StateObserver extends Handler {
		/**
		 * True while a message is queued, so a second call before it is handled does not queue
		 * another.
		 */
		private boolean alreadyStarted = false;
		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			alreadyStarted = false;
			videoSliceSeekBar
					.videoPlayingProgress(videoView.getCurrentPosition());
			if (videoView.isPlaying()
					&& videoView.getCurrentPosition() < videoSliceSeekBar
							.getRightProgress()) {
				postDelayed(observerWork, 50);
			} else {
				if (videoView.isPlaying()) {
					videoView.pause();
					plypush = false;
					videoControlBtn.setVisibility(View.VISIBLE);
				}
				videoSliceSeekBar.setSliceBlocked(false);
				videoSliceSeekBar.removeVideoStatusThumb();
			}
		}
	}

	int vvwt, vvht;

	/**
	 * Custom size dialog. Both fields must be non-empty and no larger than the VideoView's current
	 * size; for example, in a 640x360 preview, 700x100 is rejected and both fields are cleared.
	 */
	void openDialog() {
		tmpdialog = new Dialog(ViewVideo.this);

		tmpdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		tmpdialog.setContentView(R.layout.size_input_dialog);
		tmpdialog.getWindow().setBackgroundDrawableResource(R.drawable.popup_bg_setname);
		
		final EditText width = (EditText) tmpdialog.findViewById(R.id.editWidth);
		width.requestFocus();
		final EditText height = (EditText) tmpdialog
				.findViewById(R.id.editHeigth);

		Button btnOk = (Button) tmpdialog.findViewById(R.id.buttonokkk);
		// Reset to true by onBackPressed.
		tmpdialogflg = false;

		// clear entries longer than five characters
		height.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// A limit of five characters keeps the number, at most 99999, within
				// Integer.parseInt's int range.
				if (height.getText().length() > 5) {
					height.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		width.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (width.getText().length() > 5) {
					width.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The keyboard is hidden after every OK press, whether the input was accepted or
				// not.
				if(width.getText().length()>0 && height.getText().length()>0){
					wt = videoView.getWidth();
					ht = videoView.getHeight();

					vvwt = Integer.parseInt(width.getText().toString());
					vvht = Integer.parseInt(height.getText().toString());

					if (wt >= vvwt &&  ht >= vvht) {
						selectedSize = "Custom";

						editor.setImageBitmap(selectedImage);

						parameter = new FrameLayout.LayoutParams(vvwt, vvht);
						editor.setLayoutParams(parameter);
						editor.setX(0);
						editor.setY(0);

						wt = vvwt;
						ht = vvht;

						selectedSize = wt + "X" + ht;
						tmpdialog.dismiss();
					} else {
						width.setText("");
						height.setText("");
						
						Toast.makeText(getApplicationContext(),
								"It allow only " + wt + " Width and " + ht + " Hieght",
								Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getApplicationContext(),
							"It doesn't allow Blank!",
							Toast.LENGTH_LONG).show();
				}
				
				
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(width.getWindowToken(), 0);
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(height.getWindowToken(), 0);

			}
		});

		tmpdialog.show();
	}

	/**
	 * Gallery starts an image pick with request 99. The btnCamera button opens WriteTextAct with
	 * request 7 for a text watermark. Both results arrive in onActivityResult.
	 */
	void openMediaDialog() {

		final Dialog dialog = new Dialog(ViewVideo.this);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_media_select1);

		((Button) dialog.findViewById(R.id.btnGallery))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// EXTRA_OUTPUT points at mFileTemp, but the result is read from the
						// returned URI, not from that file.
						Intent i = new Intent(Intent.ACTION_PICK);
						i.setType("image/*");
						i.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(mFileTemp));
						startActivityForResult(i, RESULT_FROM_PIP_GALLERY); 
						dialog.dismiss();
					}
				});

		((Button) dialog.findViewById(R.id.btnCamera))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(ViewVideo.this,
								WriteTextAct.class);
						startActivityForResult(i, 7);

						dialog.dismiss();
					}
				});
		dialog.show();

	}

}
