package com.dorlario.ginrummy;

class RoundEndTask implements Runnable {

    final RoundScoreTask scoreTask;

    RoundEndTask(RoundScoreTask scoreTask) {
        this.scoreTask = scoreTask;
    }

    @Override
    public void run() {
        // The card bitmap cache is cleared before the score card is shown. A null cache is
        // skipped.
        if (scoreTask.playing_new.cardBitmapCache != null)
            scoreTask.playing_new.cardBitmapCache.clear();
        scoreTask.playing_new.showScoreCard(scoreTask.playing_new.gameOver, scoreTask.index, scoreTask.position);
    }
}
