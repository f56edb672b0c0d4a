package com.lordarex.hbnews.activity;

/**
 * The master mission (收徒): the invite rules screen, where the user binds an inviter and shares
 * the invite.
 */
public class MartianMasterActivity extends MartianFriendRuleActivity {
}
