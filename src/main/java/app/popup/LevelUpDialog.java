/*
 * Builds and shows a reward popup that cannot be cancelled, whose layout, sizes and buttons depend
 * on an integer type: level-up, collect, share, video bonus, diamond, coin-plus-diamond or spin.
 * The constructor creates the Dialog and passes it to setupViews. setupViews sizes every view from
 * GameUtils.scaleHeight, hides the views that the entrance animation chain reveals later, wires
 * the buttons and shows the window. A Collect tap pays or forwards the reward by type, either by
 * writing GamePreferences directly or by posting a Message code to GameUtils.gameHandler,
 * Spinner.handler or HomeScreen.messageHandler. The 2X button goes through an ad prompt and ends
 * in finishWithReward, which sends twice the coins.
 */
package app.popup;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.R;
import com.dorlario.ginrummy.Spinner;

import java.util.ArrayList;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

/**
 * Each instance owns one Dialog, and the constructor both builds and shows it, so creating an
 * instance is enough to put the popup on screen.
 */
public class LevelUpDialog {

	/**
	 * Package-visible so DoubleRewardClick can use it as the context for the ad prompt and its
	 * string resources.
	 */
	Activity activity;
	/**
	 * Every later step looks up its views through this dialog, and the click paths and
	 * finishWithReward close it with dismiss or cancel.
	 */
	Dialog levelUpDialog;

	// Dialog types
	public static int TYPE_LEVEL_UP = 1;
	/**
	 * Compared with == against the type passed to the constructor; any type other than level-up
	 * takes the bonus background and chest layout.
	 */
	public static int TYPE_COLLECT = 2;
	public static int TYPE_SHARE = 3;
	public static int TYPE_VIDEO_BONUS = 4;
	public static int TYPE_DIAMOND = 5;
	public static int TYPE_COIN_DIAMOND = 6;
	public static int TYPE_SPIN = 7;
	/**
	 * Set by the first Collect tap and never cleared within an instance.
	 */
	private boolean closing = false;
	AnimatorSet animatorSet = new AnimatorSet();

	/**
	 * coins and diamonds are both the amounts displayed and the amounts paid. A zero amount hides
	 * its row unless the type forces the diamond row, as the checks in setupViews show.
	 */
	public LevelUpDialog(Activity activity, final int type, final long coins, final int diamonds) {
		this.activity = activity;

		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been set.
		levelUpDialog = new Dialog(this.activity, R.style.Theme_Transparent);
		levelUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		levelUpDialog.setContentView(R.layout.layout_levelup);
		// Back presses and outside taps cannot close it, so it closes only through the code paths
		// that call dismiss or cancel.
		levelUpDialog.setCancelable(false);
		levelUpDialog.getWindow().getAttributes().windowAnimations = R.style.AlphaAnimation;
		setupViews(levelUpDialog, type, coins, diamonds);

	}

	/**
	 * Runs once, from the constructor. The order matters: views hidden here are revealed by
	 * playEntranceAnimations, which is started near the end just before the dialog is shown.
	 */
	void setupViews(final Dialog dialog, final int type, final long coins, final int diamonds) {

		int scaler;

		if (type == TYPE_VIDEO_BONUS || type == TYPE_DIAMOND) {
			ArrayList<String> achievement = new ArrayList<String>();
			// Each update gets the current count plus one. When it returns true, a tagged entry is
			// added, and showAchievementToasts then displays whatever was collected.
			if (GamePreferences.updateVideoQuestProgress(GamePreferences.getVideoQuestProgress() + 1))
				achievement.add("q-WATCH VIDEO");
			if (GamePreferences.updateVideoAchievementProgress(GamePreferences.getVideoAchievementProgress() + 1))
				achievement.add("a-WATCH VIDEO");
			GameUiUtils.showAchievementToasts(activity, achievement, null);
		}

		// Sizing pattern: scaler is the scaled base size and other sizes are scaler * design /
		// base, which keeps the design ratio. If scaleHeight(41) gives 82, the title is 82 * 210 /
		// 41 = 420 wide with a 30 margin. Integer division truncates.
		scaler = GameUtils.scaleHeight(41);
		ImageView img_title = dialog.findViewById(R.id.iv_title);
		LinearLayout.LayoutParams params_imgTitle = (LinearLayout.LayoutParams) img_title.getLayoutParams();
		params_imgTitle.width = (scaler * 210) / 41;
		params_imgTitle.height = scaler;
		params_imgTitle.bottomMargin = (scaler * 15) / 41;
		if (type == TYPE_LEVEL_UP)
			img_title.setVisibility(View.VISIBLE);
		else
			img_title.setVisibility(View.GONE);

		// The rotating ray is square, sized from base 300 and lifted by 45/300 of its size. For
		// example, scaleHeight(300) = 600 gives a 600x600 ray with a 90 bottom margin.
		scaler = GameUtils.scaleHeight(300);
		ImageView img_ray = dialog.findViewById(R.id.iv_ray);
		FrameLayout.LayoutParams params_imgRay = (FrameLayout.LayoutParams) img_ray.getLayoutParams();
		params_imgRay.height = scaler;
		params_imgRay.width = scaler;
		params_imgRay.bottomMargin = (scaler * 45) / 300;

		// Turns a full circle around the view's own centre every 3000 ms. It restarts forever, and
		// the linear interpolator keeps the speed constant. It is started for every type,
		// including level-up, where the ray is set GONE just below.
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatMode(Animation.RESTART);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(3000);
		anim.setInterpolator(new LinearInterpolator());
		img_ray.startAnimation(anim);

		// Level-up uses a 190x120 background in design units. The else branch re-reads the same
		// params and resizes them to the larger 358x181 bonus frame.
		scaler = GameUtils.scaleHeight(120);
		LinearLayout.LayoutParams params_frmBkgLevelUp = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_bkg)
				.getLayoutParams();
		params_frmBkgLevelUp.width = (scaler * 190) / 120;
		params_frmBkgLevelUp.height = scaler;
		if (type == TYPE_LEVEL_UP) {
			dialog.findViewById(R.id.frm_bkg).setBackgroundResource(R.drawable.pc_level_bkg);
			// Stays hidden until the background step of playEntranceAnimations makes it visible as it
			// starts.
			dialog.findViewById(R.id.frm_bkg).setVisibility(View.INVISIBLE);

			// The chest and the ray belong to the bonus layout, so level-up takes them out of
			// layout with GONE rather than leaving blank space.
			dialog.findViewById(R.id.iv_chest).setVisibility(View.GONE);
			dialog.findViewById(R.id.iv_ray).setVisibility(View.GONE);

			TextView tv_level = dialog.findViewById(R.id.tv_level);
			FrameLayout.LayoutParams params_tv = (FrameLayout.LayoutParams) tv_level.getLayoutParams();
			// The text size is given in raw pixels from scaleHeight, so the text scales by the
			// same factor as the boxes around it.
			tv_level.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(40));
			tv_level.setTypeface(GamePreferences.fontBold);
			tv_level.setText("" + (int) GamePreferences.getLevel());

		} else {

			scaler = GameUtils.scaleHeight(181);
			params_frmBkgLevelUp = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_bkg).getLayoutParams();
			params_frmBkgLevelUp.width = (scaler * 358) / 181;
			params_frmBkgLevelUp.height = scaler;
			dialog.findViewById(R.id.frm_bkg).setBackgroundResource(R.drawable.pc_bonus_bkg);

			scaler = GameUtils.scaleHeight(84);
			ImageView img_chest = dialog.findViewById(R.id.iv_chest);
			FrameLayout.LayoutParams params_imgChest = (FrameLayout.LayoutParams) img_chest.getLayoutParams();
			params_imgChest.width = (scaler * 110) / 84;
			params_imgChest.height = scaler;
			// Diamond-only and spin-with-diamonds share the diamond chest, and coin-plus-diamond
			// has its own image. Every other bonus type keeps the image set in the layout file.
			if (type == TYPE_DIAMOND)
				img_chest.setImageResource(R.drawable.pc_chest_diam);
			else if (type == TYPE_COIN_DIAMOND)
				img_chest.setImageResource(R.drawable.pc_chest_coin_diam);
			else if (type == TYPE_SPIN && diamonds > 0)
				img_chest.setImageResource(R.drawable.pc_chest_diam);

		}

		// The bottom panel is 132x65 with a 10/65 top margin. For example, scaleHeight(65) = 130
		// gives a width of 264 and a margin of 20.
		scaler = GameUtils.scaleHeight(65);
		LinearLayout.LayoutParams params_linBottom = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_bottom).getLayoutParams();
		params_linBottom.width = (scaler * 132) / 65;
		params_linBottom.height = scaler;
		params_linBottom.topMargin = (scaler * 10) / 65;
		// Revealed by the delayed step in playEntranceAnimations, together with tv_Collect.
		dialog.findViewById(R.id.lin_bottom).setVisibility(View.INVISIBLE);

		TextView tv_txt_youGot = dialog.findViewById(R.id.tv_txt_youGot);
		tv_txt_youGot.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(14));
		tv_txt_youGot.setTypeface(GamePreferences.fontBold);

		LinearLayout.LayoutParams params_linCoinDetails = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_coindetils).getLayoutParams();
		params_linCoinDetails.topMargin = GameUtils.scaleHeight(3);
		params_linCoinDetails.bottomMargin = GameUtils.scaleHeight(5);

		// The coin row appears for every type except diamond, and only when coins is positive. For
		// example, a spin that won only diamonds passes coins = 0 and shows just the diamond row.
		if (type != TYPE_DIAMOND && coins > 0) {

			scaler = GameUtils.scaleHeight(24);
			LinearLayout.LayoutParams params_linCoin = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_coin).getLayoutParams();
			params_linCoin.width = (scaler * 53) / 24;
			params_linCoin.height = scaler;

			scaler = GameUtils.scaleHeight(14);
			LinearLayout.LayoutParams params_imgCoin = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_coin).getLayoutParams();
			params_imgCoin.height = scaler;
			params_imgCoin.width = scaler;
			params_imgCoin.rightMargin = (scaler * 5) / 14;
			params_imgCoin.topMargin = (scaler * 1) / 14;

			TextView textView = dialog.findViewById(R.id.tv_coin);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(13));
			textView.setTypeface(GamePreferences.fontBold);
			// formatAmount is called with false here and with true for the diamond row below.
			textView.setText(GameUiUtils.formatAmount(false, coins));

		} else
			dialog.findViewById(R.id.lin_coin).setVisibility(View.GONE);

		// The diamond row is forced for the two diamond types even when diamonds is zero. Any
		// other type shows it only when diamonds is positive.
		if (type == TYPE_COIN_DIAMOND || type == TYPE_DIAMOND || diamonds > 0) {

			scaler = GameUtils.scaleHeight(24);
			LinearLayout.LayoutParams params_linDiam = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_diam).getLayoutParams();
			params_linDiam.width = (scaler * 53) / 24;
			params_linDiam.height = scaler;
			params_linDiam.leftMargin = (scaler * 5) / 24;

			scaler = GameUtils.scaleHeight(13);
			LinearLayout.LayoutParams params_imgDiam = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_diam).getLayoutParams();
			params_imgDiam.width = (scaler * 15) / 13;
			params_imgDiam.height = scaler;
			params_imgDiam.rightMargin = (scaler * 5) / 13;

			TextView diamText = dialog.findViewById(R.id.tv_diam);
			diamText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(13));
			diamText.setTypeface(GamePreferences.fontBold);
			diamText.setText(GameUiUtils.formatAmount(true, diamonds));
		} else
			dialog.findViewById(R.id.lin_diam).setVisibility(View.GONE);

		LinearLayout.LayoutParams params_linBtns = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_btns).getLayoutParams();
		params_linBtns.topMargin = GameUtils.scaleHeight(15);

		// The Collect button is 115x41 in design units. For example, scaleHeight(41) = 82 gives a
		// width of 230.
		scaler = GameUtils.scaleHeight(41);
		TextView tv_Collect = dialog.findViewById(R.id.tv_Collect);
		LinearLayout.LayoutParams params_tvCollect = (LinearLayout.LayoutParams) tv_Collect.getLayoutParams();
		params_tvCollect.width = (scaler * 115) / 41;
		params_tvCollect.height = scaler;
		dialog.findViewById(R.id.tv_Collect).setVisibility(View.INVISIBLE);
		tv_Collect.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(17));
		tv_Collect.setTypeface(GamePreferences.fontBold);
		tv_Collect.setPadding(0, 0, 0, GameUtils.scaleHeight(5));
		tv_Collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first tap collects; later taps while the dialog closes pay nothing.
				if (closing) return;
				// The flag is set before the try block, so even if handling throws, later taps
				// still return early.
				closing = true;
				try {
					// Collect sends the amount as msg.obj under code 13 to GameUtils.gameHandler
					// and closes the dialog straight away.
					if (type == TYPE_COLLECT) {
						Message msg = new Message();
						msg.obj = coins;
						msg.what = 13;
						GameUtils.gameHandler.sendMessage(msg);
						levelUpDialog.dismiss();
					} else if (type == TYPE_SPIN) {
						// Spin sends only code 34 to Spinner.handler, with no amount, and this
						// method leaves the dialog showing.
						final Message msg = new Message();

						msg.what = 34;
						Spinner.handler.sendMessage(msg);
					} else if (type == TYPE_DIAMOND) {
						// Diamonds are credited by a read-then-write on GamePreferences, with no
						// message involved.
						GamePreferences.setDiamonds(GamePreferences.getDiamonds() + diamonds);
						levelUpDialog.dismiss();
					} else if (type == TYPE_COIN_DIAMOND) {
						// Both currencies are written straight to preferences, followed by the
						// coin sound and the dismissal.
						GamePreferences.setCoins(GamePreferences.getCoins() + coins);
						GamePreferences.setDiamonds(GamePreferences.getDiamonds() + diamonds);
						SoundManager.getInstance(activity).playSound(SoundManager.coinSound);
						levelUpDialog.dismiss();
					} else {
						// One message object is shared by the level-up, share and video-bonus
						// branches; each branch fills its own code.
						final Message msg = new Message();

						if (type == TYPE_LEVEL_UP) {
							Spinner.toggleSpinner(levelUpDialog.findViewById(R.id.frm), false);
							playExitAnimations();

							// The 1000 ms wait outlasts the 900 ms background exit in
							// playExitAnimations before the dialog is dismissed.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									levelUpDialog.dismiss();
									// The message fields are filled only when the delay fires.
									// sendOrQueue is used when gameHandler exists; otherwise the
									// home screen handler gets code 12 with the coins.
									msg.obj = coins;
									msg.what = 12;
									if (GameUtils.gameHandler != null)
										GameUtils.gameHandler.sendOrQueue(msg);
									else
										HomeScreen.messageHandler.sendMessage(msg);

									// Cleared in the same delayed step, after the coins message
									// has been handed off.
									GamePreferences.setLevelUpPending(false);
								}
							}, 1000);

						} else if (type == TYPE_SHARE) {
							// Share sends code 15 with no amount and shows a success toast before
							// forwarding the message.
							msg.what = 15;
							levelUpDialog.dismiss();
							Toast.makeText(activity.getApplicationContext(),
									activity.getString(R.string._TextWpshareSuccess), Toast.LENGTH_SHORT).show();
							HomeScreen.messageHandler.sendMessage(msg);
						} else if (type == TYPE_VIDEO_BONUS) {
							// Video bonus sends code 16 with the coins to the home screen handler
							// and closes afterwards.
							msg.obj = coins;
							msg.what = 16;
							HomeScreen.messageHandler.sendMessage(msg);
							levelUpDialog.dismiss();
						}
					}
				} catch (Exception e) {
					// The exception is only printed. Because closing stays true, the Collect
					// button does nothing on later taps.
					e.printStackTrace();
				}

			}
		});

		// Only level-up and collect offer the 2X button. Other types set it GONE here, and that
		// state is what the visibility check in playEntranceAnimations reads.
		if (type == TYPE_LEVEL_UP || type == TYPE_COLLECT) {

			scaler = GameUtils.scaleHeight(41);
			TextView tv_Collect2X = dialog.findViewById(R.id.tv_Collect2X);
			LinearLayout.LayoutParams params_tvCollect2X = (LinearLayout.LayoutParams) tv_Collect2X.getLayoutParams();
			params_tvCollect2X.width = (scaler * 115) / 41;
			params_tvCollect2X.height = scaler;
			params_tvCollect2X.leftMargin = (scaler * 10) / 41;
			dialog.findViewById(R.id.tv_Collect2X).setVisibility(View.INVISIBLE);

			// The ad icon is decoded and rescaled to 22x20 design units, then set as the button's
			// left compound drawable. For example, scaleHeight(20) = 40 gives 44x40.
			Bitmap scaledBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_ad);
			scaler = GameUtils.scaleHeight(20);
			scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, (scaler * 22) / 20, scaler, true);
			BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), scaledBitmap);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				((TextView) dialog.findViewById(R.id.tv_Collect2X)).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			tv_Collect2X.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(14));
			tv_Collect2X.setTypeface(GamePreferences.fontBold);
			tv_Collect2X.setPadding(GameUtils.scaleWidth(5), 0, GameUtils.scaleWidth(2), GameUtils.scaleHeight(5));
			// The listener captures this dialog together with the type and coins, so the ad
			// callback can pay the doubled amount later.
			tv_Collect2X.setOnClickListener(new DoubleRewardClick(this, type, coins));
		} else
			dialog.findViewById(R.id.tv_Collect2X).setVisibility(View.GONE);

		// Started before show, while the animated views are still hidden. Each step reveals its
		// view as it starts or after its delay.
		playEntranceAnimations();

		// Skipped when the activity is finishing or the dialog is already on screen.
		if (!activity.isFinishing() && !dialog.isShowing()) {

			// The window is made non-focusable while it is shown, so that the activity's system UI
			// flags can be copied onto the dialog's decor before the dialog takes focus. Focus is
			// then restored. This keeps the activity's immersive or fullscreen state when the
			// popup appears.
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialog.show();
			dialog.getWindow().getDecorView()
					.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
		// Level-up opens with its own sound; every other type uses the generic popup sound.
		if (type == TYPE_LEVEL_UP)
			SoundManager.getInstance(activity).playSound(SoundManager.levelUpSound);
		else
			SoundManager.getInstance(activity).playSound(SoundManager.popupOpenSound);

	}

	/**
	 * Reached from DoubleRewardCallback after the ad finishes. It pays double by sending coins * 2
	 * (for example, 500 becomes 1000) under the same codes Collect uses: 13 for collect and 12 for
	 * level-up. Other types send nothing, but the dialog is still cancelled.
	 */
	final void finishWithReward(int type, long coins) {
		try {
			if (type == TYPE_COLLECT) {
				Message msg = new Message();
				msg.obj = coins * 2;
				msg.what = 13;
				GameUtils.gameHandler.sendMessage(msg);
			} else if (type == TYPE_LEVEL_UP) {
				Message msg = new Message();
				msg.obj = coins * 2;
				msg.what = 12;

				// Level-up prefers gameHandler.sendOrQueue and falls back to the home screen
				// handler, as the Collect path does. It then clears the pending flag at once, with
				// no 1000 ms delay.
				if (GameUtils.gameHandler == null)
					HomeScreen.messageHandler.sendMessage(msg);
				else
					GameUtils.gameHandler.sendOrQueue(msg);

				GamePreferences.setLevelUpPending(false);
			}
			// cancel calls any cancel listener and then dismisses; this class sets no such
			// listener.
			levelUpDialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Animates the dialog's views away and hides them
	private void playExitAnimations() {

		// The listener is attached after startAnimation. This still works because a view animation
		// begins only on the next drawn frame. Its end handler hides both buttons, so the 2X
		// button's own animation needs no listener.
		Animation exitAnim = AnimationUtils.loadAnimation(activity, R.anim.intoleft);
		levelUpDialog.findViewById(R.id.tv_Collect).startAnimation(exitAnim);
		exitAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				levelUpDialog.findViewById(R.id.tv_Collect).setVisibility(View.INVISIBLE);
				levelUpDialog.findViewById(R.id.tv_Collect2X).setVisibility(View.INVISIBLE);
			}
		});

		exitAnim = AnimationUtils.loadAnimation(activity, R.anim.intoright);
		levelUpDialog.findViewById(R.id.tv_Collect2X).startAnimation(exitAnim);

		// The bottom panel slides down and is hidden when its animation ends.
		exitAnim = AnimationUtils.loadAnimation(activity, R.anim.intobottom);
		levelUpDialog.findViewById(R.id.lin_bottom).startAnimation(exitAnim);
		exitAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				levelUpDialog.findViewById(R.id.lin_bottom).setVisibility(View.INVISIBLE);
			}
		});

		// The title slides right and is hidden by a 200 ms timer instead of an end listener.
		exitAnim = AnimationUtils.loadAnimation(activity, R.anim.intoright);
		levelUpDialog.findViewById(R.id.iv_title).startAnimation(exitAnim);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				levelUpDialog.findViewById(R.id.iv_title).setVisibility(View.INVISIBLE);
			}
		}, 200);

		// The duration is overridden to 900 ms after loading. start() then marks the animation to
		// begin on the next frame.
		exitAnim = AnimationUtils.loadAnimation(activity, R.anim.intoup);
		levelUpDialog.findViewById(R.id.frm_bkg).startAnimation(exitAnim);
		exitAnim.setDuration(900);
		exitAnim.start();
		exitAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				levelUpDialog.findViewById(R.id.frm_bkg).setVisibility(View.INVISIBLE);
			}
		});

	}

	// Brings the title, background, rewards and buttons in one after another
	private void playEntranceAnimations() {
		// The chain runs in sequence: the title animation's end starts the background animation,
		// the background's end starts the bottom panel, and 300 ms later the buttons appear and
		// slide in. The level-up sound plays once in each stage, at 200, 100, 100 and 150 ms
		// offsets.
		final Animation titleAnim = AnimationUtils.loadAnimation(activity, R.anim.outrigth);
		levelUpDialog.findViewById(R.id.iv_title).startAnimation(titleAnim);
		titleAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						SoundManager.getInstance(activity).playSound(SoundManager.levelUp2Sound);
					}
				}, 200);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Animation bkgAnim = AnimationUtils.loadAnimation(activity, R.anim.outdown);
				levelUpDialog.findViewById(R.id.frm_bkg).startAnimation(bkgAnim);
				bkgAnim.setDuration(500);
				bkgAnim.start();
				bkgAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								SoundManager.getInstance(activity).playSound(SoundManager.levelUp2Sound);
							}
						}, 100);
						// Made visible as its slide starts, which is what reveals the level-up
						// background that setupViews left INVISIBLE.
						levelUpDialog.findViewById(R.id.frm_bkg).setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(final Animation animation) {
						// The bottom panel's slide starts while the panel is still INVISIBLE; the
						// 300 ms step below makes it visible together with Collect.
						Animation bottomAnim = AnimationUtils.loadAnimation(activity, R.anim.outbottom);
						levelUpDialog.findViewById(R.id.lin_bottom).startAnimation(bottomAnim);
						bottomAnim.setDuration(300);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								SoundManager.getInstance(activity).playSound(SoundManager.levelUp2Sound);
							}
						}, 100);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								levelUpDialog.findViewById(R.id.tv_Collect).setVisibility(View.VISIBLE);
								levelUpDialog.findViewById(R.id.lin_bottom).setVisibility(View.VISIBLE);
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										SoundManager.getInstance(activity).playSound(SoundManager.levelUp2Sound);
									}
								}, 150);

								// Collect slides in from the left and 2X from the right, each over
								// 300 ms, so the pair meets in the middle.
								Animation collectAnim = AnimationUtils.loadAnimation(activity, R.anim.outleft);
								levelUpDialog.findViewById(R.id.tv_Collect).startAnimation(collectAnim);
								collectAnim.setDuration(300);

								// a type without the double reward keeps it removed
								if (levelUpDialog.findViewById(R.id.tv_Collect2X).getVisibility() != View.GONE)
									levelUpDialog.findViewById(R.id.tv_Collect2X).setVisibility(View.VISIBLE);
								// The 2X animation is started even when the button is GONE, where
								// it has no visible effect.
								Animation collect2xAnim = AnimationUtils.loadAnimation(activity, R.anim.outrigth);
								levelUpDialog.findViewById(R.id.tv_Collect2X).startAnimation(collect2xAnim);
								collect2xAnim.setDuration(300);
							}
						}, 300);
					}
				});

			}
		});

	}
}
