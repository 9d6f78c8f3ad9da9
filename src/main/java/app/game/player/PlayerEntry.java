/*
 * Holds one player's name, avatar URL, score and rank; only avatarUrl, a public field, can change
 * after construction.
 */
package app.game.player;

public class PlayerEntry {
    private String userName;
    public String avatarUrl;
    private int rank;
    private int score;

    /**
     * Score comes before rank in the arguments.
     */
    public PlayerEntry(String name,String imgUrl, int score, int rank) {
        this.userName=name;
        this.avatarUrl=imgUrl;
        this.score=score;
        this.rank=rank;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public String getUserName() {
        return userName;
    }
}
