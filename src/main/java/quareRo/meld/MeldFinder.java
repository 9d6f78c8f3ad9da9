package quareRo.meld;

import app.game.player.Card;
import meld.Meld;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Groups cards into melds. Throughout, meld type 1 marks a set and type 2 a run, and a card is
 * worth its rank capped at 10 points. Many methods reorder or shrink the lists they are given.
 */
public class MeldFinder {
	/**
	 * Finds a run of three or more cards of same suit in ascending order
	 * @param cards List containing the unmelded card for a player
	 * @param sort Sort flag, sorts the list in place if true
	 * @return ArrayList with a run of three or more cards of the same suit in ascending order, null if not found
	 */
	private ArrayList<Card> findRun(ArrayList<Card> cards, boolean sort) {
		int type = 0;
		int run_size = 0;
		int rank;
		String suit = "";
		
		if (sort){
			Collections.sort(cards);
		}

		// Only neighbouring cards are compared, using Card's natural order when sort is set. The
		// first run of three or more is returned when a card breaks it, so a longer run comes back
		// whole. Example: 3♠4♠5♠6♠9♥ gives 3♠ to 6♠.
		ArrayList<Card> ret = new ArrayList<>();
		rank = -1;
		for (int i = 0; i < cards.size(); i++) {
			Card currCard = cards.get(i);

			switch (type) {
			case 0: // Check for run
				if (rank == -1) {
					rank = currCard.getRank();
					run_size++;
					suit = currCard.getSuit();
					ret.add(currCard);
				} else if (currCard.getSuit().contentEquals(suit)
						&& currCard.getRank() == rank + 1) {
					rank = currCard.getRank();
					run_size++;
					ret.add(currCard);
				} else {
					if (run_size >= 3) {
						return ret;
					}

					rank = currCard.getRank();
					suit = currCard.getSuit();

					ret.clear();
					ret.add(currCard);

					run_size = 1;
				}

				break;
			}

		}
		if(run_size >= 3){
			return ret;
		}
		return null;
	}
    /**
     * Finds a set of three or more cards of identical rank
     * @param  cards, a list containing a players unmelded cards
     * @param  sort Sort flag, sorts the list by descending rank in place if true
     * @return A set of three or more cards of identical rank, null if not found
     */
 	private ArrayList<Card> findSet(ArrayList<Card> cards, boolean sort) {
 		int rank;
		int extracted = 0;
		
		if (sort){
			sortByRankDesc(cards);
		}
		
		// Only neighbouring equal ranks are grouped; sorting by rank first brings all cards of a
		// rank together. The first group of three or more is returned, so 9 9 9 5 5 5 gives the
		// nines.
		ArrayList<Card> ret = new ArrayList<>();
		rank = -1;
		for(int i = 0; i < cards.size(); i++){
					Card currCard = cards.get(i);

					if (rank == -1) {
						rank = currCard.getRank();

						extracted++;
						ret.add(currCard);
					} else if (currCard.getRank() == rank) {
						extracted++;
						ret.add(currCard);
					} else {
						if (extracted >= 3) {
							return ret;
						}
						rank = currCard.getRank();

						ret.clear();
						ret.add(currCard);

						extracted = 1;
					}

		}
		if (extracted >= 3) {
			return ret;
		}
		return null;
	}
    /**
	 * Checks if hand has a pair of given rank
 	 * @param rank Pair rank
     * @param hand List containing the player's hand to be checked
	 * @return true if the hand holds exactly two cards of that rank
	 */
	private boolean hasPairOfRank(ArrayList<Card> hand, int rank){
		int rank_match = 0;
		
		// Null entries are removed from the caller's list in place before counting.
		for (int i = 0; i < hand.size(); i++) {
			if(hand.get(i) == null){
				hand.remove(hand.get(i));
			}
		}
		
		for (int i = 0; i < hand.size(); i++) {
			if (hand.get(i).getRank() == rank) {
				rank_match++;
			}			
		}
		
		// Three or four matching cards give false.
		return (rank_match == 2);
	}
	/**
     * Checks if the hand contains a certain card
     * @param hand A List containing the player's hand to be checked
	 * @param rank The rank of the card to be found
	 * @param suit The suit of the card to be found
	 * @return true if the player has the given card in hand
	 */
	private boolean containsCard(ArrayList<Card> hand, int rank, int suit){
		for(int i = 0; i < hand.size(); i++){
			if(hand.get(i).getRank() == rank && hand.get(i).getSuitInt() == suit)
				return true;
		}
		return false;
	}
	/**
     * Finds cards of the same suit that are one or two ranks apart
	 * @param cards list containing a players unmelded cards
     * @return ArrayList<Card> loose cards that could grow into runs
	 */
	private ArrayList<Card> findLooseRuns(ArrayList<Card> cards){
		ArrayList<Card> oneSuitTwoRun = new ArrayList<>();
		ArrayList<Card> cardsCopy = new ArrayList<>(cards);
		boolean added = false;
		// sortBySuit puts higher suit values first and lower ranks first within a suit; reversed,
		// each suit starts at its highest rank, as the search below looks down from a card.
		sortBySuit(cardsCopy); //sort hand by suit 
		Collections.reverse(cardsCopy);
		
		while(!cardsCopy.isEmpty()){
			Card central = cardsCopy.get(0);
			for(Card j : cardsCopy){
				if(j.getSuitInt() == central.getSuitInt() && (j.getRank() == central.getRank() - 1 || j.getRank() == central.getRank() - 2)){
					oneSuitTwoRun.add(j);
					if(!added){ //prevent duplicates
						oneSuitTwoRun.add(central);
					}
					added = true;
				}
			}
			if(!added){
				cardsCopy.remove(central);
			}else{
				cardsCopy.removeAll(oneSuitTwoRun);
				added = false;
			}
		}
		// The loop above ends only when cardsCopy is empty, so this refills it with every card not
		// yet grouped.
		cardsCopy.addAll(cards);
		cardsCopy.removeAll(oneSuitTwoRun);
		int i  = 0;
		if(oneSuitTwoRun.size() > 0){
			// Each grouped card pulls in same-suit cards one or two ranks below it. The loop
			// condition rereads the size, so cards added here are expanded too.
			do{
				if(!cardsCopy.isEmpty()){
					Card central = oneSuitTwoRun.get(i);
					for(Card j: cardsCopy){
						if(j.getSuitInt() == central.getSuitInt() && (j.getRank() == central.getRank() - 1 || j.getRank() == central.getRank() - 2)){
							oneSuitTwoRun.add(j);
						}
					}
					cardsCopy.removeAll(oneSuitTwoRun);				
				}else{
					break;
				}
				i++;	
			}while(i<oneSuitTwoRun.size());
		}
		return oneSuitTwoRun;
	}
	/**
     * Finds the cards of the same rank as the given card;
     * with two or more of them, the card forms a set
	 * @param card A lone card
	 * @param hand containing a players unmelded cards
     * @return the matching cards followed by the given card, null if fewer than two match
	 */
	private ArrayList<Card> findSetWith(Card card, ArrayList<Card> hand) {
        ArrayList<Card> cards = new ArrayList<>(4);
		
		// The given card is not skipped, so if hand holds it, it is counted and appears twice in
		// the result.
		for(int i = 0; i < hand.size(); i++){
			
			if(card.getRank() == hand.get(i).getRank()){
				cards.add(hand.get(i));
			}		
		}
		
		// Two matches plus the card make the three needed for a set.
		if(cards.size() >= 2){
			
			cards.add(card);
			
			return cards;
		}
		
		return null;
	}
	/**
     * Finds three or more cards of the same rank,
     * trying the highest rank first
     * @param  hand A list containing the players unmelded cards
     * @return An ArrayList<Card> set of three or more cards, null if not found
     */
	ArrayList<Card> findAnySet(ArrayList<Card> hand){
		ArrayList<Card> cards = new ArrayList<>();
		cards.addAll(hand);
		sortByRank(cards);
		ArrayList<Card> ret = new ArrayList<>();
		
		// Tries ranks 13 down to 1, so the highest rank with three or more cards wins, and a rank
		// outside that range is never grouped. All cards of the winning rank are returned, not
		// just three.
		int i = 13;
		while(i > 0){
			for(int j = 0; j < cards.size(); j++){
				if(cards.get(j).getRank() == i){
						ret.add(cards.get(j));
				}
			}
			if(ret.size() >= 3){
				return ret;		
			}
			ret.clear();
			i--;
		}
		return null;
	}
	/**
     * Divides a hand into possible melds then the remaining cards
     * are ordered around those cards on the table so when a player grabs a card from the table
     * he can more easily determine the best placements for that card
     * @param hand ArrayList containing the player's hand
     * @param awayFrom ArrayList containing the cards that are on top of the discard pile
	 * @return ArrayList of Cards with the melded and ordered cards at the front of the list 
	 */
	public ArrayList<Card> arrangeHand(ArrayList<Card> hand, ArrayList<Card> awayFrom){
		// hand is changed in place and returned: meld cards first in meld order, then the cards
		// ordered by orderAroundCards, then the rest.
		ArrayList<Card> arranged = new ArrayList<Card>(hand);
		ArrayList<Meld> melds = bestMelds(arranged);
		arranged.clear();
		for(Meld meld : melds){
			arranged.addAll(meld.getCards());
			hand.removeAll(meld.getCards());
		}
		ArrayList<Card> orderCards = orderAroundCards(hand, awayFrom);
		for(Card card : orderCards){
			hand.remove(card);
			arranged.add(card);
		}
		// Clearing these from hand before the insert keeps each card in the result once.
		hand.removeAll(arranged);
		hand.addAll(0, arranged);
		return hand;
	}
	 /**
     * tries to take a card from a run and add it to a set when only two melds on the board 
     * @param run of possible melds
     * @param loose list of cards from 2 suit runs 
	 * @return new set Meld including the taken card, null if none was found
	 */
	Meld tryTakeSet(ArrayList<Card> run, ArrayList<Card> loose){
		ArrayList<Card> tempSet = new ArrayList<Card>();
		
		// Positions that can leave the run while at least three cards stay: k <= leftOuter takes
		// cards 0..k, and k >= rightOuter takes k..end. For five cards leftOuter is 1 and
		// rightOuter is 3, so k may be 0, 1, 3 or 4. For four cards k may be 0 or 3. Callers pass
		// runs of four or more cards.
		int leftOuter = run.size() - 4;
		int rightOuter = (run.size() == 4) ? 3 : run.size() - 2;
		Card temp;
		
		for(int k = 0; k < run.size();k++){
			if(!(k <= leftOuter || k >= rightOuter)){
				continue;
			}
				temp = run.get(k);
				tempSet.clear();
				tempSet.add(temp);
				for(int j = 0; j < loose.size(); j++){
					Card check = loose.get(j);
					if(temp.getRank() == check.getRank()){
						tempSet.add(check);
					}
				}
				// The run card plus at least two loose cards of its rank.
				if(tempSet.size() >= 3){
					ArrayList<Card> takeCards = new ArrayList<>();

					if(k <= leftOuter){
						for(int z = 0; z <= k; z++){
							takeCards.add(run.get(z));
						}
					}else if(k >= rightOuter){
						for(int z = k; z < run.size(); z++){
							takeCards.add(run.get(z));
						}
					}
					// Every card between the taken one and the run's end leaves the run, but the
					// new set holds only the taken card plus the matching loose cards. The loose
					// list itself is left unchanged.
					run.removeAll(takeCards);
					Meld newSet = new Meld();
                    newSet.setCards(tempSet);
					newSet.setType(1);
					return newSet;
				}
			}
		return null;		
	}
	/**
    * Scans through a sorted arraylist and groups the cards into melds;
    * with one or two melds, the last card of a long last meld may be
    * moved into a new meld with the cards that follow it
	 * @param cards to group into runs and sets if possible
	 * @return the melds found
	 */
	public ArrayList<Meld> buildMelds(ArrayList<Card> cards){
		// Each scan restarts at the index where the previous meld ended, so members of a meld must
		// sit next to each other in cards. A null scan ends the loop.
		ScanResult result = scanGroup(cards, 0);
		ArrayList<Meld> melds = new ArrayList<Meld>();
		while(result != null){
			ArrayList<Card> toSetMeld = result.getSetCards();
			ArrayList<Card> toRunMeld = result.getRunCards();
			Meld newMeld = new Meld();
			// When the scanned cards hold both a set and a run of three, the set is taken.
			if(toSetMeld.size() >= 3){
				newMeld.setType(1);
				newMeld.setCards(toSetMeld);
			}else{
				newMeld.setType(2);
				newMeld.setCards(toRunMeld);
			}
			melds.add(newMeld);
			result = scanGroup(cards, result.getEndIndex());
		}
		// With one or two melds, the last card of a meld of four or more may leave it. Example:
		// last meld 5♥6♥7♥8♥ followed by 8♣ 8♦ in cards gives a new set 8♥8♣8♦ and leaves 5♥6♥7♥.
		if(melds.size() > 0 && melds.size() <= 2){
			Meld lastMeld;
			
			int starting = 0;
			
			lastMeld = melds.get(melds.size() - 1);
			ArrayList<Card> testCards = lastMeld.getCards();
			if(testCards.size() >= 4){
				
				Card starter = testCards.get(testCards.size() - 1);
			
				for(int i = 0; i < cards.size(); i++){
					// The card is located by its toString text, and the first match wins. starting
					// is the index just after it.
					if(starter.toString().equals(cards.get(i).toString())){
						starting = i+1;
						break;
					}
				}
				if(starting < cards.size() && starter.getRank() == cards.get(starting).getRank()){
					Meld tryTake = new Meld();
					
					tryTake.withCard(starter);
					tryTake.withCard( cards.get(starting));
					
					if(starting+1 < cards.size() && starter.getRank() == cards.get(starting+1).getRank()){
						
						tryTake.addCard(cards.get(starting+1));
						tryTake.setType(1);
						lastMeld.removeCard(starter);
						
						melds.add(tryTake);
					}
					// Once a same-rank card follows, the method returns here even when no third
					// card completes the set, so the run branch below is not tried.
					return melds;
				}else{
					// Example: a last set 7♠7♥7♦7♣ followed by 8♣9♣ moves 7♣ into the run 7♣8♣9♣,
					// leaving three sevens.
					if(starting < cards.size() && starter.getRank()+1 == cards.get(starting).getRank() && starter.getSuit().equals(cards.get(starting).getSuit())){
						Meld tryTake = new Meld();
						tryTake.withCard(starter);
						tryTake.withCard( cards.get(starting));
						
						if(starting+1 < cards.size() && starter.getRank()+2 == cards.get(starting+1).getRank() && starter.getSuit().equals(cards.get(starting+1).getSuit())){

							tryTake.addCard(cards.get(starting+1));
							tryTake.setType(2);
							lastMeld.removeCard(starter);
							
							melds.add(tryTake);
							
							return melds;
						}
					}
				}			
			}
		}
		return melds;
	}
	/**
     * determines if a group of cards could be a run
     * must be in ascending order from an identical suit
	 * @param cards
	 * @return true if run
	 */
	public boolean isRun(ArrayList<Card> cards){
		// Sorts the caller's list in place. Lists of zero or one card return true.
		Collections.sort(cards);
		
		for(int i = 0; i < cards.size()-1;i++){
			
			if(!cards.get(i).getSuit().equals(cards.get(i+1).getSuit())){
				return false;
			}else{
				if(cards.get(i).getRank()+1 != cards.get(i+1).getRank()){
					return false;
				}
			}
		}
		
		return true;
	}
	/**
     * determine if a group of cards has all identical ranks
	 * @param cards which are to be checked
     * @return true if identical
	 */
	public boolean isSet(ArrayList<Card> cards){
		
		// No size check: lists of fewer than two cards return true. isValidSet below also requires
		// three cards.
		for(int i = 0; i < cards.size() - 1; i++){
			
			if(cards.get(i).getRank() != cards.get(i + 1).getRank()){
				
				return false;
			}
		}
		
		return true;
	}
	/**
	   * Determines if a group of cards could be a set
   	 * A set requires three or more cards with the same rank
   	 * @param set is a list of cards
   	 * @return true if the group of cards is a set
   	 */
  	public boolean isValidSet(ArrayList<Card> set){
  		
  		if(set.size() < 3){
  			return false;
  		}else{
  			for(int i = 0; i < set.size() - 1; i++){
    	            
  				if(set.get(i).getRank() != set.get(i + 1).getRank()){
    	  				
  					return false;
  				}
  			}

  			return true;
  		}	
  	} 	
  	/**
  	 * check run after removing 
  	 * @param removeIndex index of card to be removed
  	 * @param cards cards to be checked if a run after removal
  	 * @return true if running sequence has been met after removal
  	 */
  	public boolean hasRunAfterRemoval(int removeIndex, ArrayList<Card> cards){
  		
  		if(cards.size() < 3){
  			return false;
  		}
  		
  		// Counts positions, not ranks: true when three indices in a row differ from removeIndex,
  		// so the cards should already form a run. Five cards without index 2 gives false; without
  		// index 0 it gives true.
  		int consecRun = 0;
  		
  		for(int i = 0; i < cards.size(); i++){
  			
  			if(i == removeIndex){
  				consecRun = 0;
  				
  			}else{
  				consecRun++;
  			}
  			
  			if(consecRun >= 3){
  				return true;
  			}
  		}
  		
  		return false;
  	}
    /**
     * This method will scan through the list and build melds
     * @param cards is an ArrayList containing the players unmelded cards
     * @param startingIndex is the index to start building a meld
     * @return A ScanResult containing a set and run of cards up to that point
     */
	ScanResult scanGroup(ArrayList<Card> cards, int startingIndex){
		
		// Follows a set and a run at the same time from startingIndex. At the first card that
		// breaks a group already holding three cards, it returns with endIndex at that card, so
		// the next scan starts there. Returns null at the end of the list, or when no group
		// reached three cards.
		if (startingIndex == cards.size()) {
			return null;
		}
		
		ScanResult ret = new ScanResult();
		
		int rank = -1;
		String suit = "";
		int runRank = -1;

		for (int i = startingIndex; i < cards.size(); i++) {
			Card currCard = cards.get(i);
			// CHECK FOR SETS
			if(i == startingIndex){
				rank = currCard.getRank();
				ret.getSetCards().clear();
				ret.addSetCard(currCard);
				
			}else{
				if(currCard.getRank() == rank){
					ret.addSetCard(currCard);
				}else{
					// The set check comes first, so a break that ends a set returns before this
					// card is looked at for the run. runCards may then hold fewer than three
					// cards.
					if(ret.getSetCards().size() >= 3){
						// End of a set
						ret.setEndIndex(i);
						
						return ret;
						
					}else{
						rank = currCard.getRank();
						
						ret.getSetCards().clear(); 
						ret.addSetCard(currCard);
					}
				}
			}
			// CHECK FOR RUNS 
			if (i == startingIndex) {
				runRank = currCard.getRank();
				suit = currCard.getSuit();

				ret.getRunCards().clear();
				ret.addRunCard(currCard);
			} else {
				if (currCard.getSuit().contentEquals(suit) && currCard.getRank() == runRank + 1) {
					runRank = currCard.getRank();
					ret.addRunCard(currCard);
				} else {
					if (ret.getRunCards().size() >= 3) {
						// End of a run
						ret.setEndIndex(i);
						
						return ret;
						
					} else {
						runRank = currCard.getRank();
						suit = currCard.getSuit();
						
						ret.getRunCards().clear();
						ret.addRunCard(currCard);
					}
				}
			}
		}

		// endIndex becomes cards.size(), so the next scan from buildMelds returns null.
		if (ret.getRunCards().size() >= 3) {
			ret.setEndIndex(cards.size());
			
			return ret;
		}else if(ret.getSetCards().size() >= 3){
			// end of a set
			ret.setEndIndex(cards.size());
			
			return ret;
		}
		
		return null;
	}
	/**
     * Sorts the list of cards by suit and rank
     */
	void sortBySuit(ArrayList<Card> hand){
		// Higher getSuitInt first, then ascending rank within a suit.
		Collections.sort(hand, new Comparator<Card>() {
			@Override
			public int compare(Card a1, Card a2) {
				if (a1.getSuitInt() > a2.getSuitInt())
					return -1;
				if (a1.getSuitInt() < a2.getSuitInt())
					return 1;
				
				return (a1.getRank() >= a2.getRank()) ? 1 : -1;
			}
		});
	}
   /**
   	  * Used to get the list of cards without a certain card within a sequence
   	  * that might form another meld
   	  * @param removeIndex is an integer with the index to check
   	  * @param cards is an ArrayList containing a players unmelded cards
   	  * @return A list of cards without a certain card within a sequence
   	  */
    	
  	ArrayList<Card> withoutIndex(int removeIndex, ArrayList<Card> cards){
  		// With six cards (loseIndex 4): index 0 to 2 returns the cards before it, index 4 or 5
  		// returns the cards from it to the end, and index 3 returns all but that card. With four
  		// cards: index 0 gives an empty list, 3 gives just that card, and 1 or 2 gives all but
  		// that card.
  		int loseIndex = cards.size() <= 4 ? 3 : cards.size() - 2;
  		ArrayList<Card> temp = new ArrayList<Card>();
  		
  		if(removeIndex < cards.size() -3){ //if before 
  			
  			for(int i = 0; i < removeIndex; i++){
  				temp.add(cards.get(i));
  			}
  			
  		}else if(removeIndex >= loseIndex){
  		
  			for(int i = removeIndex; i < cards.size(); i++){
  				temp.add(cards.get(i));
  			}
  		
  		}else{
  			 
  			temp.addAll(cards);
  			temp.remove(removeIndex);
  		}
  		
  		return temp;
  	}
    	
  	/**
  	  * Adds loose cards onto extracted melds if possible 
    	 * @param melds is an ArrayList containing melds build from other methods
    	 * @param loose is an ArrayList containing a player's remaining cards
    	 * @return the updated ArrayList of melds
    	 */
  	 ArrayList<Meld> attachCards(ArrayList<Meld> melds, ArrayList<Card> loose){
  		// currentScore starts as the points of the loose cards, each rank capped at 10, drops as
  		// loose cards join melds, and is counted again when a take replaces loose.
  		ArrayList<MeldCandidate> cache = new ArrayList<MeldCandidate>();
  		int currentScore = 0;
  		
  		for(int i = 0; i < loose.size(); i++){
			currentScore += Math.min(loose.get(i).getRank(), 10);
		}
  		
  		for(int i = 0; i < melds.size();i++){
  			boolean updated = false;
  			
  			Meld meldi = melds.get(i);
  			ArrayList<Card> melded = meldi.getCards();
  			
  			for (int j = 0; j < melded.size(); j++) {
				Card cardj = melded.get(j);
				// A run card that makes a set with two or more loose cards is moved out only if
				// tryRemoveCandidate finds lower leftover points. loose is then replaced.
				if (meldi.getType() == 2) {
					ArrayList<Card> cards = findSetWith(cardj, loose);
					if (cards != null) {
						if (tryRemoveCandidate(j, melded, loose,
								currentScore, cards)) {
							// If fewer than three positions in a row remain, the whole run meld is
							// dropped from melds.
							if (!hasRunAfterRemoval(j, melded)) {
								melds.remove(i);
								updated = true;
							}
							// The run cards cut off with it went to loose; they leave the run too.
							melded.removeAll(loose);
							melded.remove(cardj);
							currentScore = sumPoints(loose);
							cache.add(new MeldCandidate(cards, 1));
							break;
						}
					}

				} else if (meldi.getType() == 1) {
					// The set card is added to loose just for the findRun call. findRun sorts
					// loose in place, so loose keeps the new order after the card is removed.
					loose.add(cardj);

					ArrayList<Card> cards = findRun(loose, true);

					loose.remove(cardj);
					if (cards != null) {
						if (tryAddCandidate(melded, loose, currentScore, cards)) {
							melded.remove(j);
							currentScore = sumPoints(loose);

							// A set that falls below three cards is dropped from melds.
							if (!isValidSet(melded)) {
								melds.remove(i);
								updated = true;
							}

							cache.add(new MeldCandidate(cards, 2));
							break;
						}
					}
				}
			}
			
			if(meldi.getType() == 2){
				
				for(int j = 0; j < loose.size(); j++){
					Card cardj = loose.get(j);
					melded.add(cardj);
					
					// findRun also sorts melded in place. The card is kept only if it and every
					// meld card form one run.
					ArrayList<Card> run = findRun(melded, true);
					
					melded.remove(cardj);
					
					if(run != null){
						
						if(melded.size()+1 == run.size()){ //if all of the cards can be melded
							
							meldi.getCards().add(cardj);
							currentScore -= Math.min(cardj.getRank(), 10);
							loose.remove(cardj);
							break;
						
						}
					}
				}
				
			}else if(meldi.getType() == 1){ // type of group is already set
				for(int j = 0; j < loose.size(); j++){
					Card cardj = loose.get(j);
					
					//check if correspond to this set
					ArrayList<Card> set = findSetWith(cardj, melded);
					
					// findSetWith returns the meld cards of cardj's rank plus cardj, so the sizes
					// match only if every card of the set shares that rank.
					if(set != null){
						
						if(melded.size()+1 == set.size()){ //if all of the cards can be melded
							
							meldi.getCards().add(cardj);
							currentScore -= Math.min(cardj.getRank(), 10);
							loose.remove(cardj);
							
							break;
						}
					}
					
				}
			}

			// restart from the first meld once a meld was taken apart
			if (updated) {
				// The loop's i++ turns -1 into 0.
				i = -1;
				continue;
			}
		}
  		
  		// New melds are added after the loop, so they are not examined again for taking or
  		// attaching.
  		for(int i = 0; i < cache.size(); i++){
  			Meld newMeld = new Meld();
  			newMeld.setCards(cache.get(i).cards);
  			newMeld.setType(cache.get(i).type);
  			melds.add(newMeld);
  		}
		return melds;
  	}
  	
  	  /**
     * Used to get points of a range in the cards
     * @param currIndex is the current index of the card being used
     * @return the points of the cards taken along with the current card
     */
  	int sumRange(int currIndex, int leftOuter, int rightOuter, ArrayList<Card> range, ArrayList<Card> cacheCards){
		int score = 0;
		
		// Left side: the card at currIndex and all before it go to cacheCards, scoring only the
		// ones before it. Right side: it and all after, scoring the ones after. Between the
		// bounds, nothing is added and 0 is returned. Example: currIndex 1 with leftOuter 1 caches
		// cards 1 and 0 and scores card 0.
		if(currIndex <= leftOuter){
			cacheCards.add(range.get(currIndex));
			
			for(int i = 0; i < currIndex;i++){
				cacheCards.add(range.get(i));
				score += Math.min(range.get(i).getRank(), 10);
			}
		}else if(currIndex >= rightOuter){
			cacheCards.add(range.get(currIndex));
			
			for(int i = currIndex+1; i < range.size();i++){
				cacheCards.add(range.get(i));
				score += Math.min(range.get(i).getRank(), 10);
			}
		}
		
		return score;
	}
       /**
     * Used in the attachCards method
     * Checks whether taking the card at the index out of a run
     * for a set lowers the points of the loose cards;
     * on success the loose cards are replaced
     * @param currIndex is an integer of the index being used
     * @param removeFrom is the run the card is taken from
     */
  	boolean tryRemoveCandidate(int currIndex, ArrayList<Card> removeFrom, ArrayList<Card> loose, int currentScore, ArrayList<Card> set){
  		
        // Leftover after the move: the run cards returned by withoutIndex plus loose, less the
        // cards of the new set.
        ArrayList<Card> temp = withoutIndex(currIndex, removeFrom);
  		temp.addAll(loose);
  		temp.removeAll(set);
  		int tryScore = 0;
  		
  		for(int i = 0; i < temp.size(); i++){
			tryScore += Math.min(temp.get(i).getRank(), 10);
		}
  		
  		if(currentScore > tryScore){
  			loose.clear();
  			loose.addAll(temp);
  			
  			return true;
  		}
  		
  		return false;
  	}
	
  	/**
  	 * Used in the attachCards method when a card of a set can form a run;
  	 * returns true and replaces the loose cards if the points left over are lower
  	 */
  	boolean tryAddCandidate(ArrayList<Card> removeFrom, ArrayList<Card> loose, int currentScore, ArrayList<Card> run){
		int tryScore = 0;
		ArrayList<Card> temp = new ArrayList<Card>();
		
		// A set of four still holds three cards after giving one up, so its cards are not counted.
		// For any other size, the whole set goes into the tally.
		if(removeFrom.size() != 4){
			temp.addAll(removeFrom);
		}
		
		temp.addAll(loose);
  		temp.removeAll(run);
  		
  		for(int i = 0; i < temp.size(); i++){
			tryScore += Math.min(temp.get(i).getRank(), 10);
		}
  		
  		// Accepted only for strictly lower points; on success loose is replaced in place.
  		if(currentScore > tryScore){
  			loose.clear();
  			loose.addAll(temp);
  			
  			return true;
  		}
  		
  		return false;
	}
  	
  	 /**
   	  * Finds runs from the list of cards until
   	  * no more runs are found then it finds sets
   	  * @param cards is an ArrayList containing a players unmelded cards
   	  * @param ascending is a boolean to sort the list
   	  * @return ArrayList<Meld> which includes runs and then sets
   	  */
  	ArrayList<Meld> extractRunsThenSets(ArrayList<Card> cards, boolean ascending){
      ArrayList<Meld> melds = new ArrayList<Meld>();
  	  ArrayList<Card> found;
  		
      //get runs first
  	  found = findRun(cards, ascending);
  		
  	  while(found != null){
  	   cards.removeAll(found);
  	    
  	   Meld addRun = new Meld();
  	    addRun.setCards(found);
  	    addRun.setType(2);
  	   
  	    melds.add(addRun);
  	    found = findRun(cards, ascending);
  	    
  	  }
  	  
  	  found = findSet(cards, ascending);
  	    
  	  while(found != null){
  	  	  
  	      cards.removeAll(found);
  	      
  	      Meld set = new Meld();
  	      set.setCards(found);
  	      set.setType(1);
  	    
  	      melds.add(set);
  	      found = findSet(cards, ascending);
  	  }
  	  
  	  return melds;
  	}
   	  
  	 /**
     * Finds sets from the list of cards until
     * no more sets are found then it finds runs
     * @param cards is an ArrayList containing a players unmelded cards
     * @param ascending is a boolean to sort the list
     * @return ArrayList<Meld> which includes sets and then runs
     */
    ArrayList<Meld> extractSetsThenRuns(ArrayList<Card> cards, boolean ascending){
      ArrayList<Meld> melds = new ArrayList<Meld>();
  	  ArrayList<Card> found;
  		
      //get sets first
  	  found = findSet(cards, ascending);
  		
  	  while(found != null){
    	   cards.removeAll(found);
    	    
    	   Meld set = new Meld();
    	    set.setCards(found);
    	    set.setType(1);
    	   
    	    melds.add(set);
    	    found = findSet(cards, ascending);
    	    
    	  }
    	  
    	  found = findRun(cards, ascending);
    	    
    	  while(found != null){
    	  	  
    	      cards.removeAll(found);
    	      
    	      Meld addRun = new Meld();
    	      addRun.setCards(found);
    	      addRun.setType(2);
    	    
    	      melds.add(addRun);
    	      found = findRun(cards, ascending);
    	  }
    	  
    	  return melds;
  	}
  	
   /**
     * Used to find the best possible meld for a sequence of cards
     * @param unmeldedCards is an ArrayList containing a players unmelded cards
     * @return A list containing the best possible melds for the given cards
     */
  	public ArrayList<Meld> bestMelds(ArrayList<Card> unmeldedCards){
  		ArrayList<Card> setsFirstCards = new ArrayList<Card>(unmeldedCards);
		// The extract methods remove melded cards from the list passed in, so each copy
		// ends up holding the leftovers scored here.
		ArrayList<Meld> setsFirst = extractSetsThenRuns(setsFirstCards, true);
  		int setsFirstPoints = sumPoints(setsFirstCards);
  		
  		ArrayList<Card> runsFirstCards = new ArrayList<Card>(unmeldedCards);
  		ArrayList<Meld> runsFirst = extractRunsThenSets(runsFirstCards, true);
		int runsFirstPoints = sumPoints(runsFirstCards);	
		
		// Fewer leftover points wins; a tie goes to the runs-first grouping.
		if(setsFirstPoints < runsFirstPoints){
			return setsFirst;
		}else{
			return runsFirst;
		}
	}
  	
  	public HashMap<Integer, ArrayList<ArrayList<Card>>> groupMelds(ArrayList<Card> hand){
  		ArrayList<Card> mirrorCards = new ArrayList<Card>(hand);
		// Key 4 holds sets and key 2 holds runs; a key is absent when nothing of that kind is
		// found. Sets are taken first, so their cards are not reused in runs.
		HashMap<Integer, ArrayList<ArrayList<Card>>> melds = new HashMap<Integer, ArrayList<ArrayList<Card>>>();
		
		// Find sets
  		ArrayList<ArrayList<Card>> sets = new ArrayList<ArrayList<Card>>();
  		ArrayList<Card> set = findAnySet(mirrorCards);
  		
  		while(set != null){
  			sets.add(set);
  			mirrorCards.removeAll(set);
  			
  			set = findAnySet(mirrorCards); 
  		}
  		
		if(sets.size() > 0)
			melds.put(4, sets);
		
		// Find runs
		ArrayList<ArrayList<Card>> runs = new ArrayList<ArrayList<Card>>();
		ArrayList<Card> run = findDescendingRun(mirrorCards);
		
		while(run != null){
			runs.add(run);
			mirrorCards.removeAll(run);
			
			run = findDescendingRun(mirrorCards); 
		}
		
		if(runs.size() > 0)
			melds.put(2, runs);
		
		return melds;
  	}
  	
  	ArrayList<ArrayList<Card>> collectRuns(ArrayList<Card> hand){
  		ArrayList<Card> mirrorCards = new ArrayList<Card>(hand);
  		ArrayList<ArrayList<Card>> runs = new ArrayList<ArrayList<Card>>();
  		// findFirstRun returns two cards, so each entry here is a pair.
  		ArrayList<Card> run = findFirstRun(mirrorCards);
		
		while(run != null){
			runs.add(run);
			mirrorCards.removeAll(run);
			
			run = findFirstRun(mirrorCards); 
		}
		
		return runs;
  	}
  	
  	/**
  	 * Orders the hand so that cards of the same suit one or two ranks apart
  	 * come first and lone cards come last
     * @param hand is an ArrayList containing a players unmelded cards
     * @return An ArrayList of Cards with the final arrangement
     */
  	public ArrayList<Card> orderCards(ArrayList<Card> hand){
  		ArrayList<Card> loneCards = new ArrayList<>();
  	    ArrayList<Card> oneSuitTwoRun = new ArrayList<>();
  	    ArrayList<Card> hand1 = new ArrayList<Card>();
  	    hand1.addAll(hand);
  	    boolean added = false;
  	    Card central;
  	    sortBySuit(hand1); //sort hand by suit 
  	    Collections.reverse(hand1); // highest rank of each suit first: the search looks down
  	    
  	    while(!hand1.isEmpty()){
  	    	central = hand1.get(0);
  	    	for(Card i : hand1){
  	    		if(i.getSuitInt() == central.getSuitInt() && (i.getRank() == central.getRank() - 1 || i.getRank() == central.getRank() - 2)){
  	    			
  	    			oneSuitTwoRun.add(i);
  	    			if(!added){ //prevent duplicates
  	    				oneSuitTwoRun.add(central);
  	    			}
  	    			
  	    			added = true;
  	    		}
  	    	}
  	    	if(!added){
  	    		hand1.remove(central);
  			
  	    		loneCards.add(central);
  			}else{
  				hand1.removeAll(oneSuitTwoRun);
  				added = false;
  			}
  	    }
  	    hand1.addAll(hand);
  	    hand1.removeAll(oneSuitTwoRun);
  		int i  = 0;
  		if(oneSuitTwoRun.size() > 0){
  			do{
  				if(!hand1.isEmpty()){
  					central = oneSuitTwoRun.get(i);
  					for(Card j: hand1){
  						if(j.getSuitInt() == central.getSuitInt() && (j.getRank() == central.getRank() - 1 || j.getRank() == central.getRank() - 2)){
  							oneSuitTwoRun.add(j);
  						}
  					}
  					hand1.removeAll(oneSuitTwoRun);
  					loneCards.removeAll(oneSuitTwoRun);
  					
  				}else{
  					break;
  				}
  				i++;
  			}while(i<oneSuitTwoRun.size());
  		}
  		// Result: grouped cards first, then the cards that matched nothing.
  		hand1.removeAll(oneSuitTwoRun);
  		hand1.removeAll(loneCards);
  		
  		hand1.addAll(0, oneSuitTwoRun);
  		hand1.addAll(loneCards);
  		
  		return hand1;
  	}
  	
  	ArrayList<Card> orderAroundCards(ArrayList<Card> hand, ArrayList<Card> awayFrom){
		ArrayList<Card> oneSuitTwoRun = new ArrayList<Card>();
		ArrayList<Card> loneCards = new ArrayList<Card>();
		ArrayList<Card> hand1 = new ArrayList<Card>();
		hand1.addAll(hand);
		sortBySuit(hand1);
		Collections.reverse(hand1); // highest rank of each suit first: the search looks down
		boolean added = false;
		
		while(!hand1.isEmpty()){
			Card central = hand1.get(0);
			for(Card j : hand1){
				// A lower neighbour pairs unless the pile holds both the card two below and the
				// card one above. A card two below pairs unless the pile holds the card between.
				// Another card of the same rank pairs unless the pile holds exactly two of that
				// rank. hasPairOfRank also drops null entries from awayFrom.
				if((j.getSuitInt() == central.getSuitInt() && j.getRank() == central.getRank() - 1 && (!containsCard(awayFrom, central.getRank()-2,central.getSuitInt()) || !containsCard(awayFrom, central.getRank()+1,central.getSuitInt())))
				|| (j.getSuitInt()  == central.getSuitInt() && j.getRank() == central.getRank() - 2 && !containsCard(awayFrom, central.getRank()-1,central.getSuitInt()))
				|| (j.getRank() == central.getRank() && !j.equals(central) && !hasPairOfRank(awayFrom, central.getRank() ))){
					oneSuitTwoRun.add(j);
					if(!added){ //prevent duplicates
						oneSuitTwoRun.add(central);
					}
					added = true;
				}
			}
			if(!added){
				hand1.remove(central);
				
				loneCards.add(central);
			}else{
				hand1.removeAll(oneSuitTwoRun);
				added = false;
			}
		}
		hand1.addAll(hand);
		hand1.removeAll(oneSuitTwoRun);
		int i  = 0;
		if(oneSuitTwoRun.size() > 0){
			do{
				if(!hand1.isEmpty()){
					Card central = oneSuitTwoRun.get(i);
					for(Card j: hand1){
						if(j.getSuitInt() == central.getSuitInt() && (j.getRank() == central.getRank() - 1 || j.getRank() == central.getRank() - 2)){
							oneSuitTwoRun.add(j);
						}
					}
					hand1.removeAll(oneSuitTwoRun);
					loneCards.removeAll(oneSuitTwoRun);
				}else{
					break;
				}
				i++;
			}while(i<oneSuitTwoRun.size());
		}
		// Lone cards are sorted by rank; only when there are none are the grouped cards sorted.
		if(loneCards.size() == 0){
			sortByRank(oneSuitTwoRun);
		}else{
			sortByRank(loneCards);
		}
		hand1.removeAll(oneSuitTwoRun);
		hand1.removeAll(loneCards);
		
		hand1.addAll(0, oneSuitTwoRun);
		hand1.addAll(loneCards);
		
		return hand1;
	}
	
  	/**
     * Sorts the players hand by using the bestMelds method,
     * Melds are removed from players hand and kept on the front of the Hand
     * Leftover cards at end of the ArrayList
     * @param hand is the ArrayList of the player's cards
     * @return An ArrayList of Cards with the final arrangement
     */
  	public ArrayList<Card> sortMelds(ArrayList<Card> hand) {
  	  // Sorts and changes hand in place using Card's natural order. Meld cards go first in meld
  	  // order, with leftovers after in sorted order.
  	  Collections.sort(hand);
  	  ArrayList<Card> mirrorCards = new ArrayList<Card>(hand);
  	  ArrayList<Meld> melds = bestMelds(mirrorCards);
      mirrorCards.clear();
        
  	  for(Meld i : melds){
  	  	mirrorCards.addAll(i.getCards());
  	  	hand.removeAll(i.getCards());
  	  }
  	    
      Collections.sort(hand);
      hand.addAll(0, mirrorCards);
  	  
  	  return hand;
  	}
  	
  	/**
  	 * Used to count up the cards that have already been melded
  	 * @param cards is an ArrayList containing the players cards
  	 * @return An integer of the card counts of melded cards
  	 */
  	public int countMeldedCards(ArrayList<Card> cards){

  	  // sortMelds reorders the caller's list. Each later stage works only on cards the earlier
  	  // stages left, so a card is counted once: full melds, then two-card runs, then loose runs.
  	  sortMelds(cards);
  	  ArrayList<Card> tempHand = new ArrayList<Card>(cards);
  	  ArrayList<Card> melded = new ArrayList<>();
  	  HashMap<Integer, ArrayList<ArrayList<Card>>> map = groupMelds(tempHand);
  	  Iterator<Integer> itr = map.keySet().iterator();
  	  
  	  while(itr.hasNext()) {
  		  ArrayList<ArrayList<Card>> mTypes = map.get(itr.next());
  		  
  		  for(ArrayList<Card> m : mTypes) {
  			  melded.addAll(m);
  			  tempHand.removeAll(m);
  		  }
  	  }
  	  
  	  ArrayList<ArrayList<Card>> runs = collectRuns(tempHand);
    	  
  	  for(ArrayList<Card> run : runs) {
  	  	melded.addAll(run);
  	  	tempHand.removeAll(run);
  	  }

  	  ArrayList<Card> soloRuns = findLooseRuns(tempHand);
  	  	
  	  melded.addAll(soloRuns);
  	  tempHand.removeAll(soloRuns);
  	  	    
  	  return melded.size();

  	}
  	
	/**
	 * sort hand by Rank in descending order
     * @param cards ArrayList
	 */
	public void sortByRankDesc(ArrayList<Card> cards){
		
		// Collections.sort is stable, so cards of equal rank keep their order.
		Collections.sort(cards, new Comparator<Card>() {
			
			@Override
			public int compare(Card a1, Card a2) {
				
				if (a1.getRank() > a2.getRank())
					return -1;
				
				if (a1.getRank() < a2.getRank())
					return 1;
				return 0;
			}
		});
	}
	/**
     * Sort the hand by rank in ascending order 
     * @param cards ArrayList<Card>
	 */
	public void sortByRank(ArrayList<Card> cards){
		
		Collections.sort(cards, new Comparator<Card>() {
			
			@Override
			public int compare(Card a1, Card a2) {
				
				if (a1.getRank() > a2.getRank())
					return 1;
				
				if (a1.getRank() < a2.getRank())
					return -1;
				return 0;
			}
		});
	}
    /**
	* Finds the point value of the List of cards
	* every card counts its rank, at most 10 points
	* @param cards is an ArrayList containing a player's cards
    * @return integer of the total point value of cards
	*/
	public int sumPoints(ArrayList<Card> cards){
		int sum = 0;
		try{
		for(int i = 0; i < cards.size(); i++){
			// Each rank counts, capped at 10: a 12 adds 10 and a 7 adds 7.
			sum += Math.min(cards.get(i).getRank(), 10);
		}
		}catch(NullPointerException e){
			// A null card stops the sum; the points of the cards before it are returned.
			e.printStackTrace();
		}
		return sum;
	}
	
    ArrayList<Meld> tryStealCards(ArrayList<Meld> melds, ArrayList<Card> cards){
		
		// Needs at least two melds; arrangeBest calls this only with exactly two.
		Meld meld0 = melds.get(0);
    		Meld meld1 = melds.get(1);
    		
		// Two four-card sets: a loose card, one card from each set, all of one suit and within two
		// ranks of each other, may form a run, leaving each set with three cards.
		if(meld0.getCards().size() == 4 && meld1.getCards().size() == 4 && meld0.getType() == 1 && meld1.getType() == 1){
			
			ArrayList<Card> set0Cards = meld0.getCards();
			ArrayList<Card> set1Cards = meld1.getCards();

			for(int i = 0; i < cards.size(); i++){
				Card card0 = cards.get(i);

				for(int j = 0; j < set0Cards.size(); j++){
					Card card1 = set0Cards.get(j);

					if(!card0.getSuit().equals(card1.getSuit())){
						continue;
					}
                					
					if( ((card0.getRank()+1 == card1.getRank()) || (card0.getRank()+2 == card1.getRank())) || (card0.getRank()-1 == card1.getRank() || card0.getRank()-2 == card1.getRank())){
						for(int z = 0; z < set1Cards.size();z++){
							Card card2 = set1Cards.get(z);
							
							if(!card1.getSuit().equals(card2.getSuit())){

								continue;
							}
							
							if((card1.getRank()-1 == card2.getRank() || card1.getRank()-2 == card2.getRank())){

								Meld stolenRun = new Meld();
								stolenRun.withCard(card0).withCard(card1).withCard( card2);
								// findRun sorts the three cards and returns non-null only if they
								// are consecutive in one suit.
								ArrayList<Card> run = findRun(stolenRun.getCards(), true);
								
								if(run != null){
									stolenRun.setType(2);
									set0Cards.remove(card1);
									set1Cards.remove(card2);
									melds.add(stolenRun);
									return melds;
								}
							}
						}
					}
				}
			}
		}else if(meld0.getCards().size() >= 4 && meld1.getCards().size() >= 4 && meld0.getType() == 2 && meld1.getType() == 2){	
			
			// Puts the longer run first in the list. meld0 and meld1 still refer to the melds read
			// above, so the swap does not change which run the code below works on.
			if(meld0.getCards().size() != meld1.getCards().size() && (meld0.getCards().size() < meld1.getCards().size())){
				Collections.swap(melds, 0, 1);
			}
			
			Meld tempSet = tryTakeSet(meld0.getCards(), cards);

			if(tempSet != null){
				melds.add(tempSet);
				
				return melds;
			}	

			tempSet = tryTakeSet(meld1.getCards(), cards);

			if(tempSet != null){
				melds.add(tempSet);
				return melds;
			}	

			if(cards.size() > 0){
				Card temp;
				ArrayList<Card> run1Cards = meld0.getCards();
				ArrayList<Card> run2Cards =  meld1.getCards();
				int run1LeftOuter = run1Cards.size() - 4;
				int run1RightOuter = run1Cards.size() == 4 ? 3 : run1Cards.size() - 2;
				int run2LeftOuter = run2Cards.size() - 4;
				int run2RightOuter = run2Cards.size() == 4 ? 3 :  run2Cards.size() - 2;

				int remainingPoints = 0;

				// With two five-card runs, the second run may give up only its first or last card.
				if(run1Cards.size() == 5 && run2Cards.size() == 5){
					run2LeftOuter = 0;
					run2RightOuter = run2Cards.size() -1;
				}

				for(int k = 0; k < cards.size(); k++){
					temp = cards.get(k);
					remainingPoints += Math.min(temp.getRank(), 10);
				}
				
				for(int i = 0; i < run1Cards.size(); i++){
					
					if((i <= run1LeftOuter || i >= run1RightOuter)){
						
						for(int j = 0; j < run2Cards.size(); j++){
							
							if(j <= run2LeftOuter || j >= run2RightOuter){
								
								Card runCard1  = run1Cards.get(i);
								Card runCard2 = run2Cards.get(j);
								
								if(runCard1.getRank() == runCard2.getRank()){
									
									// matchCard is the same card as runCard2; this loop looks for
									// a loose card of the shared rank to make a three-card set.
									for(int z = 0; z < cards.size(); z++){
										
										Card matchCard  = run2Cards.get(j);
										Card looseCard = cards.get(z);
										
										if(matchCard.getRank() == looseCard.getRank()){
											
											ArrayList<Card> cacheCards = new ArrayList<Card>();
											
											// score is the points left over if the move is made:
											// the extra run cards cut off around i and j, plus
											// every loose card except the one joining the set.
											int score = sumRange(i, run1LeftOuter, run1RightOuter, run1Cards, cacheCards);
											score +=  sumRange(j, run2LeftOuter, run2RightOuter, run2Cards, cacheCards);
											
											for(int m = 0; m < cards.size();m++){
												
												// Cards are compared by toString, so every loose
												// card with the same text as looseCard is left out
												// of the score.
												if(!cards.get(m).toString().equals(looseCard.toString())){
													score += Math.min(cards.get(m).getRank(), 10);
												}
											}
											
											// The move is kept only when it strictly lowers the
											// leftover points.
											if(remainingPoints > score){
												
												Meld tempMeld = new Meld();
												tempMeld.withCard(run1Cards.get(i)).withCard(run2Cards.get(j)).withCard( cards.get(z));
												
												tempMeld.setType(1);
												run1Cards.removeAll(cacheCards);
												run2Cards.removeAll(cacheCards);
												melds.add(tempMeld);
												
												return melds;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}else if((meld1.getCards().size() >= 4 && meld0.getCards().size() <= 3 && meld1.getType() == 2) || (meld0.getCards().size() >= 4 && meld1.getCards().size() <= 3 && meld0.getType() == 2)){
			Meld set;
			
			if(meld1.getCards().size() >= 4){
				set = tryTakeSet(meld1.getCards(), cards);
			
				if(set != null){
					melds.add(set);
					
					return melds;
				}
			}
			
			if(meld0.getCards().size() >= 4){
				set = tryTakeSet(meld0.getCards(), cards);
				
				if(set != null){
					melds.add(set);
					
					return melds;
				}
			}
		}else{
			return attachCards(melds, cards);
		}
		return melds;
	}
    /**
	   * finds the first two cards where the second continues from the first
	   * @param hand is an ArrayList containing the players unmelded hand
	   * @return the two cards found, null if none
	   */
	ArrayList<Card> findFirstRun(ArrayList<Card> hand){
		ArrayList<Card> sorted = new ArrayList<Card>();
		sorted.addAll(hand);
		sortBySuit(sorted); //sort by suit
		ArrayList<Card> run = new ArrayList<Card>();
		Card firstCard = null;
		
		// Only cards next to each other in sortBySuit order are compared, and the first matching
		// pair is returned.
		for(int i = 0; i < sorted.size(); i++){
			if(i == 0){
				firstCard = sorted.get(i);
		        run.add(firstCard);
		    }else{
		    	Card nextCard = sorted.get(i);
		    	if(nextCard.continuesFrom(firstCard)){
			    	run.add(nextCard);
			    	return run;
		    	}else{
		    		run.clear();
		    		firstCard = sorted.get(i);
		    		run.add(firstCard);
		    	}
		    }
	    }
	    return null;
    }
	/**
	 * finds a run with at least 3 consecutive cards with same suit
	 * starting with highest card first
	 * @param cards to search
	 * @return A run with at least 3 consecutive cards in descending order with same suit
	 */
	ArrayList<Card> findDescendingRun(ArrayList<Card> cards){		
		ArrayList<Card> sorted = new ArrayList<Card>(cards);
		sortByRankDesc(sorted);
		Card currCard;
		ArrayList<Card> run = new ArrayList<Card>();
		
		for (int i = 0; i < sorted.size(); i++) {
			currCard = sorted.get(i);
			run.clear();
			run.add(currCard);
			
			for(int j = i + 1; j < sorted.size(); j++){
				Card cur = sorted.get(j);
				if(cur.getRank() == currCard.getRank() - 1 && cur.getSuitInt() == currCard.getSuitInt()){
					run.add(cur);
					currCard = cur;
				}
			}
			if (run.size() >= 3) {
				return run;
			}
		}
		return null;
	}

	/**
     * Arranges the players hand based on the best meld possible 
     * for the cards depending on the amount of melds found
    	 * @param cards is an ArrayList containing a player's cards
    	 * @return A new ArrayList<Meld>
    	 */
	public ArrayList<Meld> arrangeBest(ArrayList<Card> cards){
		ArrayList<Card> setsFirstCards = new ArrayList<Card>(cards);
		ArrayList<Meld> setsFirst = extractSetsThenRuns(setsFirstCards, true);
  		int setsFirstPoints = sumPoints(setsFirstCards);
  		
  		ArrayList<Card> runsFirstCards = new ArrayList<Card>(cards);
  		ArrayList<Meld> runsFirst = extractRunsThenSets(runsFirstCards, true);
		int runsFirstPoints = sumPoints(runsFirstCards);
  		
		// Picks the grouping with fewer leftover points as bestMelds does, then refines it: three
		// melds go to attachCards and two to tryStealCards. Any other count uses the runs-first
		// grouping in both branches.
		if(setsFirstPoints < runsFirstPoints){
			if(setsFirst.size() == 3){
				return attachCards(setsFirst, setsFirstCards);
			}else if(setsFirst.size() == 2){
				return tryStealCards(setsFirst, setsFirstCards);
			}else{
				return attachCards(runsFirst, runsFirstCards);
			}
		}else{
			if(runsFirst.size() == 3){
				return attachCards(runsFirst, runsFirstCards);
			}else if(runsFirst.size() == 2){
				return tryStealCards(runsFirst, runsFirstCards);
			}else{
				return attachCards(runsFirst, runsFirstCards);
			}
		}
  	}

     /**
       * A ScanResult can be used as the result from a scan through a sequence of cards
     */
    class ScanResult {
    	
    	/**
    	 * Callers clear and fill these lists directly through the getters. endIndex is the index
    	 * of the first card after the meld, where the next scan starts.
    	 */
    	ArrayList<Card> runCards = new ArrayList<Card>();
    	ArrayList<Card> setCards = new ArrayList<Card>();
    	int endIndex;
    	
    	public ScanResult() {
    		
		}

    	public void addRunCard(Card card){
    		runCards.add(card);
    	}
    	
    	public void addSetCard(Card card){
    		setCards.add(card);
    	}
    	
    	public int getEndIndex(){
    		return endIndex;
    	}
    	
    	public ArrayList<Card> getRunCards(){
    		return runCards;
    	}
    	
    	public ArrayList<Card> getSetCards(){
    		return setCards;
    	}
    	
    	public void setEndIndex(int endIndex){
    		this.endIndex = endIndex;
    	}
    }
	/**
     * MeldCandidate contain melds used with attach to melds method
    	*/
	
    class MeldCandidate {
    	
    	/**
    	 * type uses the same codes as the setType calls in this class: 1 for a set, 2 for a run.
    	 */
    	ArrayList<Card> cards;
    	int type;
    	
    	
    	public MeldCandidate(ArrayList<Card> cards, int type) {
    		this.cards = cards;
    		this.type = type;
		}
    	
    }
}
