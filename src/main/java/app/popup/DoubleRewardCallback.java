/*
 * Relays a finished ad back to the level-up dialog, which then pays the doubled reward for the
 * stored type and coins.
 */
package app.popup;

import GoogleClasses.GAdCallback;

class DoubleRewardCallback implements GAdCallback {
    final DoubleRewardClick click;

    DoubleRewardCallback(DoubleRewardClick click) {
        this.click = click;
    }

    @Override
    public void onComplete() {
        click.levelUp.finishWithReward(click.type, click.coins);
    }
}
