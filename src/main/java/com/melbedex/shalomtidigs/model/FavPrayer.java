package com.melbedex.shalomtidigs.model;

/**
 * The answer of a prayer favourite toggle; the app reads nothing from it.
 */
public class FavPrayer {
}
