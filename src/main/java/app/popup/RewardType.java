/*
 * Names the reward type that makes ChestRewardDialog show its double-collect button.
 */
package app.popup;

/**
 * Reward kinds for ChestRewardDialog.setRewardType; a coin chest is collected like LevelUpDialog's
 * TYPE_COLLECT, which also offers the 2x collect.
 */
class RewardType {
    static final int COIN = LevelUpDialog.TYPE_COLLECT;
}
