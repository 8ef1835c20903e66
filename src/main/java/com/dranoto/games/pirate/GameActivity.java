package com.dranoto.games.pirate;

/**
 * The game itself and the launcher: started again once the obb is unpacked.
 */
public class GameActivity extends AppActivity
{
}
