package com.lordarex.rpcard.response;

/**
 * A row of the grab rank: the same fields as a row of the bonus pool rank.
 */
public class MartianRPGrabRankUser extends BonusPoolRank {
}
