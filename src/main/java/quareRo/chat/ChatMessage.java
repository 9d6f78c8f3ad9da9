package quareRo.chat;

import quareRo.MultiplayerActivity;

public class ChatMessage {
   private String message;
   private int id;
   private String senderName;

   private int playerTag;

   public ChatMessage(int id, String senderName, String message, int playerTag) {
      this.message = message;
      this.id = id;
      this.senderName = senderName;
      this.playerTag = playerTag;
   }

   public String getMessage() {
      return message;
   }

   public String getSenderName() {
      return senderName;
   }

   public int getId() {
      return id;
   }

   /**
    * A message counts as the local player's only when its playerTag equals
    * MultiplayerActivity.selfIndex, read at the moment of the call.
    */
   public boolean isMine() {
      return playerTag == MultiplayerActivity.selfIndex;
   }
}
