package com.melbedex.shalomtidigs.model;

/**
 * The answer of an article like toggle; the app reads nothing from it.
 */
public class UserLikeModel {
}
