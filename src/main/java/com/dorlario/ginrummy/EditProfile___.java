/*
 * Shows a profile editor where the player renames themselves and picks an avatar from a
 * five-column grid, buying locked avatars with coins or cropping a picture from the gallery or
 * camera. onCreate builds the screen in a fixed order: layoutViews sizes the views and binds
 * nameEditText, setupListeners wires the name, gender and close controls, and setupAvatarList
 * fills the male and female lists and attaches AvatarAdapter. Taps in the grid go through
 * AvatarClickListener, which unlocks, buys or selects avatars by writing to GamePreferences and
 * then rebinds the grid. Picked or captured images return through onActivityResult to the crop
 * library. A finished crop stores its path and calls saveName, which persists the name, notifies
 * the home screen and closes.
 */
package com.dorlario.ginrummy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.dialog.DialogCallback;
import app.popup.CoinsConverterDialog;
import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

/**
 * The back key does nothing here, so leaving the screen goes through saveName, reached from the
 * close button or a finished crop.
 */
public class EditProfile___ extends Activity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private EditText nameEditText;
    final int modeOne = 1;
    final int modeTwo = 2;
    /**
     * Both lists always have the same length and hold parallel entries: index 0 is the gallery
     * tile, and index n is a_man_n or a_female_n at the same price.
     */
    private final ArrayList<AvatarItem> maleItems = new ArrayList<>();
    private final ArrayList<AvatarItem> femaleItems = new ArrayList<>();
    /**
     * Preference key for the list of cropped image paths; the list's size also numbers the next
     * crop's output file.
     */
    private final String prefKey = "cameraGalleryAvatar";
    /**
     * Target file for the camera, set by createImageFile just before each capture.
     */
    private File photoFile;
    /**
     * URI handed to the camera; it is saved in onSaveInstanceState so the result can still be
     * cropped after the activity is recreated.
     */
    private Uri cameraUri;

    /**
     * One grid entry: a drawable name plus a coin price. Its owned and in-use states are read from
     * GamePreferences on every call rather than cached, so each rebind shows the current state.
     */
    class AvatarItem {
        private final String name;
        private final long price;

        public AvatarItem(String itemName, long itemPrice) {
            name = itemName;
            price = itemPrice;
        }

        public boolean isCurrentAvatar() {
            return name.equals(GamePreferences.getUserAvatar());
        }

        public long getPrice() {
            return price;
        }

        public int getResourceId() {
            // Looks the drawable up by name at bind time; getIdentifier returns 0 when no drawable
            // has that name.
            return getResources().getIdentifier(name, "drawable", getPackageName());
        }

        public boolean isFree() {
            // Only a price of 0 counts as free; the gallery tile's -1 does not.
            return price == 0;
        }

        public boolean isUnlocked() {
            // The avatar's own name is the boolean preference key that records ownership.
            return GamePreferences.isBoolByKey(name);
        }

        public String getName() {
            return name;
        }

        /**
         * An owned avatar returns early, so buying twice never charges twice. Otherwise the price
         * is deducted with no balance check, because callers compare coins to the price first.
         * Example: holding 500 coins and buying a 250 avatar leaves 250, sets the ownership flag
         * and selects the avatar.
         */
        public void purchase() {
            if (isUnlocked()) return;
            GamePreferences.setCoins(GamePreferences.getCoins() - price);
            GamePreferences.setBoolByKey(name, true);
            GamePreferences.setUserAvatar(name, true);
        }
    }

    /**
     * Rebinds every cell, which re-reads prices, ownership and the in-use avatar. A mode switch
     * only takes effect through this, because getItemCount and getItem read the adapter's mode.
     */
    private void refreshGrid() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
            // After the data changes, the grid scrolls back to its first row.
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Posts a message with what 424 to HomeScreen's static handler; saveName sends it right after
     * storing the name.
     */
    private void sendRefreshMessage() {
        Message message = new Message();
        message.what = 424;
        HomeScreen.messageHandler.sendMessage(message);
    }

    /**
     * Starts the crop library on the given image with a square crop capped at the scaled size of
     * 80. The output goes to the cache dir and is named by the count of saved crops, so with two
     * saved paths the next file is cropped2.
     */
    private void cropImage(Uri uri) {
        ArrayList list = GamePreferences.getStringList(prefKey);
        com.soundcloud.android.crop.Crop.of(uri, Uri.fromFile(new File(getCacheDir(), "cropped" + list.size())))
                .asSquare()
                .withMaxSize(GameUtils.scaleWidth(80), GameUtils.scaleWidth(80))
                .start(this);
    }

    /**
     * Names the file by the current time in milliseconds. It goes on external storage when that is
     * mounted and in the app's files dir otherwise; openCamera calls this before building the
     * capture intent.
     */
    private void createImageFile() {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            photoFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + "IMG.jpg");
        } else {
            photoFile = new File(getFilesDir(), System.currentTimeMillis() + "IMG.jpg");
        }
    }

    /**
     * On success the cropped file's path is appended to the saved list and made the avatar.
     * saveName then runs, which also closes the screen when the name is not empty. Result 404
     * shows the error message carried in the crop data; any other result changes nothing.
     */
    private void handleCropResult(int resultCode, Intent data) {
        if (resultCode == -1) {
            String path = com.soundcloud.android.crop.Crop.getOutput(data).getPath();
            if (path == null) return;
            ArrayList<String> list = GamePreferences.getStringList(prefKey);
            list.add(path);
            GamePreferences.saveStringList(list, prefKey);
            GamePreferences.setUserAvatar(path, false);
            saveName();
        } else if (resultCode == 404) {
            Toast.makeText(this, com.soundcloud.android.crop.Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the window flags 5894 on API 19 and up. The listener re-applies the same flags
     * whenever the fullscreen flag is found cleared, and onWindowFocusChanged re-applies them on
     * focus.
     */
    private void setFullScreen() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
            if (sdkVersion >= 28) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = 2;
            }
        }
        getWindow().setSoftInputMode(3);
    }

    /**
     * The loop runs while a drawable a_man_N exists for N equal to the current list size, so
     * avatars must be numbered from 1 without gaps; female names only follow by index and are not
     * checked. The tier rises each time the size reaches a multiple of 5: a_man_1 to a_man_4 cost
     * 0, a_man_5 to a_man_9 cost 100, and a_man_10 to a_man_14 cost 250.
     */
    private void setupAvatarList() {
        // The gallery tile has price -1; binding and clicking handle it by its position 0 rather
        // than by price.
        maleItems.add(new AvatarItem("gallery_image", -1L));
        femaleItems.add(new AvatarItem("gallery_image", -1L));
        int[] prices = {0, 100, 250, 500, 1000, 1200, 1500};
        int tier = 0;
        // Each group of five avatars moves to the next price tier
        while (getResources().getIdentifier("a_man_" + maleItems.size(), "drawable", getPackageName()) != 0) {
            if (maleItems.size() % 5 == 0) tier++;
            maleItems.add(new AvatarItem("a_man_" + maleItems.size(), (long) prices[tier]));
            femaleItems.add(new AvatarItem("a_female_" + femaleItems.size(), (long) prices[tier]));
        }
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // Five columns match the five avatars per price tier, so each row is one tier, and the
        // first row holds the gallery tile and the four free avatars.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5, 1, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                rect.left = 0;
                rect.right = 0;
                rect.top = GameUtils.scaleSize(2);
                rect.bottom = GameUtils.scaleSize(2);
            }
        });
        // Starts in mode 1, the male list that rb_1 selects.
        recyclerView.setAdapter(new AvatarAdapter(maleItems, femaleItems, 1));
        recyclerView.setScrollBarSize(GameUtils.scaleSize(5));
    }

    /**
     * Must run after layoutViews, which assigns nameEditText. The gender listener checks
     * recyclerView for null because setupAvatarList creates it afterwards.
     */
    private void setupListeners() {
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either of these two editor actions clicks the edit checkbox, which unchecks it
                // while editing and so disables the field and hides the keyboard. The action is
                // always consumed.
                if (actionId == 6 || actionId == 5) {
                    ((CheckBox) findViewById(R.id.btn_edit)).performClick();
                }
                return true;
            }
        });

        ((CheckBox) findViewById(R.id.btn_edit)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                // Checking enables the field, focuses it, puts the cursor after the last character
                // and opens the keyboard; unchecking locks the field again.
                if (isChecked) {
                    nameEditText.setEnabled(true);
                    nameEditText.requestFocus();
                    nameEditText.setSelection(nameEditText.length());
                    inputMethodManager = (InputMethodManager) getSystemService("input_method");
                    inputMethodManager.showSoftInput(nameEditText, 0);
                } else {
                    nameEditText.setEnabled(false);
                    hideKeyboard();
                }
            }
        });

        ((RadioGroup) findViewById(R.id.rg_selection)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                // rb_1 shows the male list (mode 1) and rb_2 shows the female list (mode 2).
                if (checkedId == R.id.rb_1) {
                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                        ((AvatarAdapter) recyclerView.getAdapter()).setMode(1);
                        refreshGrid();
                    }
                } else if (checkedId == R.id.rb_2 && recyclerView != null && recyclerView.getAdapter() != null) {
                    ((AvatarAdapter) recyclerView.getAdapter()).setMode(2);
                    refreshGrid();
                }
            }
        });

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within 1000 ms of the last accepted one. This uses the activity's
                // lastClickTime, which is separate from the adapter's 500 ms guard.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(EditProfile___.this).playSound(SoundManager.buttonClickSound);
                // Closing saves the name; with an empty name the screen stays open and shows a
                // toast.
                saveName();
            }
        });
    }

    /**
     * Each size is a scaled height, with the width kept at the design ratio; multiplying before
     * dividing keeps integer precision. Example: if scaleSize(322) gives 644, the main frame is
     * 555 * 644 / 322 = 1110 wide. This method also binds nameEditText, fills it with the saved
     * name and disables it until the edit box is checked.
     */
    private void layoutViews() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frm_main).getLayoutParams();
        layoutParams.height = GameUtils.scaleSize(322);
        layoutParams.width = 555 * layoutParams.height / 322;

        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) findViewById(R.id.iv_title).getLayoutParams();
        titleParams.height = GameUtils.scaleSize(26);
        titleParams.width = 160 * titleParams.height / 26;
        // The top margin stays 6/26 of the title height, so a height of 52 gives 12.
        titleParams.topMargin = 6 * titleParams.height / 26;

        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        closeParams.width = GameUtils.scaleSize(50);
        closeParams.height = GameUtils.scaleSize(50);

        ((FrameLayout.LayoutParams) findViewById(R.id.lin_center).getLayoutParams()).setMargins(
                GameUtils.scaleWidth(30),
                GameUtils.scaleSize(35),
                GameUtils.scaleWidth(30),
                GameUtils.scaleSize(20)
        );

        GameUiUtils.applyTextStyle(18, (TextView) findViewById(R.id.tv_username_text), -0.01f);

        nameEditText = (EditText) findViewById(R.id.tv_UserName);
        nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(20));
        nameEditText.setTypeface(GamePreferences.fontBold);
        nameEditText.setText(GamePreferences.getUserName());
        nameEditText.setEnabled(false);

        ((CheckBox) findViewById(R.id.btn_edit)).setChecked(false);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.lin_userprofile).getLayoutParams();
        linearParams.height = GameUtils.scaleSize(28);
        linearParams.width = 346 * linearParams.height / 28;

        LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) findViewById(R.id.btn_edit).getLayoutParams();
        editParams.height = GameUtils.scaleSize(32);
        editParams.width = 53 * editParams.height / 32;
        editParams.topMargin = 2 * editParams.height / 32;
        // The negative right margin pulls the edit button 3/32 of its height past its right edge.
        editParams.rightMargin = -3 * editParams.height / 32;

        findViewById(R.id.mRecyclerView).setPadding(
                GameUtils.scaleWidth(5),
                GameUtils.scaleSize(55),
                GameUtils.scaleWidth(5),
                GameUtils.scaleSize(5)
        );

        FrameLayout.LayoutParams radioParams = (FrameLayout.LayoutParams) findViewById(R.id.rg_selection).getLayoutParams();
        radioParams.height = GameUtils.scaleSize(45);
        radioParams.rightMargin = 10 * radioParams.height / 45;
        radioParams.leftMargin = 10 * radioParams.height / 45;
        radioParams.topMargin = 10 * radioParams.height / 45;

        findViewById(R.id.rg_selection).setPadding(
                GameUtils.scaleWidth(20),
                GameUtils.scaleSize(5),
                GameUtils.scaleWidth(20),
                GameUtils.scaleSize(5)
        );

        ((TextView) findViewById(R.id.rb_1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(18));
        ((TextView) findViewById(R.id.rb_1)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.rb_1)).setPadding(0, 0, 0, GameUtils.scaleSize(6));

        ((TextView) findViewById(R.id.rb_2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(18));
        ((TextView) findViewById(R.id.rb_2)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.rb_2)).setPadding(0, 0, 0, GameUtils.scaleSize(6));
    }

    /**
     * Captures a photo into photoFile for later cropping. Without mounted external storage it
     * shows a toast and stops. Below Lollipop the file is passed as a file URI; later versions get
     * a FileProvider content URI whose authority is the package name plus a fixed suffix. Request
     * code 2 brings the result to onActivityResult, which crops cameraUri; any exception is
     * printed and the capture does not start.
     */
    public void openCamera() {
        createImageFile();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        try {
            // Cleared first so a failed setup leaves no URI from an earlier capture.
            cameraUri = null;
            if ("mounted".equals(Environment.getExternalStorageState())) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    cameraUri = Uri.fromFile(photoFile);
                } else {
                    cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".my.package.name.provider", photoFile);
                }
            } else {
                Toast.makeText(this, getString(R.string._TextPhotonotupload), Toast.LENGTH_SHORT).show();
                return;
            }
            // The output extra makes the camera write the full image to cameraUri.
            intent.putExtra("output", cameraUri);
            intent.putExtra("return-data", true);
            intent.addFlags(1);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty text keeps the screen open with a toast. Otherwise it hides the keyboard while the
     * field still has a window, stores the name, notifies HomeScreen and finishes with the intoup
     * exit animation. overridePendingTransition comes after finish so that it applies to this
     * exit.
     */
    void saveName() {
        String name = nameEditText.getText().toString();
        if (name.length() > 0) {
            hideKeyboard();
            GamePreferences.setUserName(name);
            sendRefreshMessage();
            finish();
            overridePendingTransition(0, R.anim.intoup);
        } else {
            Toast.makeText(this, "Enter name", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop that ends in error still reaches handleCropResult, which reports it.
        if (resultCode != -1 && requestCode != 6709) return;
        // 9162: image picked, 6709: crop finished, 2: camera capture
        if (requestCode == 9162) {
            // The picked image's URI goes straight to cropping, and the crop's result comes back
            // with 6709.
            cropImage(data.getData());
        } else if (requestCode == 6709) {
            handleCropResult(resultCode, data);
        } else if (requestCode == 2) {
            // The camera writes to cameraUri, which was set in openCamera and is kept across a
            // recreation by onSaveInstanceState.
            cropImage(cameraUri);
        }
    }

    @Override
    public void onClick(View v) {
        // Only plays the click sound.
        SoundManager.getInstance(this).playSound(SoundManager.buttonClickSound);
    }

    /**
     * Fetched again before each use, in the edit checkbox listener and in hideKeyboard.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Time of the last accepted close tap, in elapsedRealtime milliseconds.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Theme_Transparent11, true);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) cameraUri = savedInstanceState.getParcelable("cameraUri");
        setContentView(R.layout.layout_editprofile___);
        if (GameUtils.restartIfStaleProcess(this)) return;
        setFullScreen();
        layoutViews();
        setupListeners();
        setupAvatarList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 11111) {
            if (grantResults.length > 0 && grantResults[0] == 0 && grantResults[1] == 0) {
                openCamera();
            }
        } else if (requestCode == 1112 && grantResults.length > 0 && grantResults[0] == 0) {
            com.soundcloud.android.crop.Crop.pickImage(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (GameUtils.restartIfStaleProcess(this)) return;
        SoundManager.resumeBackgroundMusic();
    }

    /**
     * Shows one of the two lists depending on mode: 1 gives the male list and any other value
     * gives the female list. The lists are the activity's own, passed by reference. frameParams,
     * bottomParams and iconPadding are scratch fields that each bind reuses.
     */
    class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {
        long lastClickTime = 0;
        FrameLayout.LayoutParams frameParams;
        int mode;
        ArrayList<AvatarItem> maleList;
        ArrayList<AvatarItem> femaleList;
        int iconPadding;
        LinearLayout.LayoutParams bottomParams;

        public AvatarAdapter(ArrayList<AvatarItem> male, ArrayList<AvatarItem> female, int initialMode) {
            maleList = male;
            femaleList = female;
            mode = initialMode;
        }

        final AvatarItem getItem(int position) {
            if (mode == 1) {
                return maleList.get(position);
            }
            return femaleList.get(position);
        }

        @Override
        public int getItemCount() {
            // Both lists have the same length, so the count is the same in either mode.
            return (mode == 1 ? maleList : femaleItems).size();
        }

        @Override
        public void onBindViewHolder(AvatarViewHolder holder, int position) {
            frameParams = (FrameLayout.LayoutParams) holder.frameLayout.getLayoutParams();
            frameParams.height = GameUtils.scaleSize(90);
            frameParams.width = frameParams.height;

            frameParams = (FrameLayout.LayoutParams) holder.avatarImage.getLayoutParams();
            frameParams.height = GameUtils.scaleSize(62);
            frameParams.width = frameParams.height;
            // The padding is 4/64 of the icon size; for a size of 62 this is 248 / 64 = 3 pixels
            // after integer division.
            iconPadding = frameParams.height * 4 / 64;
            holder.avatarImage.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

            frameParams = (FrameLayout.LayoutParams) holder.glowImage.getLayoutParams();
            frameParams.height = GameUtils.scaleSize(62);
            frameParams.width = frameParams.height;

            bottomParams = (LinearLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
            bottomParams.height = GameUtils.scaleSize(28);
            bottomParams.width = 80 * bottomParams.height / 28;
            bottomParams.topMargin = -15 * bottomParams.height / 28;

            bottomParams = (LinearLayout.LayoutParams) holder.coinIcon.getLayoutParams();
            bottomParams.height = GameUtils.scaleSize(13);
            bottomParams.width = bottomParams.height;
            bottomParams.rightMargin = 2 * bottomParams.height / 13;

            holder.coinValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(14));
            holder.coinValue.setTypeface(GamePreferences.fontBold);

            holder.avatarImage.setImageResource(getItem(position).getResourceId());

            if (position == 0) {
                holder.coinIcon.setVisibility(View.GONE);
                holder.coinValue.setText("Gallery");
            } else if (getItem(position).isFree() || getItem(position).isUnlocked()) {
                holder.coinIcon.setVisibility(View.GONE);
                holder.coinValue.setText("Free");
            } else {
                holder.coinIcon.setVisibility(View.VISIBLE);
                holder.coinValue.setText(" " + GameUiUtils.formatAmount(true, getItem(position).getPrice()));
            }

            if (getItem(position).isCurrentAvatar()) {
                holder.glowImage.setVisibility(View.VISIBLE);
                holder.coinValue.setText("IN USE");
            } else {
                holder.glowImage.setVisibility(View.GONE);
            }

            // Each bind makes a new listener that captures this position; rebinding after every
            // change keeps it matched to the list.
            holder.itemView.setOnClickListener(new AvatarClickListener(this, position));
        }

        @Override
        public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AvatarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar_store, parent, false));
        }

        class AvatarClickListener implements View.OnClickListener {
            final int position;
            final AvatarAdapter adapter;

            AvatarClickListener(AvatarAdapter adapter, int pos) {
                this.adapter = adapter;
                this.position = pos;
            }

            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - adapter.lastClickTime <= 500) return;
                adapter.lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(EditProfile___.this).playSound(SoundManager.buttonClickSound);

                // Position 0 opens the image picker; checkStoragePermission asks for storage
                // permission if needed. Tapping the avatar already in use does nothing.
                if (position == 0) {
                    if (EditProfile___.this.checkStoragePermission()) {
                        com.soundcloud.android.crop.Crop.pickImage(EditProfile___.this);
                    }
                } else if (!GamePreferences.getUserAvatar().equals(adapter.getItem(position).getName())) {
                    // An owned avatar is simply selected, with no coins spent.
                    if (adapter.getItem(position).isUnlocked()) {
                        Toast.makeText(EditProfile___.this, "Avatar updated", Toast.LENGTH_SHORT).show();
                        GamePreferences.setUserAvatar(adapter.getItem(position).getName(), true);
                        adapter.notifyDataSetChanged();
                    } else if (GamePreferences.getCoins() >= adapter.getItem(position).getPrice()) {
                        adapter.getItem(position).purchase();
                        Toast.makeText(EditProfile___.this, "Avatar updated", Toast.LENGTH_SHORT).show();
                        GamePreferences.setUserAvatar(adapter.getItem(position).getName(), true);
                        adapter.notifyDataSetChanged();
                    } else {
                        int diamondsNeeded = GameUtils.coinsToDiamonds(adapter.getItem(position).getPrice());
                        if (diamondsNeeded > 0) {
                            new CoinsConverterDialog(EditProfile___.this).setDiamondCount(diamondsNeeded).setOnDismissListener(new PurchaseCallback(this));
                        } else {
                            // When the conversion needs no diamonds, the store opens with
                            // STORE_EXTRA_KEY set to true.
                            EditProfile___.this.startActivity(new Intent(EditProfile___.this, SuperMarket.class).putExtra(GameUtils.STORE_EXTRA_KEY, true));
                            EditProfile___.this.overridePendingTransition(R.anim.outfromleft, 0);
                        }
                    }
                }
            }

            /**
             * Runs when the converter dialog is dismissed and checks the balance again at that
             * point. With enough coins it buys and selects the avatar; otherwise it opens the
             * store.
             */
            class PurchaseCallback implements DialogCallback {
                final AvatarClickListener clickListener;

                PurchaseCallback(AvatarClickListener listener) {
                    this.clickListener = listener;
                }

                @Override
                public void onComplete() {
                    if (GamePreferences.getCoins() >= clickListener.adapter.getItem(clickListener.position).getPrice()) {
                        Toast.makeText(EditProfile___.this, "Avatar updated", Toast.LENGTH_SHORT).show();
                        clickListener.adapter.getItem(clickListener.position).purchase();
                        GamePreferences.setUserAvatar(clickListener.adapter.getItem(clickListener.position).getName(), true);
                        clickListener.adapter.notifyDataSetChanged();
                    } else {
                        EditProfile___.this.startActivity(new Intent(EditProfile___.this, SuperMarket.class).putExtra(GameUtils.STORE_EXTRA_KEY, true));
                        EditProfile___.this.overridePendingTransition(R.anim.outfromleft, 0);
                    }
                }
            }
        }

        /**
         * Holds the item_avatar_store views that onBindViewHolder resizes and fills.
         */
        public class AvatarViewHolder extends RecyclerView.ViewHolder {
            ImageView avatarImage;
            LinearLayout bottomLayout;
            TextView coinValue;
            FrameLayout frameLayout;
            ImageView glowImage;
            ImageView coinIcon;

            public AvatarViewHolder(View view) {
                super(view);
                avatarImage = (ImageView) view.findViewById(R.id.ivUserProfile);
                bottomLayout = (LinearLayout) view.findViewById(R.id.lin_bottom);
                coinValue = (TextView) view.findViewById(R.id.tv_coin_value);
                coinIcon = (ImageView) view.findViewById(R.id.iv_coin);
                frameLayout = (FrameLayout) view.findViewById(R.id.frm_main);
                glowImage = (ImageView) view.findViewById(R.id.iv_glow);
            }
        }

        /**
         * Callers must rebind after changing the mode, as refreshGrid does, because the item count
         * and the items change.
         */
        public void setMode(int newMode) {
            mode = newMode;
        }
    }

    /**
     * Uses the field's window token to pick the window whose keyboard is hidden, so nameEditText
     * must be attached.
     */
    public void hideKeyboard() {
        inputMethodManager = (InputMethodManager) getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * On API 23 to 32 it returns true only when write storage is granted. Otherwise it requests
     * that permission with code 1112 and returns false, and onRequestPermissionsResult opens the
     * picker once it is granted. On other API levels it returns true with no check.
     */
    public boolean checkStoragePermission() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 23 && sdkVersion < 33) {
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                return true;
            }
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1112);
            return false;
        }
        return true;
    }
}
