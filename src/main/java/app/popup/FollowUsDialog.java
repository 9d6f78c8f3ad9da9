/*
 * Shows a follow-us popup with two social buttons, a close button, a pair of swinging arrows and a
 * checkbox whose state is saved to GamePreferences. The constructor shows the dialog first, then
 * sizes the views, starts the arrow animation and sets immersive system UI. All three buttons
 * share one onTouch handler that tints a button on press and acts on release; lastClickTime drops
 * releases within 1000 ms of the last accepted one. The social buttons dismiss the dialog before
 * launching their link, and onStop cancels the animation started in the constructor.
 */
package app.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.ginrummy.R;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

public class FollowUsDialog extends Dialog implements View.OnTouchListener {

    private Context mContext;
    /**
     * elapsedRealtime of the last accepted release on any of the three buttons.
     */
    private long lastClickTime = 0;

    public FollowUsDialog(Context context) {
        super(context, R.style.Theme_Transparent);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_follwus);
        setCancelable(false);
        getWindow().getAttributes().windowAnimations = R.style.SlideAnimationPopup;
        // Shown before adjustLayout and the animation start, so the layout params are changed on a
        // window that is already up.
        show();
        adjustLayout();
        animateArrows();
        setupSystemUi();
    }

    /**
     * Assigned by animateArrows from the constructor, so it is set before onStop can run.
     */
    private AnimatorSet animatorSet;

    /** The endless arrows stop when any button dismisses the dialog. */
    @Override
    protected void onStop() {
        super.onStop();
        animatorSet.cancel();
    }

    private void animateArrows() {
        // Arrow 1 moves left and arrow 2 moves right by the same scaled offset. With REVERSE and
        // INFINITE, each 500 ms leg goes out and then back, making one full swing per second.
        int offset = GameUtils.scaleWidth(10);
        ObjectAnimator arrow1Animator = ObjectAnimator.ofFloat(findViewById(R.id.img_arrow1), View.TRANSLATION_X, -offset);
        arrow1Animator.setRepeatCount(ObjectAnimator.INFINITE);
        arrow1Animator.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator arrow2Animator = ObjectAnimator.ofFloat(findViewById(R.id.img_arrow2), View.TRANSLATION_X, offset);
        arrow2Animator.setRepeatCount(ObjectAnimator.INFINITE);
        arrow2Animator.setRepeatMode(ObjectAnimator.REVERSE);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(arrow1Animator, arrow2Animator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    private void openInstagram() {
        Uri uri = Uri.parse("https://www.instagram.com/example_studio");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Targets the Instagram app first. If no activity in that package handles the link, the
        // same link is opened by any handler that accepts it.
        instagramIntent.setPackage("com.instagram.android");
        try {
            mContext.startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        dismiss();
    }

    private void openFacebook() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/" + mContext.getResources().getString(R.string.facebook_page_id)));
            mContext.startActivity(intent);
        } catch (Exception e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/examplestudio")));

        }
    }

    /**
     * Besides sizing, this wires the checkbox and registers this dialog as the touch listener for
     * the three buttons, so onTouch receives all their events.
     */
    private void adjustLayout() {
        FrameLayout.LayoutParams lin_popup = ((FrameLayout.LayoutParams) findViewById(R.id.lin_popup).getLayoutParams());
        lin_popup.height = GameUtils.scaleSize(268);
        lin_popup.width = GameUtils.scaleSize(268) * 430 / 268;

        FrameLayout.LayoutParams lincenter = ((FrameLayout.LayoutParams) findViewById(R.id.lincenter).getLayoutParams());
        lincenter.topMargin = GameUtils.scaleSize(37);

        FrameLayout.LayoutParams btnClose_followus = ((FrameLayout.LayoutParams) findViewById(R.id.btnClose_followus).getLayoutParams());
        int imgBtnSize = GameUtils.scaleSize(50);
        btnClose_followus.height = imgBtnSize;
        btnClose_followus.width = imgBtnSize;
        // The top margin is 2/50 of the button size: a 50 px button gets 2 px.
        btnClose_followus.topMargin = imgBtnSize * 2 / 50;

        LinearLayout.LayoutParams img_arrow1 = ((LinearLayout.LayoutParams) findViewById(R.id.img_arrow1).getLayoutParams());
        img_arrow1.height = GameUtils.scaleSize(57);
        img_arrow1.width = GameUtils.scaleSize(57) * 55 / 57;

        LinearLayout.LayoutParams img_arrow2 = ((LinearLayout.LayoutParams) findViewById(R.id.img_arrow2).getLayoutParams());
        img_arrow2.height = GameUtils.scaleSize(57);
        img_arrow2.width = GameUtils.scaleSize(57) * 55 / 57;
        img_arrow2.leftMargin = GameUtils.scaleSize(57) * 10 / 57;

        LinearLayout.LayoutParams btn_fb = ((LinearLayout.LayoutParams) findViewById(R.id.btn_fb).getLayoutParams());
        btn_fb.height = GameUtils.scaleSize(73);
        btn_fb.width = GameUtils.scaleSize(73) * 70 / 73;
        btn_fb.leftMargin = GameUtils.scaleSize(73) * 8 / 73;

        LinearLayout.LayoutParams btn_insta = ((LinearLayout.LayoutParams) findViewById(R.id.btn_insta).getLayoutParams());
        btn_insta.height = GameUtils.scaleSize(73);
        btn_insta.width = GameUtils.scaleSize(73) * 70 / 73;
        btn_insta.leftMargin = GameUtils.scaleSize(73) * 8 / 73;

        FrameLayout.LayoutParams linbottom = ((FrameLayout.LayoutParams) findViewById(R.id.linbottom).getLayoutParams());
        linbottom.bottomMargin = GameUtils.scaleSize(8);

        CheckBox checkBox = ((CheckBox) findViewById(R.id.CheckBox));
        LinearLayout.LayoutParams checklayoutParams = ((LinearLayout.LayoutParams) checkBox.getLayoutParams());
        checklayoutParams.height = GameUtils.scaleSize(33);
        checklayoutParams.width = GameUtils.scaleSize(33) * 31 / 33;
        checklayoutParams.leftMargin = GameUtils.scaleSize(33) * 5 / 33;

        TextView textView = ((TextView) findViewById(R.id.tv_txt));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(18));
        textView.setTypeface(GamePreferences.fontRegular);

        ((CheckBox) findViewById(R.id.CheckBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves each toggle as it happens, not on dismiss.
                GamePreferences.setFollwus(isChecked);
            }
        });

        findViewById(R.id.btn_fb).setOnTouchListener(this);
        findViewById(R.id.btn_insta).setOnTouchListener(this);
        findViewById(R.id.btnClose_followus).setOnTouchListener(this);
    }

    private void setupSystemUi() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
            });
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        ImageView imageView = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The press tints the button with Checkcolor over its pixels (SRC_ATOP), and a
                // release or cancel clears it.
                imageView.setColorFilter(mContext.getResources().getColor(R.color.Checkcolor), PorterDuff.Mode.SRC_ATOP);
                break;
            case MotionEvent.ACTION_UP:
                imageView.clearColorFilter();
                // A debounced release still has its tint cleared, but no action runs and the touch
                // returns false.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return false;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(mContext.getApplicationContext()).playSound(SoundManager.buttonClickSound);
                // Buttons are matched by identity against findViewById. dismiss runs first, so
                // onStop stops the arrows before the link opens.
                if (v == findViewById(R.id.btn_fb)) {
                    dismiss();
                    openFacebook();
                } else if (v == findViewById(R.id.btn_insta)) {
                    dismiss();
                    openInstagram();
                } else if (v == findViewById(R.id.btnClose_followus)) {
                    dismiss();
                }
                break;
            // Cancel clears the tint without running any action.
            case MotionEvent.ACTION_CANCEL:
                imageView.clearColorFilter();
                break;
        }
        // Returns true so that the view keeps receiving the gesture through ACTION_UP.
        return true;
    }
}
