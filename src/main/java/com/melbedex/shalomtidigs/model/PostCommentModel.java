package com.melbedex.shalomtidigs.model;

/**
 * The answer of a posted comment (status 201); the app reads nothing from it.
 */
public class PostCommentModel {
}
