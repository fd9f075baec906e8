package com.melbedex.shalomtidigs.model;

/**
 * The article a notification opens; the server answers it with the fields of a saved article.
 */
public class NotificationArticleModel extends SavedArticlesModel {
}
