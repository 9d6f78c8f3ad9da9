package quareRo.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlario.ginrummy.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;
import utility.UserImageView;

import quareRo.MultiplayerActivity;
import quareRo.support.ServerSeatHelper;

/**
 * Chat window with a message list, a text input, quick-message templates and emojis. Each send
 * path ends by calling closeDialog, which also notifies the listener.
 */
public class ChatDialog extends Dialog implements OnFocusChangeListener {

   private ArrayList<ChatMessage> messages;

   private ChatAdapter chatAdapter;

   private Activity activity;

   private InputMethodManager inputManager;

   private EditText inputField;
   private ChatListener listener;

   private TextView unreadBadge;

   private int unreadCount;

   private RecyclerView chatList;

   /** The send or template timer still pending; closing the dialog cancels it. */
   private Timer closeTimer;

   public ChatDialog(Activity context, TextView unreadBadge, ChatListener listener) {
      super(context, R.style.Theme_Transparent11);
      this.activity = context;
      this.listener = listener;
      this.unreadBadge = unreadBadge;
      // Android requires the title feature to be requested before setContentView adds content.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.dialog_layout_chat);
      // The back key does not close the dialog. Only closeDialog, reached from the close, send,
      // template and emoji handlers, hides it.
      setCancelable(false);
      if (getWindow() != null) {
         getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
      }
      // setupViews must run first because it creates messages and chatAdapter. Both are used later
      // by addMessage and scrollChatToEnd.
      setupViews();
      updateUnreadBadge(0);
      setupTemplets();
      setupEmojis();
   }

   /**
    * The badge is hidden at zero and shows the count otherwise.
    */
   private void updateUnreadBadge(int count) {
      unreadCount = count;
      unreadBadge.setText(String.valueOf(count));
      unreadBadge.setVisibility(unreadCount == 0 ? View.GONE : View.VISIBLE);
   }

   private void setupViews() {
      int frmChatHeight = GameUtils.scaleHeight(49);
      LayoutParams params = (LayoutParams) findViewById(R.id.frmChat).getLayoutParams();
      params.height = frmChatHeight;
      // The bottom margin keeps a 20:49 ratio to the frame height, e.g. a height of 98 gives a
      // margin of 40.
      params.bottomMargin = (frmChatHeight * 20) / 49;
      int popupHeight = GameUtils.scaleHeight(31);
      FrameLayout.LayoutParams frmLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.tvChatPopupTitle).getLayoutParams();
      // Width follows a 73:31 ratio to height, e.g. a height of 62 gives a width of 146. Integer
      // division truncates.
      frmLayoutParams.width = popupHeight * 73 / 31;
      frmLayoutParams.height = popupHeight;


      int closeSize = GameUtils.scaleHeight(48);
      frmLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.table_close).getLayoutParams();
      frmLayoutParams.height = closeSize;
      // The close button keeps a 110:48 ratio, e.g. a height of 96 gives a width of 220.
      frmLayoutParams.width = (closeSize * 110) / 48;
      params = (LayoutParams) findViewById(R.id.send_btn).getLayoutParams();
      // Copies the input's height as set in the layout, before any later change to it.
      params.height = findViewById(R.id.chat_ed).getLayoutParams().height;

      int templetWidth = GameUtils.scaleWidth(224);
      params = (LayoutParams) findViewById(R.id.frm_templets).getLayoutParams();
      params.width = templetWidth;
      findViewById(R.id.frm_templets).setPadding(0, 0, GameUtils.scaleWidth(2), GameUtils.scaleHeight(8));

      ((FrameLayout.LayoutParams) findViewById(R.id.emoji_recyclerview).getLayoutParams()).topMargin = GameUtils.scaleHeight(40);
      ((FrameLayout.LayoutParams) findViewById(R.id.templet_recyclerview).getLayoutParams()).topMargin = GameUtils.scaleHeight(40);
      ((FrameLayout.LayoutParams) findViewById(R.id.radioGroup).getLayoutParams()).height = GameUtils.scaleHeight(40);
      ((RadioButton) findViewById(R.id.rbutton1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(19));
      ((RadioButton) findViewById(R.id.rbutton1)).setTypeface(GamePreferences.fontBold);
      ((RadioButton) findViewById(R.id.rbutton1)).setPadding(0, 0, 0, GameUtils.scaleHeight(4));
      ((RadioButton) findViewById(R.id.rbutton2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(19));
      ((RadioButton) findViewById(R.id.rbutton2)).setTypeface(GamePreferences.fontBold);
      ((RadioButton) findViewById(R.id.rbutton2)).setPadding(0, 0, 0, GameUtils.scaleHeight(4));


      chatList = findViewById(R.id.chat_recyclerview);
      int pad = GameUtils.scaleHeight(5);
      chatList.setPadding(pad, pad, pad, pad);

      messages = new ArrayList<>();
      inputField = findViewById(R.id.chat_ed);
      inputField.setOnFocusChangeListener(this);
      inputManager = (InputMethodManager) activity.getSystemService(
              Context.INPUT_METHOD_SERVICE);

      if (inputManager != null) {
         inputManager.showSoftInput(inputField, 0);
      }

      findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);

            // The text is trimmed, so input made only of whitespace sends nothing and leaves the
            // field as it is.
            String msg = inputField.getText().toString().trim();
            if (msg.length() > 0) {
               inputField.setText("");
               inputField.clearFocus();

               if (inputManager != null) {
                  inputManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
               }

               if (listener != null) {
                  listener.onMessageSent(msg);
               }

               // After one second closeDialog runs on the Timer's own thread, not the UI thread.
               // So listener.onDismiss is called from that thread too. Cancelling ends the thread.
               final Timer timer = closeTimer = new Timer();
               timer.schedule(new TimerTask() {
                  @Override
                  public void run() {
                     closeDialog();
                     timer.cancel();
                  }
               }, 1000);
            }
         }
      });

      findViewById(R.id.table_close).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
            closeDialog();
         }
      });

      inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // This fires on Search, Done, or an Enter key-down, because && binds tighter than ||.
            // Shift+Enter does not send. False is returned in every case, so the event is never
            // consumed.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
               if (null == event || !event.isShiftPressed()) {
                  findViewById(R.id.send_btn).performClick();
               }
               return false;
            }
            return false;
         }
      });

      // Runs before the RadioGroup listener is attached, so this initial selection does not
      // trigger it.
      findViewById(R.id.rbutton1).performClick();

      ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rbutton1) {
               // A tab switches lists only if the target list already has an adapter. Otherwise
               // both visibilities stay as they are.
               if (((RecyclerView) findViewById(R.id.emoji_recyclerview)).getAdapter() != null) {
                  ((RecyclerView) findViewById(R.id.emoji_recyclerview)).scrollToPosition(0);
                  findViewById(R.id.emoji_recyclerview).setVisibility(View.VISIBLE);
                  findViewById(R.id.templet_recyclerview).setVisibility(View.GONE);
               }
            } else if (checkedId == R.id.rbutton2) {
               if (((RecyclerView) findViewById(R.id.templet_recyclerview)).getAdapter() != null) {
                  ((RecyclerView) findViewById(R.id.templet_recyclerview)).scrollToPosition(0);
                  findViewById(R.id.templet_recyclerview).setVisibility(View.VISIBLE);
                  findViewById(R.id.emoji_recyclerview).setVisibility(View.GONE);
               }
            }
         }
      });

      chatList.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
      // The adapter shares the same messages list. addMessage does not notify it; scrollChatToEnd
      // does.
      chatAdapter = new ChatAdapter(messages);
      chatList.setAdapter(chatAdapter);
   }

   void setupTemplets() {
      String[] strings = activity.getResources().getStringArray(R.array.TempletsStrings);
      RecyclerView recyclerView = findViewById(R.id.templet_recyclerview);
      recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
      recyclerView.setAdapter(new TempletAdapter(strings));
   }

   /**
    * onDismiss is called only when the dialog was showing, so a close followed by a pending timer
    * reports it once; the pending timer is cancelled, so it cannot close a reopened chat.
    */
   public void closeDialog() {
      if (closeTimer != null) {
         closeTimer.cancel();
      }
      if (isShowing()) {
         ChatDialog.this.dismiss();

         if (this.listener != null) {
            this.listener.onDismiss();
         }
      }
   }

   void setupEmojis() {
      // Collect emoji_1, emoji_2, ... until no drawable with the next number exists
      ArrayList<String> emojis = new ArrayList<>();
      while (true) {
         // A gap in the numbering ends the list. For example, emoji_1 to emoji_3 plus emoji_5
         // yields three entries.
         int emojiId = activity.getResources().getIdentifier("emoji_" + (emojis.size() + 1), "drawable", activity.getPackageName());
         if (emojiId == 0) {
            break;
         } else {
            emojis.add("emoji_" + (emojis.size() + 1));
         }
      }
      ((RecyclerView) findViewById(R.id.emoji_recyclerview)).setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
      ((RecyclerView) findViewById(R.id.emoji_recyclerview)).addItemDecoration(new RecyclerView.ItemDecoration() {
         @Override
         public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = GameUtils.scaleHeight(4);
            outRect.bottom = GameUtils.scaleHeight(4);
         }
      });
      ((RecyclerView) findViewById(R.id.emoji_recyclerview)).setAdapter(new EmojiAdapter(emojis));
   }

   /**
    * Does nothing while the dialog is hidden. Otherwise it refreshes the whole list on the UI
    * thread and jumps to the last message.
    */
   public void scrollChatToEnd() {
      if (isShowing()) {
         activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               chatAdapter.notifyDataSetChanged();
               chatAdapter.scrollToItem(chatAdapter.getItemCount() - 1);
            }
         });
      }
   }

   /**
    * Calling this always clears the unread count, even when the dialog is already showing or the
    * activity is finishing.
    */
   public void showChat() {
      updateUnreadBadge(0);
      if (activity != null) {
         if (!activity.isFinishing() && !isShowing()) {
            if (getWindow() != null) {
               // The window is shown as non-focusable, given the activity's system UI visibility
               // flags, and only then made focusable. This way, showing it does not change the
               // activity's system bar state.
               getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                       WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

            show();

            inputField.clearFocus();

            if (getWindow() != null) {
               getWindow().getDecorView().setSystemUiVisibility(
                       activity.getWindow().getDecorView().getSystemUiVisibility());

               getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

            scrollChatToEnd();
         }
      } else {
         show();
      }
   }

   /**
    * Unread messages are counted only for other players' messages that arrive while the dialog is
    * hidden. The list is not refreshed here.
    */
   public void addMessage(ChatMessage chatMessage) {
      messages.add(chatMessage);
      if (!chatMessage.isMine() && !isShowing()) {
         updateUnreadBadge(unreadCount + 1);
      }
   }

   @Override
   public void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
         // The Handler uses the looper of the calling thread. The scroll runs 400 ms after the
         // input gains focus.
         new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               chatAdapter.scrollToItem(chatAdapter.getItemCount() - 1);
            }
         }, 400);
      }
   }

   /**
    * onMessageSent receives typed text and template text. onEmojiSelected receives a drawable name
    * such as "emoji_1".
    */
   public interface ChatListener {
      void onDismiss();

      void onMessageSent(String message);

      void onEmojiSelected(String text);
   }

   public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
      private ArrayList<ChatMessage> messages;

      ChatAdapter(ArrayList<ChatMessage> messages) {
         this.messages = messages;
      }

      @Override
      public int getItemCount() {
         return messages.size();
      }

      @Override
      public int getItemViewType(int position) {
         // View type 1 is the local player's message and 0 is anyone else's. onCreateViewHolder
         // uses the same mapping to pick the layout.
         return messages.get(position).isMine() ? 1 : 0;
      }

      @Override
      public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
         final ChatMessage message = messages.get(position);
         ChatHolder chatHolder = (ChatHolder) holder;
         int senderId = message.getId();
         LayoutParams params = (LayoutParams) chatHolder.picFrame.getLayoutParams();
         params.width = params.height = GameUtils.scaleHeight(55);
         chatHolder.avatar.setPadding(GameUtils.scaleWidth(5), GameUtils.scaleHeight(5), GameUtils.scaleWidth(5), GameUtils.scaleHeight(5));
         chatHolder.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleWidth(14));
         chatHolder.messageText.setTypeface(GamePreferences.fontRegular);
         chatHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleWidth(14));
         chatHolder.nameText.setTypeface(GamePreferences.fontRegular);
         chatHolder.nameText.setEllipsize(TextUtils.TruncateAt.END);
         // The message id is used directly as the key into MultiplayerActivity.players. It must be
         // a key present there.
         chatHolder.avatar.setAvatar(activity, MultiplayerActivity.players.get(senderId).getAvatar());

         // Ids matching neither seat leave the ring background unchanged.
         if (senderId == ServerSeatHelper.toRelativeSeat(GameUtils.pinkSeat)) {
            chatHolder.ring.setBackgroundResource(R.drawable.pl_pink_ring);
         } else if (senderId == ServerSeatHelper.toRelativeSeat(GameUtils.greenSeat)) {
            chatHolder.ring.setBackgroundResource(R.drawable.pl_green_ring);
         }

         chatHolder.messageText.setText(message.getMessage());
         chatHolder.nameText.setText(message.getSenderName());
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View v;
         LayoutInflater inflater = LayoutInflater.from(parent.getContext());
         if (viewType == 1) {
            v = inflater.inflate(R.layout.item_chat_user, parent, false);
         } else {
            v = inflater.inflate(R.layout.item_chat_opponent, parent, false);
         }

         return new ChatHolder(v);
      }

      /**
       * Positions of 0 or less are ignored. This covers an empty list (-1) and a single message.
       */
      void scrollToItem(int position) {
         if (position > 0) {
            chatList.scrollToPosition(position);
         }
      }

      class ChatHolder extends RecyclerView.ViewHolder {
         FrameLayout picFrame;
         UserImageView avatar;
         ImageView ring;
         TextView nameText;
         TextView messageText;

         ChatHolder(View itemView) {
            super(itemView);
            picFrame = itemView.findViewById(R.id.frmPic);
            avatar = itemView.findViewById(R.id.ivProfile);
            messageText = itemView.findViewById(R.id.tvchat);
            nameText = itemView.findViewById(R.id.tvName);
            ring = itemView.findViewById(R.id.picRing);
         }
      }
   }

   public class TempletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
      private String[] templets;


      TempletAdapter(String[] templets) {
         this.templets = templets;
      }

      @Override
      public int getItemCount() {
         return templets.length;
      }


      @Override
      public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
         TempletHolder templetHolder = (TempletHolder) holder;

         LayoutParams params = (LayoutParams) templetHolder.label.getLayoutParams();
         params.width = GameUtils.scaleWidth(205);
         params.topMargin = GameUtils.scaleHeight(10);
         templetHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(14));
         templetHolder.label.setTypeface(GamePreferences.fontBold);
         templetHolder.label.setText(templets[position]);
         templetHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (listener != null) {
                  // A template is sent as a message as soon as it is tapped. The dialog closes 500
                  // ms later on the Timer's thread.
                  listener.onMessageSent(templets[position]);
               }

               final Timer timer = closeTimer = new Timer();
               timer.schedule(new TimerTask() {
                  @Override
                  public void run() {
                     closeDialog();
                     timer.cancel();
                  }
               }, 500);
            }
         });
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         LayoutInflater inflater = LayoutInflater.from(parent.getContext());

         return new TempletHolder(inflater.inflate(R.layout.item_chat_templets, parent, false));
      }

      class TempletHolder extends RecyclerView.ViewHolder {
         TextView label;

         TempletHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_chat_templet);
         }
      }
   }

   class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder> {
      FrameLayout.LayoutParams params;
      ArrayList<String> emojiNames;


      public EmojiAdapter(ArrayList<String> emojiNames) {
         this.emojiNames = emojiNames;
      }

      @Override
      public int getItemCount() {
         return emojiNames.size();
      }


      @Override
      public void onBindViewHolder(final EmojiHolder holder, final int position) {
         params = (FrameLayout.LayoutParams) holder.frame.getLayoutParams();
         params.height = params.width = GameUtils.scaleHeight(65);
         holder.thumb.setPadding(GameUtils.scaleHeight(5), GameUtils.scaleHeight(5), GameUtils.scaleHeight(5), GameUtils.scaleHeight(5));
         // The drawable is resolved again by name from the list built in setupEmojis.
         holder.thumb.setImageResource(activity.getResources().getIdentifier(emojiNames.get(position), "drawable", activity.getPackageName()));
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               if (listener != null) {
                  listener.onEmojiSelected(emojiNames.get(position));
               }

               // Unlike the text and template paths, an emoji closes the dialog immediately on the
               // UI thread.
               closeDialog();
            }
         });
      }

      @Override
      public ChatDialog.EmojiAdapter.EmojiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View v = LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.item_animated_chat, parent, false);
         return new EmojiAdapter.EmojiHolder(v);
      }

      public class EmojiHolder extends RecyclerView.ViewHolder {
         FrameLayout frame;
         ImageView thumb;

         public EmojiHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frm_main);
            thumb = itemView.findViewById(R.id.iv_emojiThumb);
         }
      }
   }
}
