package com.game.difference.image.find.clean.data.remote;

/**
 * Retrofit service of the game's server; App creates it. No call uses a member yet.
 */
public interface GameApi {
}
