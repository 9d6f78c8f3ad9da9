/*
 * A value object for one player's coins, avatar, name and id. Gson writes fields by their names,
 * so renaming a field changes the JSON every device sends and reads.
 */
package quareRo.MultiPlayerData.Models;

/**
 * One player of a room: kept in MultiplayerActivity.players (the host is entry 0, then the
 * players in join order) and sent to every player as message 1 with Gson.
 */
public class PlayerInfo {
    private long coins;
    private String image;
    private String name;
    private int id;
    /**
     * Set by the constructor; this class exposes no getter for it.
     */
    private boolean flag;

    public PlayerInfo(long coins, String image, String name, int id, boolean flag) {
        this.coins = coins;
        this.image = image;
        this.name = name;
        this.id = id;
        this.flag = flag;
    }

    public long getCoins() {
        return coins;
    }

    /** The avatar as a Base64 JPEG string. */
    public String getImage() {
        return image;
    }

    public String getAvatar() {
        return getImage();
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return getName();
    }

    /**
     * The player's id, given by the creator of the object.
     */
    public int getId() {
        return id;
    }
}
