/*
 * Shows a full-screen dialog after a game or when coins run low: it reports the last game's coin
 * result, lists gifts in a horizontal RecyclerView to buy or sell for coins, and offers three
 * tiles that open minigames, the store, free coins or the spinner. The constructor creates the
 * Dialog, then runs setupFullScreen, layoutViews and setupViews in that order, and shows it only
 * if the activity is not finishing. The shared items list is rebuilt by loadGifts through
 * refreshView and read by GiftAdapter by position, so every change to it is followed by an adapter
 * notification. buyMode decides both which gifts are listed and what each tile does. Coin balances
 * and per-gift counts are read and written through GamePreferences.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlario.ginrummy.GiftStore;
import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.Minigames;
import com.dorlario.ginrummy.R;
import com.dorlario.ginrummy.Spinner;
import com.dorlario.ginrummy.SuperMarket;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import custom_scrollbar.FastScroller;

import java.util.ArrayList;

import utility.GameUiUtils;
import utility.GameUtils;
import utility.GamePreferences;
import utility.SoundManager;

/**
 * Acts as the click listener for the close button and the three tile views; all of them go through
 * the onClick below.
 */
public class YouWinLossDialog implements View.OnClickListener{
	
	private final Dialog dialog;
	private final Activity activity;
	/**
	 * Passed to SuperMarket as EXTRA_FROM_PLAYING, and required (along with a positive winLoss)
	 * for FollowUsDialog to open on close.
	 */
	private final boolean fromGame;
	/**
	 * True lists every gift for purchase and makes the tiles open minigames; false lists only
	 * owned gifts for sale and makes the tiles open the store, free coins and the spinner.
	 */
	private final boolean buyMode;
	/**
	 * Its sign picks the title image: 0 means out of coins, positive means a win, negative means a
	 * loss. Only the absolute value is displayed.
	 */
	private final long winLoss;
	
	/**
	 * Key given to placeholder items padded into the list. It is compared case-insensitively, and
	 * taps on such items are ignored.
	 */
	private final String noCollectionKey = "NoCollection";
	
	/**
	 * Delegates with winLoss 0, so the dialog shows the out-of-coins title and hides the win/loss
	 * detail row.
	 */
	public YouWinLossDialog(Activity activity,boolean buyMode ,boolean fromGame) {
		this(activity, buyMode, 0, fromGame);
	}

	
	/**
	 * Shared by gift tile taps (500 ms window) and dialog button taps (1000 ms window), so a tap
	 * on one blocks the other. For example, a gift tap at t=0 makes a tile tap at t=800 ms return
	 * early, because 800 < 1000.
	 */
	private   long lastClickTime = 0;

	/**
	 * Assigned in setupViews. confirmTrade and refreshView dereference it, so both must run only
	 * after setupViews.
	 */
	private RecyclerView recyclerView;


	/**
	 * One list entry. price is the numeric cost from GiftStore.itemCosts used for trading.
	 * description holds the GiftStore.itemPrices text that is shown in the coin row.
	 */
	private class GiftItem {
		private final int imageRes;
		private final String title, description, key;
		private final long price ;
		
		public GiftItem(String key,String title, long price, String description, int imageRes) {
			this.key = key;
			this.title = title;
			this.price = price;
			this.description = description;
			this.imageRes = imageRes;
		}

		public long getPrice() {
			return price;
		}

		public int getImageRes() {
			return imageRes;
		}
		
		public String getKey() {
			return key;
		}


		public String getTitle() {
			return title;
		}
		
		
		
	}

	/**
	 * Carries a tile tap from GiftAdapter to the handler built in setupViews.
	 */
	public interface GiftClickListener {
		void onItemClick(View v, GiftItem item, int position);
	}

	/**
	 * Cleared and refilled in place by loadGifts. GiftAdapter reads it by position, so the adapter
	 * must be notified after each rebuild.
	 */
	private final ArrayList<GiftItem> items = new ArrayList<>();

	/**
	 * Builds a two-button AlertPopup whose title and confirmation string depend on buyMode. The
	 * right button performs the trade; the left button only closes the popup.
	 */
	private void confirmTrade(GiftItem item) {
		
		final PopupTitle popTitle = buyMode ? PopupTitle.BUY : PopupTitle.SELL ;
		
		
		String message = activity.getString(buyMode ? R.string.oc_SureToPurchase 
				: R.string.oc_SureToSell);
		
		message += " " + item.getTitle() + " ? ";
		
		// The popup is created with CANCEL and KEEP labels; both buttons are then made visible and
		// relabelled below.
		final AlertPopup popup= new AlertPopup(activity, popTitle, message, "CANCEL", "KEEP", 0);
		popup.getRightButton().setVisibility(View.VISIBLE);
		popup.getRightButton().setText(buyMode ? "BUY" : "SELL");
		popup.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (buyMode) {
					buyGift(item);
				} else {
					sellGift(item);
				}

				// This runs even when buyGift returned early to send the player to the store, so
				// the list always rebinds.
				recyclerView.getAdapter().notifyDataSetChanged();

				popup.dismiss();
				
			}
		});
		popup.getLeftButton().setVisibility(View.VISIBLE);
		popup.getLeftButton().setText("CANCEL");
		popup.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popup.dismiss();
			}
		});
	}

	/**
	 * Rebuilds items for the current mode. It shows the no-collection text when loadGifts reports
	 * no real gift, and for short lists it removes the scroller space.
	 */
	private void refreshView() {
		if (loadGifts(buyMode)) {
			dialog.findViewById(R.id.tv_NoCollection).setVisibility(View.VISIBLE);
		} else {
			dialog.findViewById(R.id.tv_NoCollection).setVisibility(View.GONE);
		}

		// This also counts placeholders. For example, one owned gift plus two padded placeholders
		// gives size 3, so the fast scroller is hidden and the bottom margin becomes scaleY(0).
		if (items.size() <= 3) {
			((FrameLayout.LayoutParams) dialog.findViewById(R.id.mRecyclerView).getLayoutParams()).bottomMargin = GameUtils.scaleY(0);
			dialog.findViewById(R.id.fastscroll).setVisibility(View.GONE);
		}

		// Guards against a RecyclerView with no adapter set.
		if (recyclerView.getAdapter() != null)
			recyclerView.getAdapter().notifyDataSetChanged();
	}
	
	/**
	 * A gift whose price exceeds the coin balance opens the store and changes nothing. Otherwise
	 * the price is deducted and the gift's stored count goes up by one. For example, 500 coins and
	 * a price of 200 leave 300 coins and move the count from 0 to 1. A price equal to the balance
	 * is accepted and leaves 0.
	 */
	private void buyGift(final GiftItem item) {

		if (item.getPrice() > GamePreferences.getCoins()) {
			openStoreForCoins(item);
			return;
		} else {

			GamePreferences.setCoins(GamePreferences.getCoins() - item.getPrice());
			GamePreferences.setIntByKey(item.getKey(), GamePreferences.getIntByKey(item.getKey()) + 1);
		}
		
		// The header refresh happens on OK, so the home screen's coin display updates only after
		// the player closes this popup.
		final AlertPopup popup= new AlertPopup(activity,PopupTitle.CONGRATS,activity.getResources().getString(R.string.txt_JustPurchase)+ item.getTitle()
				, "OK", "", 1);
		popup.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HomeScreen.getInstance().refreshHeader();
				popup.dismiss();
			}
		});			
		
		// In buy mode the listed gifts do not change, but rebinding updates each tile's "YOU HAVE
		// n" count.
		refreshView();
		
	}

	/**
	 * Converts the price to a diamond count. If it is positive, CoinsConverterDialog is shown
	 * first and the store opens only after it closes; otherwise the store opens at once. Unlike
	 * openSuperMarket, this path leaves the dialog open and does not pass EXTRA_FROM_PLAYING.
	 */
	private void openStoreForCoins(GiftItem item) {
		final int diamondCount = GameUtils.coinsToDiamonds(item.getPrice());
		if( diamondCount > 0 ) {
			new CoinsConverterDialog(activity).setDiamondCount(diamondCount).setOnCloseListener(new app.dialog.DialogCallback() {
				@Override
				public void onResult() {
					activity.startActivity(new Intent(activity, SuperMarket.class).putExtra(GameUtils.EXTRA_SHOW_COINS, true));
					activity.overridePendingTransition(R.anim.outfromleft, 0);
				}
			});
		} else {
			activity.startActivity(new Intent(activity, SuperMarket.class).putExtra(GameUtils.EXTRA_SHOW_COINS, true));
			activity.overridePendingTransition(R.anim.outfromleft, 0);
		}
	}

	/**
	 * Credits 90% of the price, truncated toward zero. For example, 1000 gives 900 and 15 gives 13
	 * (from 13.5). Then it decrements the stored count. In sell mode only gifts with a positive
	 * count are listed, so the count is at least 1 before the decrement.
	 */
	private void sellGift(final GiftItem item) {
		
		final long sellValue = (long) (item.getPrice() * 0.9f );
		
		GamePreferences.setCoins(GamePreferences.getCoins() + sellValue);

		GamePreferences.setIntByKey(item.getKey(), GamePreferences.getIntByKey(item.getKey()) - 1);

		// The message joins the congrats string, the formatted credited amount and the coins-added
		// string.
		final AlertPopup popup= new AlertPopup(activity,PopupTitle.CONGRATS,activity.getResources().getString(R.string.txt_congrats)+ GameUiUtils.formatAmount(false,  sellValue)+activity.getResources().getString(R.string.txt_coinsAdded)
				, "OK", "", 1);
		popup.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HomeScreen.getInstance().refreshHeader();
				popup.dismiss();
			}
		});

		refreshView();
	}

	/**
	 * With an ad, this hides the progress view, shows the ad frame, scales the views, registers
	 * each asset view, hides every optional asset the ad lacks, and finally hands the ad to the
	 * view. With null, it shows only the progress view. INVISIBLE keeps the frame's space
	 * reserved.
	 */
	private void bindNativeAd(NativeAd ad, NativeAdView adView) {
		FrameLayout.LayoutParams params;
		LinearLayout.LayoutParams linearParams;

		if (ad != null) {
			adView.findViewById(R.id.frm_main).setVisibility(View.VISIBLE);
			adView.findViewById(R.id.prsAd).setVisibility(View.GONE);
			params = (FrameLayout.LayoutParams) adView.findViewById(R.id.prsAd).getLayoutParams();
			params.height = GameUtils.scaleY(40);
			params.width = GameUtils.scaleY(40);
			params = (FrameLayout.LayoutParams) adView.findViewById(R.id.frm_main).getLayoutParams();
			params.height = GameUtils.scaleY(95);
			// Keeps a 260:95 aspect ratio. For example, if scaleY(95) is 190, the width is 520.
			params.width = GameUtils.scaleY(95) * 260 / 95;
			linearParams = (LinearLayout.LayoutParams) adView.findViewById(R.id.tv_ad).getLayoutParams();
			linearParams.height = GameUtils.scaleY(15);
			linearParams.width = GameUtils.scaleY(15);
			linearParams.rightMargin = GameUtils.scaleY(3);
			linearParams = (LinearLayout.LayoutParams) adView.findViewById(R.id.ad_app_icon).getLayoutParams();
			linearParams.height = GameUtils.scaleY(68);
			linearParams.width = GameUtils.scaleY(68);
			// The margin scales with the icon height, so a height of 68 gives a margin of 5.
			linearParams.leftMargin = linearParams.height * 5 / 68;
			linearParams = (LinearLayout.LayoutParams) adView.findViewById(R.id.lintext).getLayoutParams();
			linearParams.setMargins(GameUtils.scaleY(5), GameUtils.scaleY(2), GameUtils.scaleY(15), GameUtils.scaleY(3));
			linearParams = (LinearLayout.LayoutParams) adView.findViewById(R.id.ad_call_to_action).getLayoutParams();
			linearParams.height = GameUtils.scaleY(25);
			linearParams.topMargin = GameUtils.scaleY(3);
			((TextView) adView.findViewById(R.id.tv_ad)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleY(10));
			((TextView) adView.findViewById(R.id.ad_headline)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleY(13));
			((Button) adView.findViewById(R.id.ad_call_to_action)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleY(12));

			// Assign native ad object to the native view.
			adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
			adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
			adView.setIconView(adView.findViewById(R.id.ad_app_icon));
			adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

			((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

			if (ad.getIcon() == null) {
				adView.getIconView().setVisibility(View.GONE);
			} else {
				((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
				adView.getIconView().setVisibility(View.VISIBLE);
			}

			if (ad.getCallToAction() == null) {
				adView.getCallToActionView().setVisibility(View.GONE);
			} else {
				adView.getCallToActionView().setVisibility(View.VISIBLE);
				((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
			}


			if (ad.getStarRating() == null) {
				adView.getStarRatingView().setVisibility(View.GONE);
			} else {
				((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
				adView.getStarRatingView().setVisibility(View.VISIBLE);
			}

			// This method tells the Google Mobile Ads SDK that you have
			// finished populating your native ad view with this native ad.
			adView.setNativeAd(ad);
		} else {
			adView.findViewById(R.id.prsAd).setVisibility(View.VISIBLE);
			adView.findViewById(R.id.frm_main).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * On KitKat and later, this hides the status and navigation bars in sticky immersive mode and
	 * reapplies the flags whenever the fullscreen flag clears. On P and later, the window is also
	 * kept out of the display cutout area.
	 */
	private void setupFullScreen() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
			// When the dialog is shown, the constructor sets its own listener on this same decor
			// view, which replaces this one. From then on, the activity's flags are copied
			// instead.
			final View decorView = dialog.getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Re-apply immersive mode whenever the status bar becomes visible again.
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

						decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN);


						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
							dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
						}
					}
				}
			});

		}
		// This is applied outside the KitKat branch, so the cutout mode is set even before any
		// visibility change.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
		}
	}

	/**
	 * Rebuilds items from GiftStore's parallel arrays, all read at the same index i. When
	 * listAll is true every gift is listed; when false, only gifts with a positive count.
	 * Returns true when no real gift was added.
	 */
	private boolean loadGifts(boolean listAll) {
		items.clear();
		
		for (int i = 0; i < GiftStore.itemKeys.length; i++) {
			
			if( listAll || GamePreferences.getIntByKey(GiftStore.itemKeys[i]) > 0 ) {
				items.add(new GiftItem(GiftStore.itemKeys[i], GiftStore.itemNames[i],
						GiftStore.itemCosts[i], GiftStore.itemPrices[i],
						GiftStore.itemIcons[i]));
			}
		}

		boolean isNoCollection = items.size() == 0;

		// The ad is shown only in sell mode with no owned gift, native ads enabled, a network
		// connection and no ad-free purchase. In that case the list is not padded with
		// placeholders.
		boolean isAdVisible = (GamePreferences. getInstance().adManager.isNativeAdEnabled()) && (!listAll) && (items.size() == 0) && ( GamePreferences.isNetworkConnected(activity) && !GamePreferences.isAdFree() );

		if( isAdVisible ) {

			final FrameLayout adParent = dialog.findViewById(R.id.nativAd);
			final NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(
					R.layout.nativead_exit_popup, null);

			// Each refreshView that reaches this state issues a new ad request. A loaded ad
			// replaces the container's content; a null result adds the view in its progress state.
			GamePreferences.getInstance().adManager.requestNativeAd(new GoogleClasses.NativeAdCallback() {
				@Override
				public void onAdLoaded(NativeAd nativeAd) {
					if (nativeAd != null) {
						bindNativeAd(nativeAd, adView);
						adParent.removeAllViews();
						adParent.addView(adView);
					} else {
						adView.findViewById(R.id.frm_main).setVisibility(View.GONE);
						adView.findViewById(R.id.prsAd).setVisibility(View.VISIBLE);
						adParent.addView(adView);
					}
				}
			});

			// Swaps the collection area for the ad area.
			dialog.findViewById(R.id.nativAd).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.frmNative).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.frmCollection).setVisibility(View.GONE);
		} else {
			// Pads the list to three entries. For example, one owned gift gets two placeholders
			// appended. With three or more real gifts, the frame visibility is left unchanged.
			if (items.size() < 3) {
                dialog.findViewById(R.id.nativAd).setVisibility(View.GONE);
                dialog.findViewById(R.id.frmNative).setVisibility(View.GONE);
                dialog.findViewById(R.id.frmCollection).setVisibility(View.VISIBLE);

				for (int i = items.size(); i < 3; i++) {
					items.add(new GiftItem(noCollectionKey, "", 0, "", R.drawable.no_collection_img));
				}
			}
		}
		// This value is computed before padding, so placeholders never count as owned gifts.
		return isNoCollection;
	}

	/**
	 * Binds items by position. Each tile is resized from scaleY, and placeholder tiles get a
	 * disabled button, a hidden coin row, the no-collection image and "NO ITEM".
	 */
	class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

		GiftClickListener listener ;
		String btnText;

		/**
		 * These are reused as scratch fields on each bind. They hold no state between bindings.
		 */
		LinearLayout.LayoutParams linearParams;
		FrameLayout.LayoutParams params;

		public class ViewHolder extends RecyclerView.ViewHolder {

			ImageView image;
			TextView descView;
			TextView coinView;
			Button actionButton;

			public ViewHolder(View v) {
				super(v);

				image = (ImageView) v.findViewById(R.id.btnRoom);
				descView = (TextView) v.findViewById(R.id.tvdisc);
				coinView = (TextView) v.findViewById(R.id.tvCoin);
				actionButton = (Button) v.findViewById(R.id.btnBuySell);

			}

		}

		public GiftAdapter( GiftClickListener listener ) {
			this.listener = listener;
			// The label is fixed when the adapter is created, because buyMode never changes.
			btnText = buyMode ? "Buy" : "Sell";

		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {

			// Sizes keep fixed aspect ratios by multiplying before the integer division. For
			// example, with scaleY(176)=352 the width is 352*125/176 = 250.
			params = (FrameLayout.LayoutParams) holder.itemView.findViewById(R.id.imgGiftBack).getLayoutParams();
			params.height = GameUtils.scaleY(176);
			params.width = GameUtils.scaleY(176) * 125 / 176;

			params = (FrameLayout.LayoutParams) holder.itemView.findViewById(R.id.llcoinvalue).getLayoutParams();
			params.height = GameUtils.scaleY(18);
			params.width = GameUtils.scaleY(18) * 100 / 18;
			params.topMargin = params.height * 8 / 18;

			params = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
			params.height = GameUtils.scaleY(52);
			params.width = GameUtils.scaleY(52);
			params.topMargin = params.height * 2 / 52;
			params.bottomMargin = params.height * 20 / 52;

			linearParams = (LinearLayout.LayoutParams) holder.itemView.findViewById(R.id.imgCoin).getLayoutParams();
			linearParams.height = GameUtils.scaleY(12);
			linearParams.width = GameUtils.scaleY(12);
			linearParams.topMargin = linearParams.height * 2 / 12;

			params = (FrameLayout.LayoutParams) holder.descView.getLayoutParams();
			params.height = GameUtils.scaleY(21);
			params.width = GameUtils.scaleY(21) * 95 / 21;
			params.topMargin = params.height * 31 / 21;

			linearParams = (LinearLayout.LayoutParams) holder.coinView.getLayoutParams();
			linearParams.height = GameUtils.scaleY(35);

			params = (FrameLayout.LayoutParams) holder.actionButton.getLayoutParams();
			params.height = GameUtils.scaleY(34);
			params.width = GameUtils.scaleY(34) * 90 / 34;
			params.bottomMargin = params.height * 9 / 34;

			
			GameUiUtils.applyTextStyle(12, holder.descView, -0.03f);
			GameUtils.startMarquee(holder.descView);
			holder.coinView.setTypeface(GamePreferences.fontBold);
			holder.coinView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleY(12));
			holder.actionButton.setTypeface(GamePreferences.fontBold);
			holder.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleY(18));

			holder.image.setImageResource(items.get(position).getImageRes());
			// Real items show the live stored count followed by the title, with the description
			// text in the coin row. Placeholders skip this and get their text below.
			if(items.get(position).getKey().equalsIgnoreCase(noCollectionKey)==false){
				holder.descView.setText("YOU HAVE "+GamePreferences.getIntByKey(items.get(position).getKey())+(items.get(position).getKey().equalsIgnoreCase(noCollectionKey)
						? activity.getResources().getString(R.string.ls_collection)
						: items.get(position).getTitle()));
				holder.coinView.setText(items.get(position).description);
			}
			holder.actionButton.setVisibility(View.VISIBLE);
			
			// Because holders are recycled, both branches reset the button state and the coin row
			// visibility. Otherwise a placeholder could keep a real item's button, or the reverse.
			if( items.get(position).getKey().equalsIgnoreCase(noCollectionKey) ) {
				holder.actionButton.setEnabled(false);
				holder.actionButton.setText("");
				holder.itemView.findViewById(R.id.llcoinvalue).setVisibility(View.GONE);
				holder.image.setImageResource(R.drawable.no_collection_img);
				holder.descView.setText("NO ITEM");
			} else {
				holder.actionButton.setEnabled(true);
				holder.actionButton.setText(btnText);
				holder.itemView.findViewById(R.id.llcoinvalue).setVisibility(View.VISIBLE);
			}
			
			// The position is captured at bind time. This stays correct because every change to
			// items is followed by notifyDataSetChanged, which rebinds all tiles.
			holder.itemView.findViewById(R.id.imgGiftBack).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
						return;
					}
					lastClickTime = SystemClock.elapsedRealtime();
					SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
					listener.onItemClick(v, items.get(position), position);
				}
			});
			
		}

		/**
		 * The tile is inflated without attaching it, so RecyclerView can add it itself.
		 */
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_win_lose, parent, false);
			return new ViewHolder(v);
		}

	}

	/**
	 * The RecyclerView, adapter and fast scroller must exist before refreshView runs, because it
	 * notifies the adapter and adjusts the scroller.
	 */
	private void setupViews() {

	
		recyclerView = dialog.findViewById(R.id.mRecyclerView);
		RecyclerView.LayoutManager horizontalLayoutManagaer = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(horizontalLayoutManagaer);

		recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_intoright));
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);

				outRect.left = GameUtils.scaleX(2);
				outRect.right = GameUtils.scaleX(2);
				outRect.top = 0;
				outRect.bottom = 0;
			}
		});

		RecyclerView.Adapter adapter = new GiftAdapter(new GiftClickListener() {
			@Override
			public void onItemClick(View v, GiftItem item, int position) {
				
				// Placeholder taps never reach the trade confirmation.
				if( item.getKey().equalsIgnoreCase(noCollectionKey) ) {
					return ;
				}
				
				confirmTrade(item);
			}
		});

		recyclerView.setAdapter(adapter);

		((FrameLayout.LayoutParams)dialog.findViewById(R.id.mRecyclerView).getLayoutParams()).bottomMargin = GameUtils.scaleY(10);

		FastScroller fastScroller = dialog.findViewById(R.id.fastscroll);
		fastScroller.setRecyclerView(recyclerView);


		refreshView();
		

		// The image order per mode matches the branches in onClick for GifView_1 to GifView_3.
		if (buyMode) {
			loadGifImage((ImageView) dialog.findViewById(R.id.GifView_1), "anim_hilo");
			loadGifImage((ImageView) dialog.findViewById(R.id.GifView_2), "anim_scratch_card");
			loadGifImage((ImageView) dialog.findViewById(R.id.GifView_3), "anim_7updown");
		} else {
			loadGifImage((ImageView) dialog.findViewById(R.id.GifView_1), "anim_buy_coins");
			loadGifImage((ImageView) dialog.findViewById(R.id.GifView_2), "anim_free_coins");
			loadGifImage((ImageView) dialog.findViewById(R.id.GifView_3), "anim_spinner");
		}
		if(winLoss == 0) {
			((ImageView)dialog.findViewById(R.id.iv_title)).setImageResource(R.drawable.txt_out_of_coins);
			dialog.findViewById(R.id.lin_winloss_details).setVisibility(View.GONE);
		} else if(winLoss > 0) {
			((ImageView)dialog.findViewById(R.id.iv_title)).setImageResource(R.drawable.txt_congrats);
			dialog.findViewById(R.id.lin_winloss_details).setVisibility(View.VISIBLE);
		} else {
			((ImageView)dialog.findViewById(R.id.iv_title)).setImageResource(R.drawable.txt_oh_ho);
			dialog.findViewById(R.id.lin_winloss_details).setVisibility(View.VISIBLE);
		}
		
		
		// With a nonzero winLoss, the label comes from the sign and the amount from the absolute
		// value. For example, -2500 shows the loss label with 2500.
		if(winLoss == 0) {
			((TextView)dialog.findViewById(R.id.tv_txt_msg)).setText(activity.getString(buyMode ? R.string.wl_DoMoreWithCoinstext : R.string.OutOfCoinsText));
		} else {
			((TextView)dialog.findViewById(R.id.tv_txt_premsg)).setText(""+(winLoss > 0 ? activity.getResources().getString(R.string.wl_YouWon) : activity.getResources().getString(R.string.wl_YouLoss))+" ");
			((TextView)dialog.findViewById(R.id.tv_coin_value)).setText(" "+GameUiUtils.formatAmount(false, Math.abs(winLoss)));
			((TextView)dialog.findViewById(R.id.tv_txt_msg)).setText(activity.getResources().getString(R.string.wl_inlastGame));
		}
		
		dialog.findViewById(R.id.btnClose).setOnClickListener(this);
		
		dialog.findViewById(R.id.GifView_1).setOnClickListener(this);
		dialog.findViewById(R.id.GifView_2).setOnClickListener(this);
		dialog.findViewById(R.id.GifView_3).setOnClickListener(this);

		// This listener does nothing when the dialog closes.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
			}
		});

	}


	/**
	 * Sizes every fixed box from scaleY while keeping its design ratio. For example, the main
	 * frame is scaleY(342) high, 625/342 times that wide, with margins of height*5/342.
	 */
	private void layoutViews() {
		FrameLayout.LayoutParams params;
		LinearLayout.LayoutParams linearParams;

		params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frm_main).getLayoutParams();
		params.height = GameUtils.scaleY(342);
		params.width = GameUtils.scaleY(342) * 625 / 342;
		params.setMargins(params.height * 5 / 342, params.height * 5 / 342, params.height * 5 / 342, params.height * 5 / 342);

		params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_title).getLayoutParams();
		params.height = GameUtils.scaleY(43);

		params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose).getLayoutParams();
		params.height = GameUtils.scaleY(50);
		params.width = GameUtils.scaleY(50);

		params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.lin_center).getLayoutParams();
		params.height = GameUtils.scaleY(276);
		params.width = GameUtils.scaleY(276) * 595 / 276;
		params.leftMargin = params.height * 30 / 276;
		params.topMargin = params.height * 20 / 276;
		params.rightMargin = params.height * 30 / 276;
		dialog.findViewById(R.id.lin_center).setPadding(GameUtils.scaleX(10), GameUtils.scaleY(5), GameUtils.scaleX(5), GameUtils.scaleY(5));

		((TextView) dialog.findViewById(R.id.tv_NoCollection)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleY(15));
		((TextView) dialog.findViewById(R.id.tv_NoCollection)).setTypeface(GamePreferences.fontBold);
		((TextView) dialog.findViewById(R.id.tv_NoCollection)).setPadding(GameUtils.scaleX(10), 0, GameUtils.scaleX(10), 0);

		((TextView) dialog.findViewById(R.id.tv_txt_premsg)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleY(16));
		((TextView) dialog.findViewById(R.id.tv_txt_premsg)).setTypeface(GamePreferences.fontBold);


		((TextView) dialog.findViewById(R.id.tv_coin_value)).setPadding(0, 0, GameUtils.scaleX(5), 0);
		((TextView) dialog.findViewById(R.id.tv_coin_value)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleY(16));
		((TextView) dialog.findViewById(R.id.tv_coin_value)).setTypeface(GamePreferences.fontBold);

		

		((TextView) dialog.findViewById(R.id.tv_txt_msg)).setPadding( 0 , 0 , GameUtils.scaleX(5), 0);
		((TextView) dialog.findViewById(R.id.tv_txt_msg)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleY(16));
		((TextView) dialog.findViewById(R.id.tv_txt_msg)).setTypeface(GamePreferences.fontBold);

		linearParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_coin).getLayoutParams();
		linearParams.width = GameUtils.scaleY(16);
		linearParams.height = GameUtils.scaleY(16);
		linearParams.leftMargin = linearParams.height * 5 / 16;

		linearParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_GifView_1).getLayoutParams();
		linearParams.height = GameUtils.scaleY(75);
		linearParams.width = GameUtils.scaleY(75) * 173 / 75;

		linearParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_GifView_2).getLayoutParams();
		linearParams.height = GameUtils.scaleY(75);
		linearParams.width = GameUtils.scaleY(75) * 173 / 75;

		linearParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_GifView_3).getLayoutParams();
		linearParams.height = GameUtils.scaleY(75);
		linearParams.width = GameUtils.scaleY(75) * 173 / 75;

		linearParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_inner).getLayoutParams();
		linearParams.setMargins(GameUtils.scaleX(5), GameUtils.scaleY(5), GameUtils.scaleX(5), GameUtils.scaleY(5));
		dialog.findViewById(R.id.lin_inner).setPadding(GameUtils.scaleX(5), GameUtils.scaleY(5), GameUtils.scaleX(5), GameUtils.scaleY(5 ));


		params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.fastscroll).getLayoutParams();
		params.height = GameUtils.scaleY(15);
		params.bottomMargin = GameUtils.scaleY(5);

		//native Ad
		params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.nativAd).getLayoutParams();
		params.height = GameUtils.scaleY(95);
		params.width = GameUtils.scaleY(95) * 260 / 95;
		params.topMargin = params.height * 5 / 95;

	}

	/**
	 * The dialog is not cancelable, so it closes only through this class's own dismiss calls.
	 */
	public YouWinLossDialog(final Activity activity , boolean buyMode, long winLoss, boolean fromGame) {
		this.activity = activity;
		this.buyMode = buyMode;
		this.winLoss = winLoss;
		this.fromGame = fromGame;

		this.dialog = new Dialog(activity, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_youwinloss);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimationPopup;
		setupFullScreen();
		layoutViews();
		setupViews();
		if (!activity.isFinishing() && !this.dialog.isShowing()) {

			// The window is shown while not focusable and takes the activity's system UI flags
			// before focus is allowed again. This keeps the activity's hidden-bar state when the
			// dialog appears.
			this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			this.dialog.show();
			this.dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
			final View decorView = this.dialog.getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Restores the activity's flags whenever the fullscreen flag drops on this
					// window.
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
					}
				}
			});
			this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}
	
	/**
	 * Resolves a drawable by its name at runtime. getIdentifier returns 0 when no drawable has
	 * that name. Nothing is loaded once the activity is finishing.
	 */
	void loadGifImage(ImageView iv, String gifName) {
		if( activity.isFinishing() ) {
			return ;
		}

        iv.setImageResource(activity.getResources()
                .getIdentifier(gifName, "drawable", activity.getPackageName()));

    }

	/**
	 * With openForDiamonds, this converts 100 coins to diamonds and shows the converter first when
	 * the count is positive; both paths then open the store with the coins extra set to true.
	 * Without it, the store opens with the extra set to false.
	 */
	void requestCoins(boolean openForDiamonds) {
		
		if( openForDiamonds ) {
			final int diamondCount = GameUtils.coinsToDiamonds(100);
			if( diamondCount > 0) {
				new CoinsConverterDialog(activity).setDiamondCount(diamondCount).setOnCloseListener(new app.dialog.DialogCallback() {
					@Override
					public void onResult() {
						openSuperMarket(true);
					}
				});
			} else {
				openSuperMarket(true);
			}
			return ;
		}
		
		openSuperMarket(false);
	}
	
	/**
	 * Starts the store with both extras, then dismisses this dialog.
	 */
	void openSuperMarket(boolean openForDiamonds) {
		activity.startActivity(new Intent(activity, SuperMarket.class)
		.putExtra(GameUtils.EXTRA_SHOW_COINS, openForDiamonds).putExtra(GameUtils.EXTRA_FROM_PLAYING, fromGame));
		activity.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
		dialog.dismiss();
	}
	
	/**
	 * type goes out as EXTRA_GAME_MODE. onClick passes 0, 1 or 2 for Minigames and -1 for Spinner.
	 */
	void openActivity(Class<?> cls, int type) {
		activity.startActivity(new Intent(activity, cls).putExtra(GameUtils.EXTRA_GAME_MODE, type));
		activity.overridePendingTransition(R.anim.outfromleft , R.anim.intoright);
		dialog.dismiss();
	}

    /**
     * Uses a 1000 ms debounce on the same clock as the gift taps.
     */
    @Override
	public void onClick(View v) {
		
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
		
		if (v.getId() == R.id.btnClose) {
			dialog.dismiss();
			
			// A follow-up dialog appears only after a win reached from a game.
			if ( fromGame && winLoss > 0 ) {
				new FollowUsDialog(activity);
			}
			return;
		}

        if (v.getId() == R.id.GifView_1) {
            if( buyMode ) {
                // With no minigame unlocks and hi-lo still locked, the tap opens the store instead
                // of the minigame.
                if (GamePreferences.getMinigameUnlockCount() < 1 && !GamePreferences.isHiLoUnlocked()) {
                    requestCoins(false);
                } else {
                    openActivity(Minigames.class, 0);
                }
            } else {
                openSuperMarket(true);
            }
        } else if (v.getId() == R.id.GifView_2) {
            if( buyMode ) {
                if (GamePreferences.getMinigameUnlockCount() < 1 && !GamePreferences.isScratchCardUnlocked()) {
                    requestCoins(false);
                } else {
                    openActivity(Minigames.class, 1);
                }
            } else {
                // Free coins need a network connection. A nonzero reward time shows a wait toast;
                // otherwise this dialog closes before FreeCoinDialog opens.
                if( GamePreferences.isNetworkConnected(activity) ) {
                    if(GamePreferences.getRewardTime() != 0) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.txt_Coinsunlockedshortly), Toast.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        new FreeCoinDialog(activity, new app.dialog.DialogCallback() {
                            @Override
                            public void onResult() {
                            }
                        });
                    }
                } else {
                    Toast.makeText(activity, "Cross check your internet connectivity", Toast.LENGTH_LONG).show();
                }

            }
        } else if (v.getId() == R.id.GifView_3) {
            if( buyMode ) {
                // A balance of at least 100 coins opens minigame 2. For example, 99 coins instead
                // leads to the converter for 100 coins.
                if(GamePreferences.getCoins() >= 100) {
                    openActivity(Minigames.class, 2);
                } else {
                    requestCoins(true);
                }
            } else {
                // The spinner opens with game mode -1.
                openActivity(Spinner.class , -1);
            }

        }

	}

	
}
