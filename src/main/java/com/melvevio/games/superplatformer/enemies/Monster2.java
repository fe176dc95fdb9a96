package com.melvevio.games.superplatformer.enemies;

/**
 * The sliding enemy whose touch the other enemies' attackedBy(Monster2) handlers take.
 */
public class Monster2 extends Enemy {
}
