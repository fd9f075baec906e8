package com.melbedex.shalomtidigs.model;

/**
 * The answer of the sign-in data report; the app reads nothing from it.
 */
public class LoginRegistrationDataResponseModel {
}
