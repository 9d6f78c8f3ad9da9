/*
 * Shows an avatar from one of three string forms, tried in a fixed order: drawable resource name,
 * then file path, then Base64 image data. The other public loaders forward to loadAvatar, and
 * every path begins by clearing the view, so a string that fails leaves it blank.
 */
package utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.ImageView;

/**
 * An avatar view. The avatar string is a drawable name, a file path or a Base64 JPEG.
 */
public class UserImageView extends ImageView {

    public UserImageView(Context context) {
        super(context);
    }

    public UserImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAvatar(Activity activity, String avatar) {
        // Cleared first, so an avatar that fails to load does not leave the previous one showing.
        setImageDrawable(null);
        if (avatar == null || avatar.isEmpty()) {
            return;
        }
        // getIdentifier returns 0 when no drawable has this name, so a matching name is never
        // tried as a path or Base64.
        int id = activity.getResources().getIdentifier(avatar, "drawable", activity.getPackageName());
        if (id != 0) {
            setImageResource(id);
            return;
        }
        // decodeFile returns null when the path is missing or not an image, which moves on to
        // Base64.
        Bitmap bitmap = BitmapFactory.decodeFile(avatar);
        if (bitmap == null) {
            try {
                byte[] bytes = Base64.decode(avatar, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                bitmap = null;
            }
        }
        // A null bitmap here leaves the view empty.
        setImageBitmap(bitmap);
    }

    public void setProfileImage(Activity activity, String avatar) {
        loadAvatar(activity, avatar);
    }

    public void setAvatar(Activity activity, String avatar) {
        loadAvatar(activity, avatar);
    }

    public void loadImage(Activity activity, String avatar) {
        loadAvatar(activity, avatar);
    }

    public void resetImage(Activity activity) {
        // The activity argument is not used.
        setImageDrawable(null);
    }
}
